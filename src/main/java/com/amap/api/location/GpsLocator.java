/*
 * Registers GPS location and satellite-status listeners on a LocationManager and reports status
 * back through the callback object. startLocationUpdates adds the status listener and two GPS
 * update requests, all delivered on the main looper; stopLocationUpdates removes the same three,
 * so the two methods are meant to be called as a pair. Status events reach onGpsStatusChanged
 * through dispatchGpsStatus. That handler stamps callback.i when enough satellites are in the fix
 * and calls callback.b(false) when GPS stops.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Iterator;

public class GpsLocator {
	public LocationManager locationManager = null;
	Context context;
	a callback;
	a.a_2 holder;
	LocationListener fallbackListener = new e(this);
	LocationListener updateListener = new f(this);
	private final GpsStatus.Listener gpsStatusListener = new g(this);

	// Lets the GPS status listener reach the private handler below.
	static void dispatchGpsStatus(GpsLocator locator, int event, GpsStatus status) {
		locator.onGpsStatusChanged(event, status);
	}

	GpsLocator(Context context, LocationManager locationManager, a.a_2 holder, a callback) {
		this.context = context;
		this.locationManager = locationManager;
		this.callback = callback;
		this.holder = holder;
	}

	void startLocationUpdates(long minTime, float minDistance) {
		try {
			Looper mainLooper = this.context.getMainLooper();
			// Gives the calling thread a Looper if it has none; the update requests themselves
			// pass the main looper explicitly.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}

			this.locationManager.addGpsStatusListener(this.gpsStatusListener);
			this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this.updateListener, mainLooper);
			// A second request on the same provider, with a fixed 5000 ms interval and no distance
			// threshold, regardless of the caller's values.
			this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 0.0F, this.fallbackListener, mainLooper);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	void onStart() {
	}

	void stopLocationUpdates() {
		if (this.updateListener != null) {
			this.locationManager.removeUpdates(this.updateListener);
		}

		if (this.gpsStatusListener != null) {
			this.locationManager.removeGpsStatusListener(this.gpsStatusListener);
		}

		if (this.fallbackListener != null) {
			this.locationManager.removeUpdates(this.fallbackListener);
		}

	}

	// Event 4: satellite status update; event 2: GPS stopped.
	private void onGpsStatusChanged(int event, GpsStatus status) {
		if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
			int maxSatellites = status.getMaxSatellites();
			Iterator<GpsSatellite> iterator = status.getSatellites().iterator();
			int usedInFix = 0;

			// Stops at the end of the list or once the count passes getMaxSatellites.
			while(iterator.hasNext() && usedInFix <= maxSatellites) {
				GpsSatellite satellite = iterator.next();
				if (satellite.usedInFix()) {
					++usedInFix;
				}
			}

			// Example: three of four visible satellites used in the fix gives usedInFix 3, so the
			// current elapsed-realtime clock is stored; with two, nothing is written.
			if (usedInFix >= 3) {
				this.callback.i = SystemClock.elapsedRealtime();
			}
		} else if (event != GpsStatus.GPS_EVENT_STARTED) {
			if (event == GpsStatus.GPS_EVENT_STOPPED) {
				this.callback.b(false);
			}
		}

	}
}
