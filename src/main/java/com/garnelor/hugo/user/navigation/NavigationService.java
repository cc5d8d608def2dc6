/*
 * Runs an Android service that feeds fused location fixes into a Navigation object and raises
 * "NoGPS" or "BadGPS" broadcasts when good fixes stop arriving. onCreate builds the location
 * client and request and starts updates at once, and onStartCommand hands the intent's destination
 * and route legs to the Navigation. Each fix goes through the callback to
 * Navigation.onLocationUpdate, together with the listener and receiver class that clients set
 * through the binder. A fix is good when its accuracy is at most 300 metres. prevLocation keeps
 * the last good fix, and a 60-second timer checks its age against 300 seconds.
 */
package com.garnelor.hugo.user.navigation;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.garnelor.hugo.user.navigation.model.Legs;
import com.garnelor.hugo.user.navigation.model.NavigationResponse;

import java.util.ArrayList;

public class NavigationService extends Service {
    private final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Derived from the update interval: 10000 / 10 = 1000 ms.
     */
    private final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 10;
    private final float SMALLEST_DISPLACEMENT_METERS = 10;
    private final int ACCURACY_THRESHHOLD = 300;
    private Class<?> mBackgroundReceiverClass;
    private Location mCurrentLocation;
    private Listener mListener;
    /**
     * Static, so the last good fix outlives a single service instance in the process; its time is
     * the reference for both GPS broadcasts.
     */
    private static Location prevLocation;
    /**
     * Bound to the looper of the thread that constructs the service, and used only for the
     * repeating no-GPS check.
     */
    private Handler handler = new Handler();
    private final IBinder mBinder = new NavigationServiceBinder();

    /**
     * Fixes keep reaching Navigation afterwards, only with a null listener.
     */
    public void clearListener() {
        mListener = null;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sIsRunning = true;
        // Reset before initLocationClient, because startLocationUpdates does nothing while this
        // static flag is true, and a value left by an earlier instance would skip the request.
        mRequestingLocationUpdates = false;
        initLocationClient();
        // The location callback dereferences navigation, so it must be set before any fix is
        // delivered.
        navigation = new Navigation();
        // The first no-GPS check runs 60 seconds after creation.
        handler.postDelayed(runnable, 60 * 1000);
    }

    @Override
    public void onDestroy() {
        sIsRunning = false;
        stopLocationUpdates();
        // Removing the pending check stops the runnable from rescheduling itself after the service
        // is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    protected FusedLocationProviderClient mFusedLocationProviderClient;
    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new StringBuilder().append("Start Command ").append(flags);
        Location destination = null;
        ArrayList<Legs> payloads = new ArrayList<>();
        // With no extras, destination stays null and the route already held by navigation is left
        // unchanged.
        if (intent != null && intent.getExtras() != null) {
            destination = intent.getParcelableExtra("destination");
            payloads = intent.getParcelableArrayListExtra("routeLegs");
        }

        if (destination != null) {
            navigation.setRouteLegs(payloads, destination);
        }

        if (!mRequestingLocationUpdates) {
            startLocationUpdates();
        }
        // If the system kills the service, it is restarted with the last intent redelivered, so
        // the destination and legs are applied again.
        return START_REDELIVER_INTENT;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    /**
     * Returned from onBind. getService gives a bound client this instance, so it can call
     * setListener, setBackgroundReceiverClass and getNavigation.
     */
    public class NavigationServiceBinder extends Binder {
        public NavigationService getService() {
            return NavigationService.this;
        }
    }

    protected LocationRequest mLocationRequest;

    private Navigation navigation;

    public static boolean isRunning() {
        return sIsRunning;
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest
                .setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT_METERS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void initLocationClient() {

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                for (Location location : locationResult.getLocations()) {
                   // An empty or null leg list means there is nothing left to navigate, so updates
                   // stop and the rest of this batch is dropped.
                   if (navigation.getRouteLegList() == null || navigation.getRouteLegList().size() == 0) {
                       stopLocationUpdates();
                       break;
                   }
                   mCurrentLocation = location;
                   // The first fix seeds prevLocation even when it is inaccurate, so the
                   // 300-second clock starts from it.
                   if (prevLocation == null)
                       prevLocation = mCurrentLocation;

                   // Example: a fix with 50 m accuracy moves prevLocation forward and clears both
                   // alarm flags, so a later alarm can fire again. A fix with 350 m accuracy
                   // instead checks how old the last good fix is.
                   if (checkAccuracy(location) != ACCURACY_THRESHHOLD_BAD) {
                       prevLocation = mCurrentLocation;
                       isBroadCastNoGPS = false;
                       isBroadCastBadGPS = false;
                   }
                   else {
                       sendBadGpsBroadcast();
                   }

                    // Bad fixes are still forwarded; accuracy only affects prevLocation and the
                    // alarms.
                    navigation.onLocationUpdate(getApplicationContext(), mCurrentLocation, mListener, mBackgroundReceiverClass);
                }
            }
        };

        // The request must be built before startLocationUpdates passes it to the client.
        createLocationRequest();
        startLocationUpdates();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setBackgroundReceiverClass(Class<?> backgroundReceiverClass) {
        this.mBackgroundReceiverClass = backgroundReceiverClass;
    }

    private LocationCallback mLocationCallback;
    private static boolean mRequestingLocationUpdates = false;

    @SuppressLint("MissingPermission")
    protected void startLocationUpdates() {
        // A second call while updates are already on does nothing.
        if (!mRequestingLocationUpdates) {
            // At least one of the fine or coarse permissions is needed; with neither, the method
            // returns without requesting updates.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mRequestingLocationUpdates = true;
            // The last known fix fills mCurrentLocation until the callback overwrites it.
            mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    if (task.isSuccessful()) {
                        mCurrentLocation = task.getResult();
                    }
                }
            });
            // A null looper makes fixes arrive on the calling thread's looper.
            mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        }
    }

    protected void stopLocationUpdates() {
        // Returns at once when updates are not running, so onDestroy and the callback can both
        // call this method.
        if (!mRequestingLocationUpdates) {
            return;
        }
        mRequestingLocationUpdates = false;
        mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
    }

    public interface Listener {
        void onNavigationResponse(NavigationResponse response);
    }

    private final static int ACCURACY_THRESHHOLD_GOOD = 1;
    private final static int ACCURACY_THRESHHOLD_BAD= 2;

    private int checkAccuracy (Location currlocation) {
        // Accuracy is a radius in metres: 301 counts as bad, and exactly 300 counts as good.
        if (currlocation.getAccuracy() > 300) {
            return ACCURACY_THRESHHOLD_BAD;
        }
        return ACCURACY_THRESHHOLD_GOOD;
    }

    /**
     * Reschedules itself every 60 seconds from onCreate until onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendNoGpsBroadcast();
            handler.postDelayed(this, 60 * 1000);
        }
    };

    private void sendNoGpsBroadcast() {
        if (prevLocation != null) {
            long time = System.currentTimeMillis();
            // Age of the last good fix in whole seconds. For example, a fix 301500 ms old gives
            // 301, which meets the 300 limit.
            int delta = (int) ((time - prevLocation.getTime()) / 1000);
            if (delta >= 300) {
                // Either flag blocks both alarms, and only a good fix clears them, so each outage
                // sends at most one alarm.
                if (!isBroadCastNoGPS && !isBroadCastBadGPS) {
                    isBroadCastNoGPS = true;
                    Intent intent = new Intent();
                    intent.setAction("NoGPS");
                    // An ordered broadcast that carries only the action name and requires no
                    // receiver permission.
                    getApplicationContext().sendOrderedBroadcast(intent, null);
                }
            }
        }
    }

    private void sendBadGpsBroadcast() {
        if (prevLocation != null) {
            long time = System.currentTimeMillis();

            int delta = (int) ((time - prevLocation.getTime()) / 1000);
            new StringBuilder().append("Location Bad GPS:").append(time).append(",").append(prevLocation.getTime()).append(",").append(delta).append(
                            ", ").append(isBroadCastBadGPS);
            if (delta >= 300) {
                if (!isBroadCastBadGPS && !isBroadCastNoGPS) {
                    isBroadCastBadGPS = true;
                    Intent intent = new Intent();
                    intent.setAction("BadGPS");
                    getApplicationContext().sendOrderedBroadcast(intent, null);
                }
            }
        }
    }

    /**
     * Static, so these flags are shared across the process and keep their values after the service
     * is destroyed.
     */
    private static boolean sIsRunning;
    private static boolean isBroadCastNoGPS;
    private static boolean isBroadCastBadGPS;
}
