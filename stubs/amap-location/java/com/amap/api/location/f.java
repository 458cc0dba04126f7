// Stand-in helper for the old AMap location SDK, used by GpsLocator as its main GPS listener: each
// fix is recorded in GpsLocator's state (a) and handed to the holder's listener; GPS turned off
// marks GPS as stopped.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public class f implements LocationListener {
    private final Object locator;

    /** locator is the GpsLocator; its type is not named because GpsLocator is compiled apart. */
    public f(Object locator) {
        this.locator = locator;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            a.deliver(locator, location, 0L);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        a state = (a) a.read(locator, "callback");
        if (state != null) {
            state.b(false);
        }
    }
}
