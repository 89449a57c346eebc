// Stand-in for Baidu map's Graphic: a Geometry drawn with a Symbol.
package com.baidu.mapapi.map;

public class Graphic {
    final Geometry geometry;
    final Symbol symbol;

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }
}
