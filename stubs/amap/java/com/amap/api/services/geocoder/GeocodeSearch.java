// Stand-in for the AMap search SDK's GeocodeSearch (see core.DeviceGeocoder): getFromLocationAsyn
// asks the device geocoder for the address at the query's point and answers onRegeocodeSearched
// with its address lines as the formatted address (empty when the geocoder knows none there).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.DeviceGeocoder;

import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        DeviceGeocoder.byPoint(context, query.getPoint().getLatitude(), query.getPoint().getLongitude(),
                new DeviceGeocoder.Answer() {
                    @Override
                    public void onAnswer(List<Address> addresses, int rCode) {
                        String format = addresses.isEmpty() ? "" : DeviceGeocoder.format(addresses.get(0));
                        if (listener != null) {
                            listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(format)), rCode);
                        }
                    }
                });
    }
}
