/*
 * Robolectric tests for two map screens. CMapActivity centres on a location fix, searches a place
 * and hands back its coordinates and address as the activity result. CShowMapActivity is opened by
 * a deep link, shows the linked address and offers navigation through installed map apps.
 * ShadowPlaces replaces the device Geocoder, and setUp refills its static place list and failure
 * flag before each test. Location fixes go in through the shadowed LocationManager. Tests then
 * read view text, the latest popup window and the intents or results each activity records.
 */
package com.zenvalin.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.zenvalin.android.ui.activity.CMapActivity;
import com.zenvalin.android.ui.activity.CShowMapActivity;
import com.zenvalin.android.util.LocationUtil;
import com.amap.api.location.LocationManagerProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import core.view.SearchEdt;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 53 (pick a location) and 54 (show an address, navigate); AMap search asks the device geocoder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapJobsTest.ShadowPlaces.class)
public class MapJobsTest {
    /**
     * The Robolectric application for the current test; setUp replaces it before each test.
     */
    private Application app;
    /**
     * Taken from the current application, so simulated fixes reach the listeners registered by the
     * activity under test.
     */
    private LocationManager locationManager;

    /** The device geocoder: knows the places the test gives it. */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        /**
         * Static, so it is shared by every instance and can outlive a test; setUp clears it and
         * adds the one known place.
         */
        static final List<Address> places = new ArrayList<>();
        /**
         * When true, reverse lookups fail through onError instead of answering, which drives the
         * no-marker test.
         */
        static boolean down;

        /**
         * Reports a geocoder as present whatever the emulated device has.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Answers at once on the calling thread with every place whose feature name contains the
         * query; max is ignored. For example, a search for "中山陵" returns the single place built in
         * setUp.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(places.stream().filter(a -> a.getFeatureName().contains(name)).collect(Collectors.toList()));
        }

        /**
         * Ignores the coordinates and max and returns the whole place list, so any point resolves
         * to the setUp place unless down is set.
         */
        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            if (down) listener.onError("no network");
            else listener.onGeocode(places);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Application-scoped services and singletons are read from this instance, so it must be
        // set before the reflective reset below.
        app = RuntimeEnvironment.getApplication();
        // LocationUtil and LocationManagerProxy are process singletons; each test has a new application.
        for (Class<?> c : new Class<?>[]{LocationUtil.class, LocationManagerProxy.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only fields typed as the class itself are cleared, and set(null, null) needs
                // them to be static.
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        locationManager = app.getSystemService(LocationManager.class);
        // Enables the network provider, which is the provider feedFix reports its fix through.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The coordinates 32.0643/118.8485 match the deep link in openShowMap and the lat/lng
        // extras the pick test expects.
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("中山陵");
        place.setAdminArea("江苏省");
        place.setLocality("南京市");
        place.setThoroughfare("石象路");
        place.setAddressLine(0, "江苏省南京市玄武区石象路7号");
        place.setLatitude(32.0643);
        place.setLongitude(118.8485);
        // Clearing before adding keeps exactly one place even when static state survives from an
        // earlier test.
        ShadowPlaces.places.clear();
        ShadowPlaces.down = false;
        ShadowPlaces.places.add(place);
    }

    /**
     * Feeds one network fix at 32.04/118.78, stamped with the current time, then idles the main
     * looper so callbacks posted there run before the test reads the map.
     */
    private void feedFix() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(32.04);
        fix.setLongitude(118.78);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Collects text depth-first in child order. A TextView adds its own text, a ViewGroup adds its
     * children's texts, and any other view adds nothing, so a row with a title then an address
     * yields [title, address].
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private CShowMapActivity openShowMap() {
        // The lat/lng in the link equal the place set up in setUp.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dangjianapp://toShowMap?lng=118.8485&lat=32.0643"));
        // Resolving through the package manager ties the test to the manifest's intent filter; if
        // nothing matches, resolveActivity yields null and this line fails.
        link.setComponent(app.getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName());
        CShowMapActivity a = Robolectric.buildActivity(CShowMapActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * The result is the most recent popup window the application has shown, so it is null only
     * while no popup has ever appeared in this test.
     */
    private PopupWindow tapNavigate(Activity a) {
        ((View) a.findViewById(R.id.parentGroup)).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void pickLocationFromFixAndSearch() {
        CMapActivity a = Robolectric.buildActivity(CMapActivity.class, new Intent(app, CMapActivity.class)).setup().get();
        MapView map = (MapView) a.findViewById(R.id.map);
        feedFix();
        // The camera target must follow the fix fed above.
        LatLng centre = map.getMap().getCameraPosition().target;
        assertEquals(32.04, centre.latitude, 1e-9);
        assertEquals(118.78, centre.longitude, 1e-9);
        assertTrue(texts(map).contains("我的位置"));

        SearchEdt search = (SearchEdt) a.findViewById(R.id.mEtSearch);
        search.getEt_search().setText("中山陵");
        search.getEt_search().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        // The second text joins admin area, locality and thoroughfare: 江苏省 + 南京市 + 石象路 gives
        // 江苏省南京市石象路.
        assertEquals("[中山陵, 江苏省南京市石象路]", texts(row).toString());
        list.performItemClick(row, 0, 0);
        // After the row is picked the map must carry a marker titled with the place's feature
        // name.
        assertTrue(texts(map).contains("中山陵"));

        ((View) a.findViewById(R.id.parentGroup)).performClick();
        // Confirming returns RESULT_OK with string extras. The addr is admin area + locality +
        // feature name: 江苏省 + 南京市 + 中山陵.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("118.8485", result.getStringExtra("lng"));
        assertEquals("32.0643", result.getStringExtra("lat"));
        assertEquals("江苏省南京市中山陵", result.getStringExtra("addr"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void deepLinkShowsAddressAndNavigatesWithAMap() {
        CShowMapActivity a = openShowMap();
        MapView map = (MapView) a.findViewById(R.id.map);
        // The camera starts on the linked coordinates, before any fix arrives.
        assertEquals(32.0643, map.getMap().getCameraPosition().target.latitude, 1e-9);
        // The marker text is the address line from the reverse lookup, which returns the setUp
        // place.
        assertTrue(texts(map).contains("江苏省南京市玄武区石象路7号"));
        feedFix();
        assertTrue(texts(map).contains("我的位置"));

        // Only this package is installed, so the other map button must stay hidden.
        install("com.autonavi.minimap");
        View menu = tapNavigate(a).getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.btn_baidu).getVisibility());
        menu.findViewById(R.id.btn_gd).performClick();
        String uri = shadowOf(a).getNextStartedActivity().getDataString();
        // The launched URI must carry the linked point and, as poiname, the address line found for
        // it.
        assertTrue(uri, uri.startsWith("androidamap://viewMap?") && uri.contains("&lat=32.0643&lon=118.8485&poiname=江苏省南京市玄武区石象路7号"));
    }

    @Test
    public void navigateOffersOnlyInstalledMapAppsAndWaitsForFix() {
        CShowMapActivity a = openShowMap();
        // Before any fix, tapping navigate shows no popup at all.
        assertNull(tapNavigate(a));
        feedFix();
        View menu = tapNavigate(a).getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.btn_baidu).getVisibility());
        // With a fix but no map app installed, the menu appears with both buttons hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.btn_gd).getVisibility());

        install("com.baidu.BaiduMap");
        menu = tapNavigate(a).getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_baidu).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_gd).getVisibility());
        menu.findViewById(R.id.btn_baidu).performClick();
        Intent baidu = shadowOf(a).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // The route origin is the fed fix, 32.04,118.78, and not the linked destination.
        assertTrue(baidu.getDataString().contains("origin=latlng:32.04,118.78"));
    }

    @Test
    public void failedAddressLookupAddsNoMarkerAndClosedMapLeavesEventBus() {
        // Set before opening, so the address lookup made while the screen starts fails.
        ShadowPlaces.down = true;
        CShowMapActivity a = openShowMap();
        assertTrue(((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers().isEmpty());
        // A second screen for the same link is created and then destroyed; it must no longer be
        // registered with the default EventBus.
        CShowMapActivity closed = Robolectric.buildActivity(CShowMapActivity.class, a.getIntent()).setup().destroy().get();
        assertFalse(EventBus.getDefault().isRegistered(closed));
    }
}
