/*
 * Serializable bus station with its position and the lines that stop there, carried between
 * screens in intent extras.
 */
package com.syvezo.bus.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公交站点及经过的线路
 */
public class BusStation implements Serializable {
    private String stationName;
    private double lat;
    private double lng;
    private List<BusLine> busLineList;

    /** 复制站点, 线路列表另建 */
    public BusStation(BusStation other) {
        stationName = other.stationName;
        lat = other.lat;
        lng = other.lng;
        // The copy owns a new list, so adding or removing lines leaves the original alone, but the
        // BusLine objects are shared; the other station's list must be non-null.
        busLineList = new ArrayList<BusLine>(other.busLineList);
    }

    public String getStationName() {
        return stationName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<BusLine> getBusLineList() {
        return busLineList;
    }
}
