/*
 * Singleton holding the city record loaded from the back end. loadData blocks on the synchronous
 * client and stores the City before passing the result on. The accessors read that stored record:
 * before a successful load they return null or false.
 */
package com.syvezo.common.utils;

import com.syvezo.common.WaybookApp;
import com.syvezo.common.net.http.JsonResponseHandler;
import com.syvezo.common.net.http.RestApi;

import java.util.List;

/**
 * The current city's data from the back end (name, services, config), kept after loading.
 */
public class CityManager {
    private City city;

    public static CityManager getInstance() {
        return WaybookApp.singleton(CityManager.class, CityManager::new);
    }

    /**
     * Loads the city data; the callback has run when this returns.
     */
    public void loadData(final ResultCallback callback) {
        // Synchronous request, so the caller's callback runs on the caller's thread before
        // loadData returns.
        RestApi.getSync(RestApi.buildUrl("city"), new JsonResponseHandler(City.class, new ResultCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                // The City is stored before forwarding, so the callback can already use the
                // accessors.
                city = (City) data;
                callback.onSuccess(code, data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        }));
    }

    public boolean isRestTokenRequired() {
        // False both when nothing is loaded and when the city does not require a token.
        return city != null && city.restTokenRequired;
    }

    public String getCityName() {
        return city == null ? null : city.name;
    }

    public boolean isServiceSupported(String service) {
        // Exact string match against the city's list of service names.
        return city != null && city.services.contains(service);
    }

    /**
     * 取配置值, 没有时返回null
     */
    public String getConfigValue(String key, int type) {
        // With no city loaded, the method returns null.
        if (city != null) {
            for (Config config : city.config) {
                // Key and type must both match, and the first match in list order wins. For
                // example, with key "taxi" at type 1 only, asking for ("taxi", 2) returns null.
                if (config.key.equals(key) && config.type == type) {
                    return config.value;
                }
            }
        }
        return null;
    }

    static class City {
        String name;
        List<String> services;
        List<Config> config;
        boolean restTokenRequired;
    }

    static class Config {
        String key;
        int type;
        String value;
    }
}
