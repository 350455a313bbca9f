// Stand-in for Baidu push's PushMessageReceiver: hands the push service's broadcasts to the callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
    public static final String ACTION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";

    /**
     * This stub's onReceive calls only onMessage, onNotificationClicked and onNotificationArrived
     * and ignores any other action, so onBind, onUnbind and the tag callbacks are never called,
     * unlike the Baidu SDK, which calls them with the results of binding and tag requests.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String customContent = intent.getStringExtra("custom_content");
        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra("message"), customContent);
        } else if (ACTION_CLICK.equals(intent.getAction())) {
            onNotificationClicked(context, title, description, customContent);
        } else if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationArrived(context, title, description, customContent);
        }
    }

    public abstract void onBind(Context context, int errorCode, String appId, String userId,
                                String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);
}
