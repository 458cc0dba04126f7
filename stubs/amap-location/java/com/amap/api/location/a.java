// Stand-in helper for the old AMap location SDK, used by GpsLocator (src/main/java): the GPS state
// that GpsLocator and its listeners share. i is the elapsed-realtime stamp of the last satellite
// status with 3 or more satellites used in a fix; b(boolean) records whether GPS is running; the
// nested a_2 holds the AMapLocationListener that fixes are handed to.
package com.amap.api.location;

import android.location.Location;
import android.os.SystemClock;

import java.lang.reflect.Field;

public class a {
    long i;
    boolean gpsRunning;
    Location lastFix;
    long lastFixAt;

    void b(boolean running) {
        gpsRunning = running;
    }

    /**
     * Records a fix and says whether to hand it on: not when it is the fix already taken (the same
     * fix reaches both GPS listeners), nor when maxGapMs > 0 and a fix was taken less than maxGapMs ago.
     */
    synchronized boolean take(Location fix, long maxGapMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastFix != null && lastFix.getTime() == fix.getTime()
                && lastFix.getLatitude() == fix.getLatitude() && lastFix.getLongitude() == fix.getLongitude()) {
            return false;
        }
        if (maxGapMs > 0 && lastFix != null && now - lastFixAt < maxGapMs) {
            return false;
        }
        lastFix = fix;
        lastFixAt = now;
        gpsRunning = true;
        return true;
    }

    /**
     * Reads a field of the GpsLocator that made a listener. Reflection is used because these helpers
     * are compiled apart from GpsLocator, which lives in the app's sources.
     */
    static Object read(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    /** Hands a GPS fix on to the state and, unless it is a repeat, to the holder's listener. */
    static void deliver(Object locator, Location fix, long maxGapMs) {
        a state = (a) read(locator, "callback");
        a_2 holder = (a_2) read(locator, "holder");
        if (state != null && !state.take(fix, maxGapMs)) {
            return;
        }
        if (holder != null) {
            holder.deliver(fix);
        }
    }

    /** Holds the listener to which GPS fixes are handed, as AMapLocation. */
    public static class a_2 {
        final AMapLocationListener listener;

        public a_2(AMapLocationListener listener) {
            this.listener = listener;
        }

        void deliver(Location fix) {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(fix));
            }
        }
    }
}
