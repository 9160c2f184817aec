/*
 * Stand-in for com.amap.api.location.AMapLocationListener of the AMap location SDK (not served by
 * any registry).
 */
package com.amap.api.location;

/**
 * Receives the fixes of an {@link AMapLocationClient} on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
