// Stand-in for the obfuscated HTTP response handler: loopj's success and failure calls, renamed.
package com.a.a.a;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class h extends AsyncHttpResponseHandler {
    /** Success: HTTP status, headers and body. */
    public abstract void a(int status, Header[] headers, byte[] body);

    /** Failure: HTTP status (0 or -1 without an answer), headers, body and the error. */
    public abstract void a(int status, Header[] headers, byte[] body, Throwable error);

    @Override
    public void onSuccess(int status, Header[] headers, byte[] body) {
        a(status, headers, body);
    }

    @Override
    public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
        a(status, headers, body, error);
    }
}
