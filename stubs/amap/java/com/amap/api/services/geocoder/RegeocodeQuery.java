// Stand-in for the AMap search SDK's RegeocodeQuery (see core.DeviceGeocoder); the device geocoder
// takes a point only, so radius and coordinate type narrow nothing.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
