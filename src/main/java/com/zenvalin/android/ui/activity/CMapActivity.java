/*
 * Lets the user pick a location on an AMap 2D map and return it to the caller as string extras.
 * setUpMap either centres the camera on "lng"/"lat" intent extras or starts LocationUtil.
 * LocationUtil's LocationEvent arrives through EventBus in onEventMainThread, which stops
 * locating, centres on the fix and marks it. A search field opens LocationListPopWindow, where
 * tapping a row either drills into a city (type 1) or places one marker on that place and
 * remembers the row in locationListPop. The top bar label then returns that remembered row with
 * RESULT_OK, and every lifecycle callback is forwarded to the MapView.
 */
package com.zenvalin.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.amap.api.services.poisearch.PoiResult;
import com.zenvalin.android.R;
import com.zenvalin.android.entity.LocationListPop;
import com.zenvalin.android.event.LocationEvent;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.dialog.LocationListPopWindow;
import com.zenvalin.android.util.LocationUtil;
import org.xutils.view.annotation.ViewInject;

import core.util.CommonUtil;
import core.view.SearchEdt;

import de.greenrobot.event.EventBus;

/**
 * Acts as its own marker-click, info-window, camera and geocode listener, and setUpMap wires all
 * of these to the one AMap instance.
 */
public class CMapActivity extends CBaseActivity implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {


    @ViewInject(R.id.head_goback)
    private ImageView head_goback;

    @ViewInject(R.id.head_title)
    private TextView head_title;

    @ViewInject(R.id.head_operate)
    private ImageView head_operate;

    @ViewInject(R.id.mEtSearch)
    SearchEdt mEtSearch;

    @ViewInject(R.id.top_bar)
    View top_bar;

    private InputMethodManager inputMethodManager;

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    @ViewInject(R.id.icon_loaction)
    private ImageView icon_loaction;
    LocationListPopWindow locationListPopWindow;

    @ViewInject(R.id.bottom_v)
    public View bottom_v;


    @ViewInject(R.id.map)
    private MapView mapView;
    /**
     * Obtained once from mapView in initMap, after mapView.onCreate has run.
     */
    private AMap aMap;
    /**
     * Created in setUpMap; onCameraChangeFinish sends its reverse-geocode queries through it.
     */
    private GeocodeSearch geocoderSearch;
    private PoiResult poiResult;
    /**
     * Replaced by a freshly inflated view on each getInfoWindow call.
     */
    private View infoWindow;
    /**
     * Last row tapped in the search popup, and null until then; the confirm click returns nothing
     * while it is null.
     */
    private LocationListPop locationListPop;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a second register call off this instance, which EventBus would reject
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The MapView must receive onCreate before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        initMap();
        // Posted to the decor view so it runs after the first layout pass; read directly in
        // onCreate, the measured height would still be 0.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                topBarHeight = top_bar.getMeasuredHeight();

            }
        });

    }


    /**
     * Being static, it is shared by every instance and keeps the last measured value; it is 0
     * until the posted runnable has run.
     */
    public static int topBarHeight = 0;

    @SuppressLint("NewApi")
    public void onEventMainThread(LocationEvent location) {
        // The first fix stops LocationUtil, so later fixes do not keep moving the camera or adding
        // markers.
        if (context != null) {
            LocationUtil.getInstance(context).stop();
        }

        if (location != null) {

            // The camera uses zoom 14, tilt 30 degrees and bearing 0, the same view used for the
            // intent extras and for list picks.
            aMap.moveCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(
                            location.getGeoLat(), location.getGeoLng()), 14,
                            30, 0)));
            // Anchor 0.5, 0.5 centres the marker image on the point; the marker is not kept, so
            // aMap.clear in a list pick removes it as well.
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(
                            new LatLng(location.getGeoLat(), location
                                    .getGeoLng())).title("我的位置"));
            marker.showInfoWindow();
            hideSoftInput();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //获取icon_loaction在窗口中的位置
        super.onWindowFocusChanged(hasFocus);
        int[] iconLocation = new int[2];
        icon_loaction.getLocationInWindow(iconLocation);
    }


    /**
     * 初始化地图
     */
    private void initMap() {
        // The null check lets initMap run more than once while wiring the listeners and geocoder
        // only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnCameraChangeListener(this);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Any extras at all choose this branch, so the device location is not requested and no
        // marker is added; only the camera moves.
        if (getIntent().getExtras() != null) {
            // Coordinates arrive as strings, the same form in which the confirm click returns
            // them.
            double lng = CommonUtil.null2Double(getIntent().getExtras().getString("lng"));
            double lat = CommonUtil.null2Double(getIntent().getExtras().getString("lat"));
            aMap.moveCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(
                            lat, lng), 14,
                            30, 0)));
        } else {
            if (context != null) {
                // The fix is delivered later as a LocationEvent to onEventMainThread.
                LocationUtil.getInstance(context).start();

        }
        }



    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // Runs each time the camera settles; the query uses the new centre, radius 0 and the AMap
        // coordinate system, and the answer comes back asynchronously in onRegeocodeSearched.
        LatLonPoint latLonPoint = new LatLonPoint(position.target.latitude, position.target.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 0f,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {


    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }


    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(double lng, double lat, String title) {
        // Takes longitude first while LatLng takes latitude first, so callers pass (lng, lat).
        Marker marker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(
                        new LatLng(lat, lng))
                .title(title));
        marker.showInfoWindow();//设置默认显示一个infowinfow
    }

    @Override
    protected void hideSoftInput() {
        // inputMethodManager is set in setView; before that, or when no view has focus, nothing
        // happens.
        if (inputMethodManager != null) {
            View v = getWindow().getCurrentFocus();
            if (v != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                mEtSearch.clearFocus();
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the tap to the map's default handling instead of consuming it.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is passed on to the MapView, which the AMap SDK needs in order to
        // run and release the map.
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
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflates a new view with no parent on every call; because a view is always returned,
        // getInfoContents is not consulted.
        infoWindow = getLayoutInflater().inflate(R.layout.c_view_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {

        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        // null2String covers a marker that has no title.
        titleUi.setText(CommonUtil.null2String(title));
    }


    @Override
    protected int getContentView() {
        return R.layout.c_activity_map;
    }

    @Override
    protected void setView() {
        // The popup is created before the listeners below, which all refer to it.
        locationListPopWindow = new LocationListPopWindow(this);
        getLayoutInflater().inflate(R.layout.location_pop, null);
        // Stored for hideSoftInput, which does nothing until this is set.
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Replaces whatever the layout put in parentGroup with one white 16sp label; the click
        // listener sits on the group, so the whole group is the tap target.
        parentGroup.removeAllViews();
        TextView tv = new TextView(context);
        tv.setTextColor(0xffffffff);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(0, 0, 9, 0);
        tv.setText("确定");
        parentGroup.addView(tv);


        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // locationListPop is set by any row tap, including a type 1 city row, so
                // confirming right after drilling into a city returns that city row.
                if (locationListPop != null) {
                    Bundle b = new Bundle();
                    // Doubles become strings by concatenation, e.g. 120.15 gives "120.15"; "addr"
                    // joins province, city and address with no separator, so "A", "B", "C" gives
                    // "ABC".
                    b.putString("lng", locationListPop.lng + "");
                    b.putString("lat", locationListPop.lat + "");
                    b.putString("addr", locationListPop.provinceName + locationListPop.city + locationListPop.address);
                    setResult(RESULT_OK, new Intent().putExtras(b));
                    CMapActivity.this.finish();

                }
            }
        });

        mEtSearch.setSearchListener(new SearchEdt.SearchListener() {
            @Override
            public void onSearch(String keyWord) {
                //搜索回调

                locationListPopWindow.showAtLocation(mEtSearch, Gravity.BOTTOM, 0, 0);

                // bottom_v is grown to the popup's height while the popup is shown, and onDismiss
                // sets it back to 0.
                bottom_v.getLayoutParams().height = locationListPopWindow.getHeight();
                hideSoftInput();
                // The query is re-read from the field and trimmed instead of using keyWord.
                String queryStr = mEtSearch.getText().toString().trim();
                locationListPopWindow.seach(queryStr, "", true);
            }
        });

        locationListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottom_v.getLayoutParams().height = 0;
            }
        });

        locationListPopWindow.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tap replaces the remembered row, even one that only drills down a level.
                locationListPop = null;
                locationListPop = (LocationListPop) parent.getAdapter().getItem(position);
                // Type 1 rows reload the list for that city code; every other type is a place to
                // show on the map.
                if (locationListPop.type == 1) {
                    locationListPopWindow.setCityCode(locationListPop.cityCode);
                    locationListPopWindow.getRefreshLayout().beginRefreshing();
                } else {
                    // Clearing removes every marker, including the device-position one, so only
                    // the picked place stays marked.
                    aMap.clear();
                    addMarkersToMap(locationListPop.lng, locationListPop.lat, locationListPop.address);
                    aMap.moveCamera(CameraUpdateFactory
                            .newCameraPosition(new CameraPosition(new LatLng(
                                    locationListPop.lat, locationListPop.lng), 14,
                                    30, 0)));
                    // The row is flagged as selected and handed back to the adapter.
                    locationListPop.selected = true;
                    locationListPopWindow.getAdapter().update(locationListPop);
                }
            }
        });
    }

    @Override
    public void initData() {

    }
}
