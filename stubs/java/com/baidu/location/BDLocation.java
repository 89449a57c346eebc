// Stand-in for Baidu location's BDLocation: one position fix (degrees, accuracy radius in metres, heading).
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private float derect;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** Heading in degrees (the library's spelling). */
    public float getDerect() {
        return derect;
    }

    public void setDerect(float derect) {
        this.derect = derect;
    }
}
