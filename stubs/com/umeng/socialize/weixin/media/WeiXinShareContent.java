// Stand-in for Umeng social's WeChat friends share content.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {

    public void setShareImage(UMImage image) {
        this.image = image;
    }
}
