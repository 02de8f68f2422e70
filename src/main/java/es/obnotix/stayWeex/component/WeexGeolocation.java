/*
 * Weex module that answers JavaScript with the device's cached position and requests no new fix.
 * get checks the location permissions, asks LocationManager for the GPS provider's last fix and
 * then the network provider's, and sends one map to the callback whatever the outcome.
 */
package es.obnotix.stayWeex.component;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * The "nat/geolocation" module: the device's last known position.
 */
public class WeexGeolocation extends WXModule
{

    /**
     * Answers latitude, longitude and accuracy from GPS, else from the network, or an error when
     * the location permission is missing or no position is known.
     */
    @JSMethod(uiThread = false)
    public void get(JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        Map<String, Object> result = new HashMap<>();

        // One permission is enough, and the error is sent only when both fine and coarse are
        // denied. Without either, getLastKnownLocation would throw a SecurityException.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            result.put("error", "location permission denied");
            callback.invoke(result);
            return;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A last known fix can be old or null, for example before any provider has located the
        // device. The network provider is asked only when GPS has none.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (location == null) {
            result.put("error", "no location available");
        } else {
            result.put("latitude", location.getLatitude());
            result.put("longitude", location.getLongitude());
            result.put("accuracy", location.getAccuracy());
        }
        // The callback is invoked once per call. The map holds either the error key or the three
        // position keys, never both.
        callback.invoke(result);
    }
}
