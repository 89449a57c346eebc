/*
 * Static gateway for the advert REST service, holding one asynchronous and one synchronous HTTP
 * client that share a 10-second timeout and a token header. get and postJson send through the
 * async client, getSync and postJsonSync through the sync one; the post variants serialize the
 * body with JsonUtils into a UTF-8 JSON entity. The request methods hand the path straight to the
 * client, so callers supply the full URL, for example one built by buildUrl, which picks the debug
 * or release base from the DEBUG field of AppConfig read at call time. Call setToken before
 * requests that need the token header.
 */
package com.syvezo.advert;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.syvezo.common.utils.JsonUtils;
import com.syvezo.common.utils.ToastUtils;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;

public class AdvertApi {
    /** 10秒超时 */
    public static final int TIMEOUT_MS = 10 * 1000;

    /** debug地址 */
    private static final String DEBUG_BASE_URL = "http://203.0.113.153:8080/rest/";

    /** release地址 */
    private static final String BASE_URL = "http://ads.example/rest/";

    /** WEB HEADER TOKEN */
    private static final String TOKEN_HEADER = "token";

    /** 请求广告参数 */
    public static String ADS_PATH_FORMAT = "ads/%d/%d/all/all";

    /** 注册设备 */
    public static String DEVICE_ADD_PATH = "device/add";

    /** 统计浏览信息 */
    public static String STAT_VIEWS_PATH = "stat/views";

    /** 统计点击信息 */
    public static String STAT_CLICKS_PATH = "stat/clicks";

    /** 请求BASE */
    private static String baseUrl = (String) ToastUtils.getStaticFieldValue("com.syvezo.AppConfig",
            "ADVERT_BASE_URL", BASE_URL);

    /** http客户端 */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();

    /** http客户端同步请求 */
    private static SyncHttpClient syncClient;
    static {
        // Both clients get the same 10,000 ms timeout so sync and async calls behave alike.
        httpClient.setTimeout(TIMEOUT_MS);
        syncClient = new SyncHttpClient();
        syncClient.setTimeout(TIMEOUT_MS);
    }

    /**
     * 设置Token
     * 
     * @param token
     *            WEB请求Token
     */
    public static void setToken(String token) {
        // The header is added to both clients and applies to every later request; nothing here
        // removes it.
        httpClient.addHeader(TOKEN_HEADER, token);
        syncClient.addHeader(TOKEN_HEADER, token);
    }

    /**
     * 异步get请求数据并使用自定义的处理器处理结果
     * 
     * @param path
     *            请求路径
     * @param handler
     *            处理器
     */
    public static void get(String path, AsyncHttpResponseHandler handler) {
        httpClient.get(path, handler);
    }

    /**
     * 异步post请求JSON数据并使用自定义的处理器处理结果
     * 
     * @param path
     *            请求路径
     * @param body
     *            JSON对象
     * @param handler
     *            处理器
     */
    public static void postJson(String path, Object body, AsyncHttpResponseHandler handler) {
        StringEntity entity;
        try {
            // The body becomes JSON text via JsonUtils and a UTF-8 entity; the content type is set
            // on the entity and also passed to post.
            entity = new StringEntity(JsonUtils.toJson(body), "UTF-8");
            entity.setContentType("application/json");
            httpClient.post(null, path, entity, "application/json;charset=utf-8", handler);
        } catch (UnsupportedCharsetException e) {
            // A charset failure reaches the caller through the handler's onFailure with status -1
            // and no headers or body, not as a thrown exception.
            handler.onFailure(-1, null, null, new Throwable("Unsupport encoding"));
        }
    }

    /**
     * 同步get请求数据并使用自定义的处理器处理结果
     * 
     * @param path
     *            请求路径
     * @param handler
     *            处理器
     */
    public static void getSync(String path, AsyncHttpResponseHandler handler) {
        // SyncHttpClient runs the request on the calling thread, so the handler's callbacks fire
        // before this method returns.
        syncClient.get(path, handler);
    }

    /**
     * 同步post请求JSON数据并使用自定义的处理器处理结果
     * 
     * @param path
     *            请求路径
     * @param body
     *            JSON对象
     * @param handler
     *            处理器
     */
    public static void postJsonSync(String path, Object body, AsyncHttpResponseHandler handler) {
        StringEntity entity;
        try {
            entity = new StringEntity(JsonUtils.toJson(body), "UTF-8");
            entity.setContentType("application/json");
            // Same encoding path as postJson, but blocking on the sync client.
            syncClient.post(null, path, entity, "application/json;charset=utf-8", handler);
        } catch (UnsupportedCharsetException e) {
            handler.onFailure(-1, null, null, new Throwable("Unsupport encoding"));
        }
    }

    /**
     * 构建请求上下文路径
     * 
     * @param path
     *            请求路径
     * @return 请求路径
     */
    public static String buildUrl(String path) {
        // DEBUG is read through ToastUtils.getStaticFieldValue on every call; e.g.
        // buildUrl("device/add") returns the chosen base followed by device/add.
        boolean isDebug = (Boolean) ToastUtils.getStaticFieldValue("com.syvezo.AppConfig", "DEBUG", true);
        if (isDebug) {
            return DEBUG_BASE_URL + path;
        } else {
            return baseUrl + path;
        }
    }
}
