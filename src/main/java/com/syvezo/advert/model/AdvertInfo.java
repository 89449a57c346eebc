package com.syvezo.advert.model;

/**
 * 广告
 */
public class AdvertInfo {
    public int id;

    /** 图片地址, 下载后为本地文件URI */
    public String fileUrl;

    /** 点击后打开的地址 */
    public String tarUrl;

    /** 展示时间(秒) */
    public int showTime;
}
