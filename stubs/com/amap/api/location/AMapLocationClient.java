/*
 * Stand-in for the AMap location SDK, which is not served: takes fixes from Android's
 * LocationManager (GPS for Device_Sensors, network for Battery_Saving, both for Hight_Accuracy),
 * reports the last known one right away when the cache is allowed, fills the address parts from
 * Geocoder on a background thread when needAddress is set, and calls the listener on the main
 * thread. A missing location permission is reported with error code 12.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private static final String TAG = "AMapLocationClient";
    private static final int ERROR_NO_PERMISSION = 12;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started = false;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = providersFor(manager);
        started = true;
        try {
            if (option.locationCacheEnable) {
                Location last = null;
                for (String provider : providers) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (last == null || l.getTime() > last.getTime())) {
                        last = l;
                    }
                }
                if (last != null) {
                    final Location fix = last;
                    mainHandler.post(new Runnable() {
                        public void run() {
                            onFix(fix);
                        }
                    });
                    if (isOnce()) {
                        return;
                    }
                }
            }
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, option.interval, 0f, systemListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
            stopLocation();
            deliver(new AMapLocation("", ERROR_NO_PERMISSION));
        }
    }

    public void stopLocation() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(systemListener);
    }

    // Ends the client: no more fixes, and the listener is let go.
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private boolean isOnce() {
        return option.onceLocation || option.onceLocationLatest;
    }

    private List<String> providersFor(LocationManager manager) {
        List<String> wanted = new ArrayList<String>();
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        wanted.retainAll(manager.getAllProviders());
        return wanted;
    }

    // Runs on the main thread.
    private void onFix(Location location) {
        if (!started) {
            return;
        }
        if (isOnce()) {
            stopLocation();
        }
        final AMapLocation result = new AMapLocation(location);
        if (!option.needAddress || !Geocoder.isPresent()) {
            deliver(result);
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                fillAddress(result);
                deliver(result);
            }
        }).start();
    }

    /**
     * Only country, province, city, district and address are filled, from Android's Geocoder;
     * cityCode and adCode stay empty strings, whereas the AMap SDK fills them from its own address
     * lookup.
     */
    private void fillAddress(AMapLocation result) {
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> list = geocoder.getFromLocation(result.getLatitude(), result.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return;
            }
            Address a = list.get(0);
            result.country = text(a.getCountryName());
            result.province = text(a.getAdminArea());
            result.city = text(a.getLocality());
            result.district = text(a.getSubLocality());
            StringBuilder line = new StringBuilder();
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                if (i > 0) {
                    line.append(' ');
                }
                line.append(a.getAddressLine(i));
            }
            result.address = line.toString();
        } catch (Exception e) {
            Log.w(TAG, "geocoder failed", e);
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private void deliver(final AMapLocation result) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }
}
