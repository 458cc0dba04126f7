/*
 * Wraps AMap location updates in one shared instance. start() requests a fix every 2000 ms or 10
 * m. Each non-null fix is logged, stored in the public location field, posted on the default
 * EventBus as a LocationEvent, and then handed to an optional listener. stop() removes updates,
 * destroys the proxy and nulls it, so start() must be called again to resume. The plain Android
 * Location callbacks do nothing.
 */
package com.zenvalin.android.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.zenvalin.android.event.LocationEvent;

import core.AppContext;
import core.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class LocationUtil implements AMapLocationListener {
    /**
     * The context passed on the first getInstance call is kept for all later callers; later
     * contexts are ignored.
     */
    private static LocationUtil locationUtil;
    private LocationManagerProxy locationManager;
    private Context context;
    private OnLocationSuccess listener;

    public LocationUtil(Context context) {
        //初始化定位
        locationManager = LocationManagerProxy.getInstance(context);
        this.context = context;
    }


    public static LocationUtil getInstance(Context context) {
        if (locationUtil == null) {
            // A null context falls back to the application context.
            if (context == null) {
                locationUtil = new LocationUtil(AppContext.getInstance());
            } else {
                locationUtil = new LocationUtil(context);
            }
        }
        return locationUtil;
    }


    public LocationUtil start() {
        // The proxy is fetched again here because stop() sets it to null.
        locationManager = LocationManagerProxy.getInstance(context);
        //每隔固定时间发起一次定位请求，停止时调用stop()移除更新
        locationManager.requestLocationData("lbs", 2000, 10, this);
        return locationUtil;
    }


    public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        // Nulling the proxy makes a second stop() do nothing.
        locationManager = null;
    }

    public void setListener(OnLocationSuccess listener) {
        this.listener = listener;
    }

    /**
     * Holds the last fix received; it stays null until the first callback.
     */
    public AMapLocation location;

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {

        if (location != null) {
            MyLogger.d("LocationUtil", location + "");
            this.location = location;
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            float accuracy = location.getAccuracy();
            String str = ("定位成功:(" + geoLng + "," + geoLat
                    + ")\n精    度    :" + location.getAccuracy()
                    + "米\n定位方式:" + location.getProvider()
                    + "\n定位时间:" + AMapUtil.convertToTime(location.getTime()));
            MyLogger.d("LocationUtil", str);
            // The fix time is in milliseconds and is used as the event's update time.
            Date updateTime = new Date(location.getTime());
            Bundle locBundle = location.getExtras();
            //定位语义化地址
            String addr = "暂时获取不到地址";
            String[] addrS = null;
            if (locBundle != null) {
                // The description is split on whitespace; the second token is taken as the city
                // only when there are at least three tokens. A bundle without one keeps the default.
                addr = locBundle.getString("desc", addr);
                addrS = addr.split("\\s+");
            }
            String city = "";
            // For example, "Province City District Street" splits into four tokens and gives city
            // "City", while "Province City" gives an empty city.
            if (addrS != null && addrS.length > 2) {
                city = addrS[1];
            }
            MyLogger.d("LocationUtil", addrS + "");
            // When the bundle is missing, the event carries the default address text and an empty
            // city.
            LocationEvent event = new LocationEvent(updateTime, geoLat, geoLng, accuracy, addr, city);

            EventBus.getDefault().post(event);
            if (listener != null) {
                // The listener runs after the event is posted, with the raw AMap fix.
                listener.success(location);
            }
        }
    }

    public interface OnLocationSuccess {
        void success(AMapLocation location);
    }
}
