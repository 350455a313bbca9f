// Stand-in for Umeng social's WeChat Moments share content.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class CircleShareContent extends BaseShareContent {

    public void setShareMedia(UMImage image) {
        this.image = image;
    }
}
