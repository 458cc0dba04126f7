// Stand-in for the AMap search SDK's GeocodeResult (see core.DeviceGeocoder); the app runs no
// forward geocode, so none is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
