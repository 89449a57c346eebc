package com.syvezo.common;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syvezo.common.utils.WindowVisibilityHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The application. It also holds the app's managers, so each application run starts them afresh.
 */
public class WaybookApp extends Application {
    private static WaybookApp instance;

    /** 单例对象, 以类区分 */
    private final Map<Class<?>, Object> singletons = new HashMap<Class<?>, Object>();

    public static WaybookApp getInstance() {
        return instance;
    }

    /**
     * Returns this run's instance of the type, made by the maker on first use.
     */
    public static synchronized <T> T singleton(Class<T> type, Supplier<T> maker) {
        return type.cast(instance.singletons.computeIfAbsent(type, k -> maker.get()));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new WindowVisibilityHelper());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
