/*
 * Builds and opens the share panel for the app. The static controller is shared across calls, and
 * each call reconfigures it. First it sets the default text, then registers one WeChat handler for
 * friends and one for moments, then attaches separate friend and moments content. All of this must
 * be set before openShare, which shows the panel for the given activity.
 */
package com.dornelio.coolweather.util;

import android.app.Activity;

import com.dornelio.coolweather.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class MySocializeUtils
{
    /**
     * Static controller, so content set in one call remains on it until the next call replaces it.
     */
    final static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    public static void setupShare(Activity ctx)
    {
        // Default text for platforms that get no platform-specific media below.
        mController.setShareContent("最酷天气，出行无忧，点击下载： http://www.wandoujia.com/apps/com.dornelio.coolweather");
        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(ctx, appID, appSecret);
        // The same app id and secret are used for both WeChat handlers; only the second is
        // switched to moments.
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(ctx, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // 设置分享文字
        weixinContent.setShareContent("空气污染，天气变化，精准预测，快来试试吧!");
        // 设置title
        weixinContent.setTitle("最酷天气");
        // 设置分享内容跳转URL
        weixinContent.setTargetUrl("http://www.wandoujia.com/apps/com.dornelio.coolweather");
        // 设置分享图片
        UMImage localImage = new UMImage(ctx, R.mipmap.ic_launcher);
        weixinContent.setShareImage(localImage);
        // Friend content is attached first and moments content second; each is a distinct content
        // type, so both are kept.
        mController.setShareMedia(weixinContent);

        // 设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent("空气污染，天气变化，精准预测，快来试试吧!");
        // 设置朋友圈title
        circleMedia.setTitle("空气污染，天气变化，精准预测，快来试试吧!");
        // Reuses the launcher-icon image built for the friend share.
        circleMedia.setShareMedia(localImage);
        circleMedia.setTargetUrl("http://www.wandoujia.com/apps/com.dornelio.coolweather");
        mController.setShareMedia(circleMedia);

        // Opening last means the panel uses the handlers and media registered above.
        mController.openShare(ctx, false);
    }
}
