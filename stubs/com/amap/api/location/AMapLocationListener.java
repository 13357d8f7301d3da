/*
 * Stand-in for the AMap location SDK, which is not served: the callback that receives each fix
 * (or an error report) from AMapLocationClient, always on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
