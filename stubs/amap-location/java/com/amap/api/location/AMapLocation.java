// Stand-in for the old AMap location SDK's AMapLocation: an android Location (copied from a system
// fix) with address fields. No geocoder is used, so the address fields are empty strings.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
    private String address = "";
    private String city = "";
    private String province = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location fix) {
        super(fix);
        // Callers read extras.getString("desc") as the address when extras are present.
        Bundle extras = getExtras();
        if (extras != null && extras.getString("desc") == null) {
            extras.putString("desc", address);
        }
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
