// Stand-in for the AMap search SDK's Inputtips (see core.DeviceGeocoder): requestInputtips asks the
// device geocoder for places matching the keyword and answers onGetInputtips; the city narrows
// nothing.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.DeviceGeocoder;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Context context;
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        DeviceGeocoder.byName(context, keyword, 10, new DeviceGeocoder.Answer() {
            @Override
            public void onAnswer(List<Address> addresses, int rCode) {
                List<Tip> tips = new ArrayList<>();
                for (Address address : addresses) {
                    tips.add(new Tip(address.getFeatureName()));
                }
                listener.onGetInputtips(tips, rCode);
            }
        });
    }
}
