package com.syvezo.taxi.passenger.net.config;

/**
 * Taxi service settings taken from the city config.
 */
public class TaxiConfig {
    private static String token;
    private static int version;

    public static void setToken(String token) {
        TaxiConfig.token = token;
    }

    public static void setVersion(int version) {
        TaxiConfig.version = version;
    }
}
