// Stand-in for Baidu push's PushManager: there is no push server here, so starting work only logs.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    /**
     * Only logs, whereas the library's starts the push service.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        Log.v("PushManager", "startWork: no push server here");
    }
}
