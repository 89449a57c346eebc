package com.syvezo.common.net.http;

import com.google.gson.JsonElement;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvezo.common.WaybookApp;
import com.syvezo.common.utils.JsonUtils;
import com.syvezo.common.utils.ResultCallback;
import com.syvezo.taian.R;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import org.apache.http.Header;

/**
 * Reads the back end's envelope {"code":0,"message":"...","data":...}: code 0 gives the data parsed
 * as the type, anything else (or an HTTP error) the code and message.
 */
public class JsonResponseHandler extends AsyncHttpResponseHandler {
    private final Type type;
    private final ResultCallback callback;

    public JsonResponseHandler(Type type, ResultCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, Header[] headers, byte[] body) {
        Envelope envelope = parse(body);
        if (callback == null) {
            return;
        }
        if (envelope.code == 0) {
            callback.onSuccess(0, JsonUtils.fromJson(String.valueOf(envelope.data), type));
        } else {
            callback.onFailure(envelope.code, envelope.message);
        }
    }

    @Override
    public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
        // An HTTP error may still carry the back end's envelope; without one the network failed.
        Envelope envelope = body == null ? null : parse(body);
        if (callback == null) {
            return;
        }
        if (envelope != null) {
            callback.onFailure(envelope.code, envelope.message);
        } else {
            callback.onFailure(status, WaybookApp.getInstance().getString(R.string.net_error));
        }
    }

    private static Envelope parse(byte[] body) {
        return JsonUtils.fromJson(new String(body, StandardCharsets.UTF_8), Envelope.class);
    }

    /** 返回数据的外层结构 */
    static class Envelope {
        int code;
        String message;
        JsonElement data;
    }
}
