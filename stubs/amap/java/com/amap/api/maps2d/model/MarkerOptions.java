// Stand-in for the AMap 2D map SDK's MarkerOptions (see com.amap.api.maps2d.MapView).
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    private LatLng position;
    private String title;

    /**
     * The anchor is ignored here, unlike AMap, which positions the marker image by it.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
