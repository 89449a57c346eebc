// Stand-in for Umeng share's UMServiceFactory: makes a share service.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String key, RequestType type) {
        return new UMSocialService();
    }
}
