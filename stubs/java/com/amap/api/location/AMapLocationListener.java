/*
 * Stand-in for the AMap location SDK (no registry serves it): told the location that
 * AMapLocationClient found, or why it found none.
 */
package com.amap.api.location;

/** Receives the result of AMapLocationClient.startLocation. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
