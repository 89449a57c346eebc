/*
 * Click record sent as JSON; entries at the same index of the three lists describe one click.
 */
package com.syvezo.advert.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告点击统计: 广告, 点击时间, 点击次数
 */
public class AdvertClickInfo {
    public List<Integer> ads = new ArrayList<Integer>();
    public List<Long> statTimes = new ArrayList<Long>();
    public List<Integer> nums = new ArrayList<Integer>();
}
