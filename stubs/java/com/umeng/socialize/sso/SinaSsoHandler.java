// Stand-in for Umeng share's SinaSsoHandler: the Weibo sign-in handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    /** Request code of the Weibo sign-in activity (distinct from the app's own codes). */
    public static final int REQUEST_CODE = 5650;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
