package com.syvezo;

/**
 * Build settings, read by reflection through ToastUtils.getStaticFieldValue.
 */
public class AppConfig {
    public static final boolean DEBUG = false;

    /** 公交REST地址 */
    public static final String BASE_URL = "http://127.0.0.1:18080/rest/";

    /** 广告REST地址 */
    public static final String ADVERT_BASE_URL = "http://127.0.0.1:18080/advert/";
}
