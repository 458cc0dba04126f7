// Stand-in for the AMap search SDK (com.amap.api:search), whose served jar asks AMap's servers and
// needs a key: PoiSearch, Inputtips and GeocodeSearch ask the device's own geocoder
// (android.location.Geocoder) instead. This helper runs one such request and hands the addresses to
// the caller on the main thread, as the SDK's callbacks arrive; with no geocoder on the device the
// answer is empty, and a geocoder error is reported as failed. The callers answer with the old SDK's
// codes the app checks: 0 success, 27 network error.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class DeviceGeocoder {
    public static final int OK = 0;
    public static final int NETWORK_ERROR = 27;

    public interface Answer {
        void onAnswer(List<Address> addresses, int rCode);
    }

    private DeviceGeocoder() {
    }

    /** Forward search by place name. */
    public static void byName(Context context, String name, int max, Answer answer) {
        ask(context, name, 0, 0, max, answer);
    }

    /** Reverse search at a point. */
    public static void byPoint(Context context, double lat, double lng, Answer answer) {
        ask(context, null, lat, lng, 1, answer);
    }

    private static void ask(Context context, final String name, final double lat, final double lng,
                            final int max, final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!Geocoder.isPresent()) {
            deliver(main, answer, null, OK);
            return;
        }
        final Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT >= 33) {
            Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(main, answer, addresses, OK);
                }

                @Override
                public void onError(String message) {
                    deliver(main, answer, null, NETWORK_ERROR);
                }
            };
            try {
                if (name != null) {
                    geocoder.getFromLocationName(name, max, listener);
                } else {
                    geocoder.getFromLocation(lat, lng, max, listener);
                }
            } catch (RuntimeException e) {
                deliver(main, answer, null, NETWORK_ERROR);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(main, answer, name != null ? geocoder.getFromLocationName(name, max)
                            : geocoder.getFromLocation(lat, lng, max), OK);
                } catch (Exception e) {
                    deliver(main, answer, null, NETWORK_ERROR);
                }
            }
        }).start();
    }

    private static void deliver(Handler main, final Answer answer, List<Address> addresses, final int rCode) {
        final List<Address> list = addresses != null ? addresses : new ArrayList<Address>();
        main.post(new Runnable() {
            @Override
            public void run() {
                answer.onAnswer(list, rCode);
            }
        });
    }

    /** The address lines joined, as AMap formats a whole address (no separator in Chinese). */
    public static String format(Address address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            sb.append(address.getAddressLine(i));
        }
        return sb.toString();
    }
}
