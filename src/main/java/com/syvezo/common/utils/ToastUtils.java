/*
 * Static UI helpers. The toast methods differ only in context and duration, and they all go
 * through toast(), which runs on the main thread. showAlert shows a dialog with a single OK
 * button. getStaticFieldValue reads a static field by reflection.
 */
package com.syvezo.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syvezo.common.WaybookApp;

/**
 * Toasts from any thread, a simple alert, and reading a static field by name.
 */
public class ToastUtils {

    /**
     * show and showShortToast use LENGTH_SHORT, while the showToast variants and showToastMessage
     * use LENGTH_LONG.
     */
    public static void show(int resId) {
        toast(WaybookApp.getInstance(), resId, Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        toast(WaybookApp.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        toast(WaybookApp.getInstance(), resId, Toast.LENGTH_LONG);
    }

    public static void showToast(String text) {
        toast(WaybookApp.getInstance(), text, Toast.LENGTH_LONG);
    }

    /**
     * The only variant that takes the caller's context instead of the application's.
     */
    public static void showToast(Context context, int resId) {
        toast(context, resId, Toast.LENGTH_LONG);
    }

    public static void showShortToast(int resId) {
        toast(WaybookApp.getInstance(), resId, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(String text) {
        toast(WaybookApp.getInstance(), text, Toast.LENGTH_LONG);
    }

    /**
     * 显示只有确定按钮的提示框
     */
    public static void showAlert(Context context, int msgRes) {
        new AlertDialog.Builder(context).setMessage(msgRes).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * 读取类的静态字段, 类或字段不存在时返回默认值
     */
    public static Object getStaticFieldValue(String className, String field, Object def) {
        try {
            // getField finds only public fields, and get(null) reads the static value.
            return Class.forName(className).getField(field).get(null);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Shows a string or string resource; off the main thread the toast is posted to the main looper.
     */
    private static void toast(final Context context, final Object text, final int duration) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // An Integer is treated as a string resource id, and anything else is cast to
                // String.
                if (text instanceof Integer) {
                    Toast.makeText(context, (Integer) text, duration).show();
                } else {
                    Toast.makeText(context, (String) text, duration).show();
                }
            }
        };
        // On the main thread the toast shows at once. From other threads it is posted to a
        // main-looper Handler, so the method can be called anywhere.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
