/*
 * Static senders of advert statistics: each posts the collected click or browse record as JSON to
 * its statistics path and passes the parsed reply, read as a plain Object, to the callback.
 */
package com.syvezo.advert;

import com.syvezo.advert.model.AdvertBrowseInfo;
import com.syvezo.advert.model.AdvertClickInfo;
import com.syvezo.common.net.http.JsonResponseHandler;
import com.syvezo.common.utils.ResultCallback;

/**
 * 提交广告统计信息
 */
public class AdvertService {

    public static void submitClickInfo(AdvertClickInfo info, ResultCallback callback) {
        AdvertApi.postJson(AdvertApi.buildUrl(AdvertApi.STAT_CLICKS_PATH), info, new JsonResponseHandler(Object.class, callback));
    }

    public static void submitBrowseInfo(AdvertBrowseInfo info, ResultCallback callback) {
        AdvertApi.postJson(AdvertApi.buildUrl(AdvertApi.STAT_VIEWS_PATH), info, new JsonResponseHandler(Object.class, callback));
    }
}
