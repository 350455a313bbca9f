// Stand-in for Umeng social's UMServiceFactory: gives a share service that works through the system share sheet.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
