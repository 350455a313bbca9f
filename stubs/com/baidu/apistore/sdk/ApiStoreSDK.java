// Stand-in for the Baidu ApiStore SDK: nothing to set up here.
package com.baidu.apistore.sdk;

import android.content.Context;

public class ApiStoreSDK {

    public static void init(Context context, String apiKey) {
    }
}
