// Stand-in for the old AMap location SDK's AMapLocationListener: an android LocationListener that
// is also handed each fix as an AMapLocation.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
