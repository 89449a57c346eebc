// Stand-in for Umeng share's UMSsoHandler: a sign-in handler answering one activity request code.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract int getRequestCode();

    /** Takes the sign-in result; there is no account service here, so nothing to complete. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
