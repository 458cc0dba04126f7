/*
 * An unchanging snapshot of one location fix: time, latitude, longitude, accuracy, address and
 * city, all set in the constructor.
 */
package com.zenvalin.android.event;

import java.util.Date;

/**
 * 一次定位结果.
 */
public class LocationEvent {
    private Date time;
    private Double geoLat;
    private Double geoLng;
    private float accuracy;
    private String address;
    private String city;

    public LocationEvent(Date time, Double geoLat, Double geoLng, float accuracy, String address, String city) {
        this.time = time;
        this.geoLat = geoLat;
        this.geoLng = geoLng;
        this.accuracy = accuracy;
        this.address = address;
        this.city = city;
    }

    /**
     * Unboxes the Double field, so a null latitude or longitude passed to the constructor throws
     * NullPointerException here.
     */
    public double getGeoLat() {
        return geoLat;
    }

    public double getGeoLng() {
        return geoLng;
    }

    public String getAddress() {
        return address;
    }
}
