/*
 * Stand-in for the fused location provider of a device's Play services, which a Robolectric
 * device lacks: LocationServices hands out a location client that answers from the device's own
 * LocationManager (its GPS provider: the last known fix, and each new fix passed on to the
 * callbacks the app registered), and a settings client that reports the location settings
 * satisfied while the device's location is on.
 */
package com.garnelor.manjago.testing;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.Collections;

@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager device = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Proxy.newProxyInstance accepts only interfaces, so this cast works only while
        // FusedLocationProviderClient is an interface.
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    // Dispatch goes by method name alone, so every overload of a name takes the
                    // same branch.
                    switch (method.getName()) {
                        case "getLastLocation":
                            // With no simulated fix the GPS provider has no last known location,
                            // and the task succeeds with a null result rather than failing.
                            return Tasks.forResult(device.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                        case "requestLocationUpdates":
                            // Only the three-argument overload whose second argument is a
                            // LocationCallback registers anything. The request's interval and
                            // priority are ignored, and other overloads still get a successful
                            // task.
                            if (args.length == 3 && args[1] instanceof LocationCallback) {
                                LocationCallback callback = (LocationCallback) args[1];
                                LocationListener forward = fix -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
                                // A minimum time and distance of 0 pass on every simulated fix. A
                                // null looper falls back to the main looper, so callbacks run when
                                // a test idles it.
                                device.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, forward,
                                        args[2] != null ? (Looper) args[2] : Looper.getMainLooper());
                            }
                            return Tasks.forResult(null);
                        case "equals":
                            // Object's methods also reach the handler, so equality is by identity,
                            // and the hash below matches it.
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return "fused location stand-in";
                        default:
                            // Task-returning methods get an already successful task; any other
                            // method gets null.
                            return method.getReturnType() == com.google.android.gms.tasks.Task.class ? Tasks.forResult(null) : null;
                    }
                });
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Context context) {
        LocationManager device = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return (SettingsClient) Proxy.newProxyInstance(SettingsClient.class.getClassLoader(),
                new Class<?>[]{SettingsClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "checkLocationSettings":
                            // This is read at call time, so enabling location after the check
                            // changes later answers only. When location is off, the plain
                            // ApiException is not a ResolvableApiException, so it offers no
                            // resolution the app could start.
                            return device.isLocationEnabled()
                                    ? Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, null)))
                                    : Tasks.forException(new ApiException(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            // Every other method, toString aside, gets a successful task holding
                            // TRUE.
                            return method.getName().equals("toString") ? "location settings stand-in" : Tasks.forResult(Boolean.TRUE);
                    }
                });
    }
}
