// Stand-in for Umeng share's UMWXHandler: WeChat (and WeChat Moments) share settings.
package com.umeng.socialize.sso;

public class UMWXHandler {
    private final String appId;
    private final String url;
    private String title;

    public UMWXHandler(String appId, String url) {
        this.appId = appId;
        this.url = url;
    }

    public UMWXHandler setWXTitle(String title) {
        this.title = title;
        return this;
    }

    public UMWXHandler setCircleTitle(String title) {
        this.title = title;
        return this;
    }
}
