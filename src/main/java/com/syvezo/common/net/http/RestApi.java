/*
 * Static HTTP front for the back end, built on two clients: one asynchronous and one synchronous.
 * Both share the same timeout and the token header. Callers build full URLs with buildUrl and pick
 * get or postJson, or their Sync variants for worker threads. JSON bodies are serialized with Gson
 * as UTF-8.
 */
package com.syvezo.common.net.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.syvezo.common.utils.JsonUtils;
import com.syvezo.common.utils.ToastUtils;

import org.apache.http.entity.StringEntity;

/**
 * Client of the bus REST back end, shaped like AdvertApi.
 */
public class RestApi {
    /** 10秒超时 */
    public static final int TIMEOUT_MS = 10 * 1000;

    /** WEB HEADER TOKEN */
    private static final String TOKEN_HEADER = "token";

    /** 请求BASE */
    private static String baseUrl = (String) ToastUtils.getStaticFieldValue("com.syvezo.AppConfig", "BASE_URL", null);

    /** http客户端 */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();

    /** http客户端同步请求 */
    private static SyncHttpClient syncClient;
    static {
        // The async client is set up by its field initializer before this block runs. The sync
        // client is created here and given the same 10-second timeout.
        httpClient.setTimeout(TIMEOUT_MS);
        syncClient = new SyncHttpClient();
        syncClient.setTimeout(TIMEOUT_MS);
    }

    /**
     * 设置Token
     */
    public static void setToken(String token) {
        // The token is set on both clients, so later requests from either one carry it.
        httpClient.addHeader(TOKEN_HEADER, token);
        syncClient.addHeader(TOKEN_HEADER, token);
    }

    /**
     * 异步get请求
     */
    public static void get(String path, AsyncHttpResponseHandler handler) {
        httpClient.get(path, handler);
    }

    /**
     * 异步post请求JSON数据
     */
    public static void postJson(String path, Object body, AsyncHttpResponseHandler handler) {
        httpClient.post(null, path, entity(body), "application/json;charset=utf-8", handler);
    }

    /**
     * 同步get请求
     */
    public static void getSync(String path, AsyncHttpResponseHandler handler) {
        // SyncHttpClient blocks until the response has been handled, and it runs the handler on
        // the calling thread. For that reason it must not be used on the main thread.
        syncClient.get(path, handler);
    }

    /**
     * 同步post请求JSON数据
     */
    public static void postJsonSync(String path, Object body, AsyncHttpResponseHandler handler) {
        syncClient.post(null, path, entity(body), "application/json;charset=utf-8", handler);
    }

    private static StringEntity entity(Object body) {
        // The body is serialized with the shared Gson. For example, an object with name "a"
        // becomes {"name":"a"}.
        StringEntity entity = new StringEntity(JsonUtils.toJson(body), "UTF-8");
        entity.setContentType("application/json");
        return entity;
    }

    /**
     * 构建请求路径
     */
    public static String buildUrl(String path) {
        return baseUrl + path;
    }
}
