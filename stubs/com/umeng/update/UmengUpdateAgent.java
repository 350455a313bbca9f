// Stand-in for Umeng update: no update server here, so no update is ever found.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateCheckConfig(boolean check) {
    }

    /**
     * Checks nothing, unlike Umeng, which asks its server.
     */
    public static void update(Context context) {
    }
}
