// Stand-in helper for the old AMap location SDK, used by GpsLocator as its GPS status listener: each
// status event is passed, with the manager's current GpsStatus, to GpsLocator.dispatchGpsStatus.
package com.amap.api.location;

import android.location.GpsStatus;
import android.location.LocationManager;

import java.lang.reflect.Method;

public class g implements GpsStatus.Listener {
    private final Object locator;

    /** locator is the GpsLocator; its type is not named because GpsLocator is compiled apart. */
    public g(Object locator) {
        this.locator = locator;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        LocationManager manager = (LocationManager) a.read(locator, "locationManager");
        GpsStatus status = null;
        try {
            status = manager == null ? null : manager.getGpsStatus(null);
        } catch (RuntimeException unsupported) {
            // Newer Android versions no longer offer GpsStatus.
        }
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS && status == null) {
            return;
        }
        for (Class<?> c = locator.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("dispatchGpsStatus") && m.getParameterTypes().length == 3) {
                    try {
                        m.setAccessible(true);
                        m.invoke(null, locator, event, status);
                    } catch (ReflectiveOperationException ex) {
                        throw new RuntimeException(ex);
                    }
                    return;
                }
            }
        }
    }
}
