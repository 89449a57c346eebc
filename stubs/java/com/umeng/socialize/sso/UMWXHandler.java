// Stand-in for Umeng share's UMWXHandler: WeChat (and WeChat Moments) share settings.
package com.umeng.socialize.sso;

public class UMWXHandler {
    public UMWXHandler(String appId, String url) {
    }

    public UMWXHandler setWXTitle(String title) {
        return this;
    }

    public UMWXHandler setCircleTitle(String title) {
        return this;
    }
}
