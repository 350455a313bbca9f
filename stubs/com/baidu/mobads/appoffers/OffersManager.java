// Stand-in for Baidu offers' OffersManager: no offer can be completed here, so the points total is always 0.
package com.baidu.mobads.appoffers;

import android.content.Context;
import android.util.Log;

public class OffersManager {
    private static PointsUpdateListener listener;

    public static void setUserName(Context context, String userName) {
        Log.v("OffersManager", "user name: " + userName);
    }

    public static void setPointsUpdateListener(Context context, PointsUpdateListener pointsListener) {
        listener = pointsListener;
    }

    /**
     * Reports 0 at once, whereas the SDK asks its server.
     */
    public static void getPoints(Context context) {
        if (listener != null) {
            listener.onPointsUpdateSuccess(0);
        }
    }
}
