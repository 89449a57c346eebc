/*
 * Background service that keeps the level-20 adverts and their images. ACTION_ADVERT waits for
 * device registration, fetches up to three adverts and stores their list as JSON in the "adverts"
 * preferences. ACTION_RESOURCE reads that stored list, downloads each image into the app's files,
 * points the advert at the saved file and stores the list again. Both actions run one after
 * another on the service's worker thread, and the pager reads the stored list through getAdverts.
 */
package com.syvezo.advert.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syvezo.advert.AdvertApi;
import com.syvezo.advert.model.AdvertInfo;
import com.syvezo.common.net.http.JsonResponseHandler;
import com.syvezo.common.utils.JsonUtils;
import com.syvezo.common.utils.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

/**
 * Keeps the adverts of level 20 in the app's preferences and their images in its files.
 */
public class UpdateAdvertDataService extends IntentService implements ResultCallback {
    private static final String TAG = "UpdateAdvertData";
    private static final String ACTION_ADVERT = "com.syvezo.advert.action.UPDATE_ADVERT";
    private static final String ACTION_RESOURCE = "com.syvezo.advert.action.UPDATE_ADVERT_RESOURCE";
    private static final String PREFS = "adverts";

    /** 广告级别及数量, 即ADS_PATH_FORMAT的两个参数 */
    private static final int LEVEL = 20;
    private static final int COUNT = 3;
    /**
     * Preference key for the stored list, "level-20"; callers of getAdverts must pass the same key
     * to find it.
     */
    private static final String LEVEL_KEY = "level-" + LEVEL;

    /**
     * Gson type of the fetched and stored JSON, used both to parse the reply and to read the
     * preference back.
     */
    private static final Type LIST_TYPE = new TypeToken<List<AdvertInfo>>() {
    }.getType();

    public UpdateAdvertDataService() {
        super(TAG);
    }

    public static void startAdvertUpdate(Context context) {
        context.startService(new Intent(context, UpdateAdvertDataService.class).setAction(ACTION_ADVERT));
    }

    public static void startAdvertResourceUpdate(Context context) {
        context.startService(new Intent(context, UpdateAdvertDataService.class).setAction(ACTION_RESOURCE));
    }

    /**
     * 取保存的某级别广告, 没有时为空列表
     */
    public static List<AdvertInfo> getAdverts(Context context, String level) {
        String json = context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(level, null);
        // A missing key yields a new empty list rather than null, so callers can index against
        // size without a null check.
        return json == null ? new ArrayList<AdvertInfo>() : JsonUtils.<List<AdvertInfo>>fromJson(json, LIST_TYPE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (ACTION_ADVERT.equals(intent.getAction())) {
            // wait up to 10 seconds for the device registration, whose token the request needs
            try {
                // If the latch is not released within 10 seconds the request still goes out,
                // possibly without a token.
                AdvertTokenService.registration().await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared; the request is still made.
                Thread.currentThread().interrupt();
            }
            // With LEVEL 20 and COUNT 3, the path format receives 20 and 3.
            String path = String.format(AdvertApi.ADS_PATH_FORMAT, LEVEL, COUNT);
            AdvertApi.getSync(AdvertApi.buildUrl(path), new JsonResponseHandler(LIST_TYPE, this));
        } else {
            // Any action other than ACTION_ADVERT lands here.
            List<AdvertInfo> adverts = getAdverts(this, LEVEL_KEY);
            for (AdvertInfo advert : adverts) {
                AdvertApi.getSync(advert.fileUrl, new ImageSaver(advert));
            }
            // The list is stored after the loop, so it carries whatever fileUrl changes the
            // ImageSaver handlers have made by then; adverts whose download failed keep their old
            // address.
            save(adverts);
        }
    }

    @Override
    public void onSuccess(int code, Object data) {
        // The parsed list replaces the stored one whole.
        save(data);
    }

    @Override
    public void onFailure(int code, String message) {
        Log.w(TAG, message);
    }

    private void save(Object adverts) {
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(LEVEL_KEY, JsonUtils.toJson(adverts)).apply();
    }

    /** 保存广告图片到文件, 并把广告的图片地址改为该文件 */
    class ImageSaver extends AsyncHttpResponseHandler {
        private final AdvertInfo advert;

        ImageSaver(AdvertInfo advert) {
            this.advert = advert;
        }

        @Override
        public void onSuccess(int status, Header[] headers, byte[] body) {
            // One file per advert id, so a later download for the same advert overwrites it.
            File file = new File(getFilesDir(), "advert_" + advert.id);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(body);
                // fileUrl changes only after the write succeeded; on an IOException it keeps the
                // remote address.
                advert.fileUrl = Uri.fromFile(file).toString();
            } catch (IOException e) {
                Log.w(TAG, e);
            }
        }

        @Override
        public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
            Log.w(TAG, "advert image " + advert.fileUrl, error);
        }
    }
}
