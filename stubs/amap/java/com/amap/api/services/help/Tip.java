// Stand-in for the AMap search SDK's Tip (see core.DeviceGeocoder): a place name; the device
// geocoder has no AMap area codes, so getAdcode is null.
package com.amap.api.services.help;

public class Tip {
    private final String name;

    public Tip(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return null;
    }
}
