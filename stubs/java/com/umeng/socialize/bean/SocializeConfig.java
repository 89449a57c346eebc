// Stand-in for Umeng share's SocializeConfig: the sign-in handler of a share service.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

public class SocializeConfig {
    private SinaSsoHandler sinaHandler;

    public void setSinaSsoHandler(SinaSsoHandler handler) {
        sinaHandler = handler;
    }

    public UMWXHandler supportWXPlatform(Context context, String appId, String url) {
        return new UMWXHandler(appId, url);
    }

    public UMWXHandler supportWXCirclePlatform(Context context, String appId, String url) {
        return new UMWXHandler(appId, url);
    }

    /** The sign-in handler waiting for requestCode, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        if (sinaHandler != null && sinaHandler.getRequestCode() == requestCode) {
            return sinaHandler;
        }
        return null;
    }
}
