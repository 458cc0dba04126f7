// Stand-in for the AMap search SDK's PoiItem (see DeviceGeocoder): one place the device geocoder
// found. Title is the place's feature name, snippet its street address, province and city its admin
// area and locality; the geocoder has no AMap city codes, so getCityCode is null.
package com.amap.api.services.core;

import android.location.Address;

public class PoiItem {
    private final Address address;

    public PoiItem(Address address) {
        this.address = address;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(address.getLatitude(), address.getLongitude());
    }

    public String getTitle() {
        return address.getFeatureName() != null ? address.getFeatureName() : DeviceGeocoder.format(address);
    }

    public String getSnippet() {
        return join(address.getSubLocality(), address.getThoroughfare(), address.getSubThoroughfare());
    }

    public String getProvinceName() {
        return join(address.getAdminArea());
    }

    public String getCityName() {
        return join(address.getLocality());
    }

    public String getCityCode() {
        return null;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
