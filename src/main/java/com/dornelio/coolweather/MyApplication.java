/*
 * Initializes ApiStoreSDK with an API key when the application object is created, before calling
 * super.
 */
package com.dornelio.coolweather;

import android.app.Application;

import com.baidu.apistore.sdk.ApiStoreSDK;

public class MyApplication extends Application{

    @Override
    public void onCreate() {
        ApiStoreSDK.init(this, "YOUR_APISTORE_API_KEY");
        super.onCreate();
    }
}
