package com.zenvalin.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zenvalin.android.R;
import com.zenvalin.android.event.LocationEvent;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.util.LocationUtil;
import com.zenvalin.android.view.SelectPicPopupWindow;
import org.xutils.view.annotation.ViewInject;

import core.util.CommonUtil;

import de.greenrobot.event.EventBus;

public class CShowMapActivity extends CBaseActivity implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    @ViewInject(R.id.map)
    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    /**
     * Set only from the link query; both stay null when the activity was not opened through it.
     */
    private Double lng;
    private Double lat;
    /**
     * Device position from the first LocationEvent, and null until that event arrives.
     */
    LocationEvent location;
    /**
     * Holds only the most recently added marker, while older markers stay on the map.
     */
    private Marker markerAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the guard keeps a second register call
        // away from EventBus, which would reject it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setHeadText("地址显示");
        mapView.onCreate(savedInstanceState);
        initMap();
        // Replaces the top bar's contents with one white 14sp label; the whole group is the tap
        // target.
        parentGroup.removeAllViews();
        final TextView tv = new TextView(context);
        tv.setTextColor(0xffffffff);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setPadding(0, 0, 9, 0);
        tv.setText("导航");
        parentGroup.addView(tv);

        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until both the link coordinates and a device fix exist.
                if (lng != null && lat != null && location != null) {
                    LatLng start = new LatLng(location.getGeoLat(), location.getGeoLng());
                    LatLng end = new LatLng(lat, lng);
                    // A popup that is still showing is dismissed before its reference is replaced,
                    // so it is not left open with nothing holding it.
                    if (selectPicPopupWindow != null && selectPicPopupWindow.isShowing()) {
                        selectPicPopupWindow.dismiss();
                    }
                    // Start is the device fix and end is the link target; the names are the fix's
                    // address and dName, which stays null until a reverse geocode succeeds.
                    selectPicPopupWindow = new SelectPicPopupWindow(context, start, end,
                            location.getAddress(),dName);
                    selectPicPopupWindow.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }


    @SuppressLint("NewApi")
    public void onEventMainThread(LocationEvent location) {
        if (context != null) {
            // The first fix stops location updates, so the device marker is placed only once.
            LocationUtil.getInstance(context).stop();
        }

        if (location != null) {
            this.location = location;

            // Marks the device position without moving the camera, which stays on the target.
            addMarkersToMap(location.getGeoLng(), location.getGeoLat(), "我的位置");
            hideSoftInput();
        }
    }


    private void setUpMap() {
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnCameraChangeListener(this);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Location is requested whether or not a link is present.
        if (context != null) {
            LocationUtil.getInstance(context).start();
        }//开始定位我的位置

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Any other Intent data leaves lng and lat null, so the camera is not moved and navigation
        // stays off.
        if (uri != null && uri.getScheme().equals("dangjianapp") && uri.getHost().equals("toShowMap")) {
            //跳转过来的页面dangjianapp://toShowMap?lng=11.1&lat=22.2
            lng = CommonUtil.null2Double(uri.getQueryParameter("lng"));
            lat = CommonUtil.null2Double(uri.getQueryParameter("lat"));
            if (lng != null && lat != null) {
                aMap.moveCamera(CameraUpdateFactory
                        .newCameraPosition(new CameraPosition(new LatLng(
                                lat, lng), 14,
                                30, 0)));
            }
        }

    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        LatLonPoint latLonPoint = new LatLonPoint(position.target.latitude, position.target.longitude);
        // Reverse-geocodes the settled centre within 200 metres in the AMap coordinate system; the
        // answer arrives asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only code 0 is a result; a failed search leaves the markers and the address name as they are.
        if (i != 0 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        //解析result获取地址描述信息
        dName=regeocodeResult.getRegeocodeAddress().getFormatAddress();
        // The marker goes on the queried point, which was the camera centre when the query was
        // sent, so every successful search adds another marker there.
        addMarkersToMap(regeocodeResult.getRegeocodeQuery().getPoint().getLongitude(), regeocodeResult.getRegeocodeQuery().getPoint().getLatitude(), regeocodeResult.getRegeocodeAddress().getFormatAddress());
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(double lng, double lat, String title) {
        // Takes longitude first while LatLng takes latitude first.
        markerAddr=aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(
                        new LatLng(lat, lng))
                .title(title));
        markerAddr.showInfoWindow();//设置默认显示一个infowinfow
    }



    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before teardown so no LocationEvent reaches the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated per call; since a view is always returned, getInfoContents is not
        // used.
        View infoWindow = getLayoutInflater().inflate(R.layout.c_view_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }


    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        titleUi.setText(CommonUtil.null2String(title));
    }


    @Override
    protected int getContentView() {
        return R.layout.c_show_activity_map;
    }

    @Override
    protected void setView() {
        setHeadText("地址查看");
    }

    SelectPicPopupWindow selectPicPopupWindow;
    /**
     * Latest formatted address from onRegeocodeSearched, passed to the navigation popup as the
     * destination name.
     */
    String dName;
    @Override
    public void initData() {

    }
}
