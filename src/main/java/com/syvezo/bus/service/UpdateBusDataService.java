/*
 * Background download of bus data into private app files. The two static starters send an intent
 * whose action picks the source: the city's data goes to bus_data.json and the signed-in user's
 * data goes to user_bus_data.json. The IntentService handles each intent in turn on its own worker
 * thread, so onHandleIntent can block on the synchronous client. SaveCallback receives the
 * unwrapped JSON and writes it out, and a failure is only logged.
 */
package com.syvezo.bus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.JsonElement;
import com.syvezo.common.net.http.JsonResponseHandler;
import com.syvezo.common.net.http.RestApi;
import com.syvezo.common.utils.ResultCallback;
import com.syvezo.user.utils.UserManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the city's bus data, or the signed-in user's, and keeps it as JSON in the app's files.
 */
public class UpdateBusDataService extends IntentService {
    private static final String TAG = "UpdateBusDataService";
    private static final String ACTION_BUS_DATA = "com.syvezo.bus.action.UPDATE_BUS_DATA";
    private static final String ACTION_USER_BUS_DATA = "com.syvezo.bus.action.UPDATE_USER_BUS_DATA";

    public UpdateBusDataService() {
        super(TAG);
    }

    public static void startBusDataUpdate(Context context) {
        context.startService(new Intent(context, UpdateBusDataService.class).setAction(ACTION_BUS_DATA));
    }

    public static void startUserBusDataUpdate(Context context) {
        context.startService(new Intent(context, UpdateBusDataService.class).setAction(ACTION_USER_BUS_DATA));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String path = "bus/data";
        String file = "bus_data.json";
        if (ACTION_USER_BUS_DATA.equals(intent.getAction())) {
            // Uri.encode escapes the user name for the query string, so a space becomes %20.
            path = "user/bus/data?user=" + Uri.encode(UserManager.getInstance().getUser().getUserName());
            file = "user_bus_data.json";
        }
        // getSync runs the handler, and so SaveCallback, on this worker thread before it returns,
        // so the file is written before the service moves on to the next intent.
        RestApi.getSync(RestApi.buildUrl(path), new JsonResponseHandler(JsonElement.class, new SaveCallback(file)));
    }

    /** 保存返回的数据到文件 */
    class SaveCallback implements ResultCallback {
        private final String file;

        SaveCallback(String file) {
            this.file = file;
        }

        @Override
        public void onSuccess(int code, Object data) {
            // MODE_PRIVATE without append replaces the file's previous contents. On an IOException
            // the write is abandoned and only logged.
            try (FileOutputStream out = openFileOutput(file, MODE_PRIVATE)) {
                // data is the JsonElement parsed from the envelope's data, and its toString gives
                // the JSON text that is stored.
                out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.w(TAG, e);
            }
        }

        @Override
        public void onFailure(int code, String message) {
            // A failed request leaves whatever file was saved earlier untouched.
            Log.w(TAG, message);
        }
    }
}
