// Stand-in for Baidu map's Symbol: fill colour and outline of a Graphic.
package com.baidu.mapapi.map;

public class Symbol {
    Color surface;
    Stroke stroke;

    public void setSurface(Color color, int status, int lineWidth, Stroke stroke) {
        this.surface = color;
        this.stroke = stroke;
    }

    /** A colour from alpha, red, green and blue (0-255 each). */
    public class Color {
        final int argb;

        public Color(int a, int r, int g, int b) {
            argb = android.graphics.Color.argb(a, r, g, b);
        }
    }

    /** An outline: width in pixels and colour. */
    public static class Stroke {
        final int width;
        final Color color;

        public Stroke(int width, Color color) {
            this.width = width;
            this.color = color;
        }
    }
}
