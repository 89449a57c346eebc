/*
 * Browse record sent as JSON; entries at the same index of the three lists describe one viewing.
 */
package com.syvezo.advert.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告浏览统计: 广告, 开始时间, 浏览时长(毫秒)
 */
public class AdvertBrowseInfo {
    public List<Integer> ads = new ArrayList<Integer>();
    public List<Long> statTimes = new ArrayList<Long>();
    public List<Long> durations = new ArrayList<Long>();
}
