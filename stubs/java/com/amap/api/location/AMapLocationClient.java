/*
 * Stand-in for the AMap location SDK (no registry serves it): locates with the device's own
 * android.location.LocationManager. startLocation delivers one AMapLocation to the listener on the
 * main thread: the newest last known location of the enabled providers, with its Geocoder
 * address when one is found, or, when there is none, an AMapLocation with an error code.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/** One-shot device location for an AMapLocationListener. */
public class AMapLocationClient {
    private static final int ERROR_NO_LOCATION = 4;
    private static final int ERROR_NO_PERMISSION = 12;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            AMapLocationListener l = listener;
            if (l != null) {
                l.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return new AMapLocation(ERROR_NO_LOCATION, "no location service");
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last == null || (last.isFromMockProvider() && !option.mockEnable)) {
                    continue;
                }
                if (best == null || last.getTime() > best.getTime()) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_PERMISSION, "no location permission");
        }
        if (best == null) {
            return new AMapLocation(ERROR_NO_LOCATION, "no last known location");
        }
        AMapLocation location = new AMapLocation(best);
        fillAddress(location);
        return location;
    }

    /** Adds the Geocoder's address for the point, if the device has a geocoder that knows it. */
    private void fillAddress(AMapLocation location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address a = found.get(0);
            location.city = a.getLocality() != null ? a.getLocality() : "";
            location.district = a.getSubLocality() != null ? a.getSubLocality() : "";
            location.road = a.getThoroughfare() != null ? a.getThoroughfare() : "";
            location.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0)
                    : location.city + location.district + location.road;
        } catch (IOException e) {
            // no address for this point; the coordinates stand alone
        }
    }
}
