// Stand-in for the obfuscated sync HTTP client: the same calls as b, over loopj SyncHttpClient.
package com.a.a.a;

import android.content.Context;

import com.loopj.android.http.SyncHttpClient;

import org.apache.http.HttpEntity;

public class at extends SyncHttpClient {
    public void b(int timeout) {
        setTimeout(timeout);
    }

    public void a(String name, String value) {
        addHeader(name, value);
    }

    public void b(String url, h handler) {
        get(url, handler);
    }

    public void a(Context context, String url, HttpEntity entity, String contentType, h handler) {
        post(context, url, entity, contentType, handler);
    }
}
