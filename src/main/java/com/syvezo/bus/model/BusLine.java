/*
 * Serializable bus line, ordered by id so sorted lists follow the ids; both ids must be non-null
 * to compare.
 */
package com.syvezo.bus.model;

import java.io.Serializable;

/**
 * 公交线路
 */
public class BusLine implements Serializable, Comparable<BusLine> {
    private Integer id;
    private String lineName;

    public Integer getId() {
        return id;
    }

    public String getLineName() {
        return lineName;
    }

    @Override
    public int compareTo(BusLine other) {
        return id.compareTo(other.id);
    }
}
