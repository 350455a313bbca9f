// Stand-in for Umeng social's share service: keeps the share content and media, and openShare opens the
// system share sheet with the content's text, as WeChat itself is not on this machine.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    private String shareContent;
    private BaseShareContent shareMedia;

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    /**
     * Ignores forceLogin and the media, unlike Umeng's own share board.
     */
    public void openShare(Activity activity, boolean forceLogin) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, shareContent);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
