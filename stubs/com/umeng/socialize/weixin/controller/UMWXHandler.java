// Stand-in for Umeng social's WeChat handler: keeps the added WeChat platforms, friends and Moments.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UMWXHandler {
    private static final Map<Boolean, UMWXHandler> added = new HashMap<Boolean, UMWXHandler>();

    private final Context context;
    private final String appId;
    private final String appSecret;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
        // This stub only stores the handler, one per toCircle value, so a later one replaces an
        // earlier; Umeng's SDK registers the WeChat platform for sharing.
        added.put(toCircle, this);
    }
}
