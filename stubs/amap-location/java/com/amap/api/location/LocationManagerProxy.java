// Stand-in for the old AMap location SDK's LocationManagerProxy, over android's LocationManager:
// requestLocationData registers a real LocationListener on the system LocationManager ("lbs" means
// the network provider, anything else is used as the provider name, e.g. "gps") and hands each fix
// to the AMapLocationListener as an AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private static final String TAG = "LocationManagerProxy";
    private static LocationManagerProxy instance;
    private final LocationManager locationManager;
    private final Map<AMapLocationListener, LocationListener> registered = new HashMap<>();

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new LocationManagerProxy(app != null ? app : context);
        }
        return instance;
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        String system = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
        removeUpdates(listener);
        LocationListener bridge = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each fix reaches the listener with empty address, city and province in this
                // stub, whereas the SDK fills them for its own network fixes.
                listener.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        try {
            locationManager.requestLocationUpdates(system, minTime, minDistance, bridge, Looper.getMainLooper());
            registered.put(listener, bridge);
        } catch (RuntimeException e) {
            // No such provider, or no location permission: no fixes will come.
            Log.w(TAG, "location updates not available for " + system, e);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener bridge = registered.remove(listener);
        if (bridge != null) {
            locationManager.removeUpdates(bridge);
        }
    }

    public void destroy() {
        for (LocationListener bridge : registered.values()) {
            locationManager.removeUpdates(bridge);
        }
        registered.clear();
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
