/*
 * A worker thread picks the newest last known fix among the enabled providers and reverse-geocodes
 * it into a BDLocation. Back on the main thread, the result's fields are stored in Variable and
 * the listener is called. No new fix is requested, so a device without any stored fix always ends
 * in onReceiveLocationFail. Geocoder lookups are synchronous, which is why they run off the main
 * thread.
 */
package com.zenbefen.android.library.baidumap.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

import java.util.List;

/**
 * The device's last known location, with its address from the Geocoder. A found location is kept
 * in Variable.
 */
public class LocationUtil {

    public static void getLocation(final Context context, final CurrentLocationListener listener) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The handler is bound to the main looper, so results reach the UI thread whatever thread
        // called getLocation.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Location best = null;
                // Only enabled providers are listed. With none enabled, best stays null and the
                // lookup fails.
                for (String provider : manager.getProviders(true)) {
                    try {
                        Location location = manager.getLastKnownLocation(provider);
                        // The newest fix wins. For example, gps at time 1000 and network at 1500
                        // gives the network fix.
                        if (location != null && (best == null || location.getTime() > best.getTime())) {
                            best = location;
                        }
                    } catch (SecurityException e) {
                        // no permission for this provider
                    }
                }
                // Geocoding happens here on the worker thread. A failed geocode still yields a
                // result with coordinates only.
                final BDLocation result = best == null ? null : describe(context, best);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onReceiveLocationFail();
                            return;
                        }
                        // Variable is written before the listener runs, so the listener can
                        // already read it. The address fields are null when geocoding found
                        // nothing.
                        Variable.LAT = String.valueOf(result.getLatitude());
                        Variable.LNG = String.valueOf(result.getLongitude());
                        Variable.LOCATION_PROVINCE_NAME = result.getProvince();
                        Variable.LOCATION_CITY_NAME = result.getCity();
                        Variable.LOCATION_DISTRICT_NAME = result.getDistrict();
                        Variable.LOCATION_ADDRESS = result.getAddrStr();
                        listener.onReceiveLocationSuccess(result);
                    }
                });
            }
        }).start();
    }

    private static BDLocation describe(Context context, Location location) {
        BDLocation result = new BDLocation();
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        try {
            // Only one match is requested. Its first address line becomes the address string.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                result.setProvince(address.getAdminArea());
                result.setCity(address.getLocality());
                result.setDistrict(address.getSubLocality());
                result.setAddrStr(address.getAddressLine(0));
            }
        } catch (Exception e) {
            // the location stands without its address
        }
        return result;
    }
}
