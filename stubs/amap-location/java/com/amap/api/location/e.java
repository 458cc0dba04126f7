// Stand-in helper for the old AMap location SDK, used by GpsLocator as its fallback GPS listener
// (registered every 5000 ms, 0 m): a fix is handed on only when no fix has been handed on for 5 s,
// so fixes keep coming when the main listener's distance filter holds them back.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public class e implements LocationListener {
    private static final long FALLBACK_GAP_MS = 5000L;
    private final Object locator;

    /** locator is the GpsLocator; its type is not named because GpsLocator is compiled apart. */
    public e(Object locator) {
        this.locator = locator;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            a.deliver(locator, location, FALLBACK_GAP_MS);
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
    }
}
