/*
 * Receives broadcasts carrying a geofence trigger event, a batch of location fixes, or requests to
 * start location updates, and handles them in one pass before returning. onReceive copies the
 * intent extras into fields, builds the location and geofencing clients, and calls onConnected,
 * which processes the geofence event, then the fixes, then the start requests. Each valid fix is
 * saved and checked against the pending geofence, the static geofences and the active geofence,
 * then fed into an idle/moving state machine. When an idle stay is confirmed outside any active
 * geofence, a new geofence is registered at that spot. The steps share state only through the
 * context field, the two clients and objects stored under preference keys (transit, location, GPS
 * and geofence status), so every helper assumes onReceive has already run.
 */
package com.garnelor.hugo.user.geofence.detector_receiver;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.collect.Lists;
import com.garnelor.hugo.user.geofence.model.GPSLocationStatus;
import com.garnelor.hugo.user.geofence.model.GeoLocation;
import com.garnelor.hugo.user.geofence.model.GeofenceLocation;
import com.garnelor.hugo.user.geofence.model.GeofencePlace;
import com.garnelor.hugo.user.geofence.model.GeofenceStatus;
import com.garnelor.hugo.user.geofence.model.HugoGeofence;
import com.garnelor.hugo.user.geofence.model.LocateRequest;
import com.garnelor.hugo.user.geofence.model.LocateResponse;
import com.garnelor.hugo.user.geofence.model.LocationStatus;
import com.garnelor.hugo.user.geofence.model.MacAddress;
import com.garnelor.hugo.user.geofence.model.StaticGeofence;
import com.garnelor.hugo.user.geofence.orm.GeoLocationORM;
import com.garnelor.hugo.user.geofence.orm.GeofenceLocationORM;
import com.garnelor.hugo.user.geofence.orm.GeofenceORM;
import com.garnelor.hugo.user.geofence.orm.GeofencePlaceORM;
import com.garnelor.hugo.user.geofence.orm.InvalidLocationORM;
import com.garnelor.hugo.user.geofence.orm.StaticGeofenceORM;
import com.garnelor.hugo.user.job_service.JobServiceScheduler;
import com.garnelor.hugo.user.models.Status;
import com.garnelor.hugo.user.statedetection.model.GeoLatLng;
import com.garnelor.hugo.user.statedetection.model.LocationState;
import com.garnelor.hugo.user.statedetection.model.StateWrapper;
import com.garnelor.hugo.user.statedetection.model.TransitStatus;
import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.hugo.user.utils.DateUtil;
import com.garnelor.hugo.user.utils.PrefUtil;
import com.garnelor.hugo.user.ws.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Processes location updates and geofence trigger events: tracks the transit state,
 * registers a geofence when the device stays idle and removes it again on exit.
 */
public class LocationUpdatingBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "GEOFENCE_TAG";

    /**
     * The LocalBroadcastManager this receiver and StaticGeofenceBroadcastReceiver are registered
     * with; the fixes, geofence events and start requests forwarded to them travel only through it.
     */
    private static LocalBroadcastManager registeredWith;

    /**
     * Registers this receiver and StaticGeofenceBroadcastReceiver with the app's
     * LocalBroadcastManager, once; every entry point of the detection calls it before forwarding.
     */
    public static synchronized void registerLocalReceivers(Context context) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        if (manager == registeredWith) {
            return;
        }
        manager.registerReceiver(new LocationUpdatingBroadcastReceiver(),
                new IntentFilter("com.garnelor.hugo.user.geofence.detector_receiver.LocationUpdatingBroadcastReceiver"));
        manager.registerReceiver(new StaticGeofenceBroadcastReceiver(),
                new IntentFilter("com.garnelor.hugo.user.geofence.detector_receiver.StaticGeofenceBroadcastReceiver"));
        registeredWith = manager;
    }

    /**
     * Set at the start of every onReceive and used by every helper, so no helper may be called
     * before onReceive.
     */
    private Context context;
    /**
     * Both clients are created in initClients; the stop methods check the fused client for null,
     * but the start and registration paths assume it already exists.
     */
    private GeofencingClient mGeofencingClient;
    private FusedLocationProviderClient mFusedLocationProviderClient;

    /**
     * Filled from the intent extras in onReceive and read once by onConnected; if the intent is
     * null they keep whatever values they already held.
     */
    private Bundle eventBundle;
    private Bundle locationBundle;
    private boolean startActivity;
    private boolean startGPSUpdating;

    /**
     * Drops every geofence still marked not entered, so registerGeofence always starts with at
     * most one pending geofence. It asks the geofencing client to remove their registrations by
     * id, then deletes the rows from the store.
     */
    private void clearGeofences() {
        List<HugoGeofence> geofences = GeofenceORM.getInstance().getAllNotEntered(context);
        for (HugoGeofence geofence : geofences) {
            List<GeofenceLocation> geoLocations = GeofenceLocationORM.getInstance().getLocationsByGeofenceId(context, geofence.id);
            geofence.setLocations(geoLocations);
        }

        List<String> geofenceIds = Lists.newArrayList();
        for (HugoGeofence geofence : geofences) {
            geofenceIds.add(geofence.id);
        }

        // The client call is skipped when nothing is pending, but the database delete below still
        // runs.
        if (!geofenceIds.isEmpty()) {
            removeRegisteredGeofences(geofenceIds);
        }

        GeofenceORM.getInstance().deleteUnentered(context);
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every call, so all
     * registered geofences report to GeofenceTrasitionBroadcastReceiver through one shared intent.
     */
    private PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(context, GeofenceTrasitionBroadcastReceiver.class);
        intent.setAction("com.garnelor.hugo.user.geofence.detector_receiver.GeofenceTrasitionBroadcastReceiver");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Packs the fix's coordinates and time with the state name from CommonUtil.getStateName and
     * hands it to the job scheduler instead of sending it from this receiver.
     */
    private void dispatchTransitState(Location trigLocation, int travelState) {
        LocationState locationState = new LocationState();
        locationState.location = new GeoLatLng();
        locationState.location.lat = trigLocation.getLatitude();
        locationState.location.lng = trigLocation.getLongitude();
        locationState.location.dateTime = trigLocation.getTime();
        locationState.travelState = CommonUtil.getStateName(travelState);
        JobServiceScheduler.getInstance().scheduleLocationState(context, locationState);
    }

    /**
     * Reports a stay as one static geofence of type TRIP, spanning from the geofence's startTime
     * to the given exit estimate. It returns without sending when onReceive has never stored a
     * user id, and both callbacks ignore the result.
     */
    private void sendTripGeofence(final HugoGeofence geofence, long timestamp) {
        String userId = PrefUtil.getInstance().getString(context, "USER_ID");

        if (userId == null) {
            return;
        }

        StaticGeofence myTrip = new StaticGeofence();
        myTrip.lat = geofence.lat;
        myTrip.lng = geofence.lng;
        myTrip.startTime = geofence.startTime;
        myTrip.endTime = timestamp;
        myTrip.transitionType = 2;
        myTrip.geofenceType = "TRIP";

        List<StaticGeofence> geofencePlaces = Lists.newArrayList();
        geofencePlaces.add(myTrip);
        WebServiceUtil.createInstance(context).getWebServiceHelper().sendStaticGeofences(userId, geofencePlaces, new Callback<Status>() {
            @Override
            public void success(Status status, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Skips the request only when the stored status says updates started less than 30 minutes
     * (1,800,000 ms) ago. Example: started at T, now T+20 min, so it returns; at T+31 min, or with
     * no status, or a stopped status, it re-requests, which also refreshes the stored startTime.
     */
    private void restartStaleLocationUpdates() {
        long currentTimestamp = System.currentTimeMillis();
        LocationStatus locationStatus = PrefUtil.getInstance().getObject(context, "LOCATION_STATUS_PREFERENCE", LocationStatus.class);
        if (locationStatus != null && locationStatus.started) {
            if (currentTimestamp - locationStatus.startTime < 1800000L) {
                return;
            }
        }

        startFusedLocationUpdates();
    }

    /**
     * Removing with a freshly built getGpsPendingIntent works because it matches the one
     * registered by startGpsUpdates; the GPS status is then stored as stopped with the current
     * time.
     */
    private void stopGpsUpdates() {
        if (!hasLocationPermission()) return;
        if (mFusedLocationProviderClient == null) return;

        mFusedLocationProviderClient.removeLocationUpdates(getGpsPendingIntent());
        GPSLocationStatus gpsLocationStatus = new GPSLocationStatus(false, System.currentTimeMillis());
        PrefUtil.getInstance().putObject(context, "GPS_LOCATION_STATUS_PREFERENCE", gpsLocationStatus);
        LocationStatus locationStatus = PrefUtil.getInstance().getObject(context, "LOCATION_STATUS_PREFERENCE", LocationStatus.class);
    }

    private void stopFusedLocationUpdates() {
        if (!hasLocationPermission()) return;
        if (mFusedLocationProviderClient == null) return;

        // Skips only when a stored status says updates are already stopped; a missing status still
        // leads to a removal and a stopped status being written.
        LocationStatus locationStatus = PrefUtil.getInstance().getObject(context, "LOCATION_STATUS_PREFERENCE", LocationStatus.class);
        if (locationStatus != null && !locationStatus.started) {
            return;
        }

        mFusedLocationProviderClient.removeLocationUpdates(getFusedPendingIntent());
        LocationStatus status = new LocationStatus(false, System.currentTimeMillis());
        PrefUtil.getInstance().putObject(context, "LOCATION_STATUS_PREFERENCE", status);
    }

    /**
     * Uses a fixed 150 m radius and reports only changes: a geofence with entered 1 that is now
     * farther than 150 m goes to the exit list, one with entered 0 that is now within 150 m goes
     * to the enter list. The distance is truncated to int first, so 150.9 m counts as inside.
     */
    private void checkStaticGeofences(Location triggerLocation) {
        List<StaticGeofence> staticGeofences = StaticGeofenceORM.getInstance().getAll(context);
        if (CommonUtil.isCollectionEmpty(staticGeofences)) {
            return;
        }

        List<String> geofenceIds_in = Lists.newArrayList();
        List<String> geofenceIds_out = Lists.newArrayList();
        for (StaticGeofence staticGeofence : staticGeofences) {
            int distance_meters = (int) CommonUtil.distanceMeters(staticGeofence.lat, staticGeofence.lng,
                    triggerLocation.getLatitude(), triggerLocation.getLongitude());

            // outside of place
            if (distance_meters > 150.0F) {
                if (staticGeofence.entered == 1) {
                    geofenceIds_out.add(staticGeofence.id);
                }
            }
            // inside
            else {
                if (staticGeofence.entered == 0) {
                    geofenceIds_in.add(staticGeofence.id);
                }
            }
        }

        // geofence entered
        if (!CommonUtil.isCollectionEmpty(geofenceIds_in)) {
            // Enter and exit sets go out as two separate intents to
            // StaticGeofenceBroadcastReceiver, each holding the comma-joined ids, the transition
            // constant and the trigger fix inside the STATIC_GEOFENCE_TRIGGER_INFO bundle.
            Intent intent = new Intent(context, StaticGeofenceBroadcastReceiver.class);
            intent.setAction("com.garnelor.hugo.user.geofence.detector_receiver.StaticGeofenceBroadcastReceiver");
            Bundle bundle = new Bundle();
            bundle.putString("STATIC_GEOFENCE_IDS", TextUtils.join(",", geofenceIds_in));
            bundle.putInt("STATIC_GEOFENCE_TRANSITION_EVENT", Geofence.GEOFENCE_TRANSITION_ENTER);
            bundle.putParcelable("STATIC_GEOFENCE_TRIGGER_LOCATION", triggerLocation);

            intent.putExtra("STATIC_GEOFENCE_TRIGGER_INFO", bundle);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        // geofence exited
        if (!CommonUtil.isCollectionEmpty(geofenceIds_out)) {
            Intent intent = new Intent(context, StaticGeofenceBroadcastReceiver.class);
            intent.setAction("com.garnelor.hugo.user.geofence.detector_receiver.StaticGeofenceBroadcastReceiver");
            Bundle bundle = new Bundle();
            bundle.putString("STATIC_GEOFENCE_IDS", TextUtils.join(",", geofenceIds_out));
            bundle.putInt("STATIC_GEOFENCE_TRANSITION_EVENT", Geofence.GEOFENCE_TRANSITION_EXIT);
            bundle.putParcelable("STATIC_GEOFENCE_TRIGGER_LOCATION", triggerLocation);

            intent.putExtra("STATIC_GEOFENCE_TRIGGER_INFO", bundle);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Passes 0 to G6 and F6 and uses a zero smallest displacement, so no fix is held back for lack
     * of movement; startGpsUpdates uses it with high accuracy.
     */
    private LocationRequest createImmediateRequest(int priority) {
        LocationRequest request = new LocationRequest();

        // Set the desired interval for active location updates, in milliseconds.
        request.setInterval(0L);
        request.setFastestInterval(0L);
        request.setSmallestDisplacement(0.0F);
        request.setPriority(priority);

        return request;
    }

    /**
     * stopGpsUpdates relies on this building an equal PendingIntent (same component, action and
     * request code 0) to cancel what startGpsUpdates registered.
     */
    private PendingIntent getGpsPendingIntent() {
        Intent intent = new Intent(context, GPSLocationUpdateBroadcastReceiver.class);
        intent.setAction("com.garnelor.hugo.user.geofence.detector_receiver.GPSLocationUpdateBroadcastReceiver");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same shape as createImmediateRequest but passes 90000 and 60000 ms to G6 and F6;
     * startFusedLocationUpdates uses it with balanced power priority.
     */
    private LocationRequest createPeriodicRequest(int priority) {
        LocationRequest request = new LocationRequest();

        // Set the desired interval for active location updates, in milliseconds.
        request.setInterval(90000L);
        request.setFastestInterval(60000L);
        request.setSmallestDisplacement(0.0F);
        request.setPriority(priority);

        return request;
    }

    /**
     * Both startFusedLocationUpdates and stopFusedLocationUpdates build the intent here, so a
     * removal always matches the registration.
     */
    private PendingIntent getFusedPendingIntent() {
        Intent intent = new Intent(context, FusedLocationUpdateBroadcastReceiver.class);
        intent.setAction("com.garnelor.hugo.user.geofence.detector_receiver.FusedLocationUpdateBroadcastReceiver");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    // handles entering one or more geofences
    private void onGeofenceEntered(List<String> geofenceIds, Location triggerLocation, int transitionType, int locationsType) {
        // The trigger fix time is used as the activation time and as the reference point for the
        // transit delay below.
        long timeDelta = triggerLocation.getTime();

        for (String geofenceId : geofenceIds) {
            StringBuilder builder = new StringBuilder();
            builder.append("enter geofence: ").append(geofenceId);

            HugoGeofence geofence = GeofenceORM.getInstance().getById(context, geofenceId);
            if (geofence == null) {
                continue;
            }

            // Only inactive geofences get status 1 (the value updateCurrentGeofence looks up)
            // together with the trigger time, so repeated enter events keep the first activation
            // time.
            if (geofence.active == 0) {
                GeofenceORM.getInstance().updateStatus(context, geofence.id, 1, timeDelta);
            }

            // A location row is written for every geofence found, including geofences that were
            // already active.
            GeofenceLocation geofenceLocation = new GeofenceLocation();
            geofenceLocation.geofenceId = geofence.id;
            geofenceLocation.locationType = locationsType;
            geofenceLocation.transitionType = transitionType;
            geofenceLocation.setLatitude(triggerLocation.getLatitude());
            geofenceLocation.setLongitude(triggerLocation.getLongitude());
            geofenceLocation.setAccuracy(Math.round(triggerLocation.getAccuracy()));
            geofenceLocation.setBearing(triggerLocation.getBearing());
            geofenceLocation.setTimeStamp(triggerLocation.getTime());
            geofenceLocation.setSpeed(triggerLocation.getSpeed());
            geofenceLocation.setBatteryLevel(CommonUtil.getBatteryLevel(context));

            GeofenceLocationORM.getInstance().insertLocation(context, geofenceLocation);
        }

        // Once inside a geofence, periodic fused updates stop; leaving is then detected through
        // geofence exit events or the fixes that still arrive.
        stopFusedLocationUpdates();

        // delay run transit state job
        int delay = 600;
        TransitStatus transitStatus = PrefUtil.getInstance().getObject(context, "TRANSIT_STATUS_PREFERENCE", TransitStatus.class);
        if (transitStatus != null) {
            long stateTriggerTimestamp = timeDelta;
            int timePassedBeforeEnter_seconds = (int) ((stateTriggerTimestamp - transitStatus.startTime) / 1000);
            if (timePassedBeforeEnter_seconds < 600) {
                delay = 600 - timePassedBeforeEnter_seconds;
            }
        }

        JobServiceScheduler.getInstance().scheduleStateJob(context, delay);

        // onConnected reads this status and skips restarting updates for 30 minutes after it.
        GeofenceStatus geofenceStatus = new GeofenceStatus(1, System.currentTimeMillis());
        PrefUtil.getInstance().putObject(context, "GEOFENCE_STATUS_PREFERENCE", geofenceStatus);
    }

    /**
     * Checks the fix against the latest geofence stored with status 1 and returns false when there
     * is none. A fix beyond the radius, or later than endTime, runs the exit path with no Wi-Fi
     * answer and location type 1. A fix inside more than 10 minutes after startTime refreshes the
     * geofence status and stops fused updates. processValidLocation uses the result to avoid
     * registering a new geofence while inside one.
     */
    private boolean updateCurrentGeofence(Location currentLocation) {
        HugoGeofence geofence = GeofenceORM.getInstance().getLatestByActive(context, 1);
        if (geofence == null) {
            return false;
        }
        int dist = (int) CommonUtil.distanceMeters(currentLocation.getLatitude(), currentLocation.getLongitude(), geofence.lat, geofence.lng);
        boolean inside = true;
        if (dist > geofence.radius || currentLocation.getTime() > geofence.endTime) {
            List<String> geofenceIds = Lists.newArrayList();
            geofenceIds.add(geofence.id);
            onGeofenceExited(geofenceIds, null, currentLocation, Geofence.GEOFENCE_TRANSITION_EXIT, 1);
            inside = false;
        }
        // inside
        else {
            long now = currentLocation.getTime();
            if (now - geofence.startTime > 600000L) {
                GeofenceStatus geofenceStatus = new GeofenceStatus(1, now);
                PrefUtil.getInstance().putObject(context, "GEOFENCE_STATUS_PREFERENCE", geofenceStatus);
                stopFusedLocationUpdates();
            }
        }

        return inside;
    }

    // handles exiting geofences, optionally checked against a wifi-based location
    private void onGeofenceExited(List<String> geofenceIds, LocateResponse locateResponse,
                                  Location triggerLocation, int transitionType, int locationsType) {
        StringBuilder builder = new StringBuilder();
        builder.append("remove Geofence: ")
                .append(geofenceIds)
                .append(", trigger location: ")
                .append(triggerLocation.toString());

        long triggerTime = triggerLocation.getTime();
        List<String> exitedGeofenceIds = Lists.newArrayList();

        // A Wi-Fi answer is used only when it has a location and accuracy under 150; any other
        // answer is treated as if there were none.
        LocateResponse locateResponseLoc = isValidResponse(locateResponse) ? locateResponse : null;

        // estimated exit time, carried over from one geofence to the next
        long estimatedTimeDelta = triggerTime;
        int numberOfExit = 0;
        for (String geofenceId : geofenceIds) {
            HugoGeofence geofence = GeofenceORM.getInstance().getById(context, geofenceId);
            if (geofence == null) {
                continue;
            }

            // a wifi location close to the geofence means the device is still inside
            boolean stillInside = false;
            if (locateResponseLoc != null) {
                LocateResponse.MacLocation macLocation = locateResponseLoc.location;
                double dist_To_geofence = CommonUtil.distanceMeters(macLocation.lat, macLocation.lng, geofence.lat, geofence.lng);
                stillInside = dist_To_geofence < 100;
            }

            // Estimates the exit time by moving back from the trigger time by distance divided by
            // an assumed speed: 4.7 m/s beyond 350 m, otherwise 0.9 m/s. Example: 470 m gives 470
            // / 4.7 = 100 s, so T - 100,000 ms; 90 m also gives 100 s. The estimate carries over,
            // so each later geofence subtracts from the value already reduced.
            if (!stillInside) {
                double distance = CommonUtil.distanceMeters(triggerLocation.getLatitude(), triggerLocation.getLongitude(), geofence.lat, geofence.lng);
                double speed = (distance > 350.0) ? 4.7 : 0.9;
                estimatedTimeDelta = (long) (estimatedTimeDelta - distance / speed * 1000.0);

                // A stay longer than 10 minutes since geofence.timestamp is reported as a trip,
                // using the estimate before the clamp below.
                if (estimatedTimeDelta - geofence.timestamp > 600000L) {
                    sendTripGeofence(geofence, estimatedTimeDelta);
                }
                // An estimate earlier than the geofence's start is moved to startTime + 60 s, so
                // the stored exit time always comes after the start.
                if (estimatedTimeDelta < geofence.startTime) {
                    estimatedTimeDelta = geofence.startTime + 60000L;
                }

                GeofenceORM.getInstance().updateStatus(context, geofence.id, 0, estimatedTimeDelta);

                numberOfExit += 1;
                exitedGeofenceIds.add(geofenceId);
            }

            // Written for every geofence found, whether it was exited or kept as still inside.
            GeofenceLocation geofenceLocation = new GeofenceLocation();
            geofenceLocation.geofenceId = geofence.id;
            geofenceLocation.locationType = locationsType;
            geofenceLocation.transitionType = transitionType;
            geofenceLocation.setLatitude(triggerLocation.getLatitude());
            geofenceLocation.setLongitude(triggerLocation.getLongitude());
            geofenceLocation.setAccuracy(Math.round(triggerLocation.getAccuracy()));
            geofenceLocation.setBearing(triggerLocation.getBearing());
            geofenceLocation.setTimeStamp(triggerLocation.getTime());
            geofenceLocation.setSpeed(triggerLocation.getSpeed());
            geofenceLocation.setBatteryLevel(CommonUtil.getBatteryLevel(context));

            GeofenceLocationORM.getInstance().insertLocation(context, geofenceLocation);
        }

        // all exited
        if (numberOfExit == geofenceIds.size()) {
            // Runs only when every requested id was exited, and ids with no stored geofence count
            // against this because they are skipped without being counted; an empty id list also
            // passes (0 == 0). The transit becomes state 2 from the trigger time, the location
            // status is forced to stopped so the restart below always re-requests fused updates,
            // the state job is cancelled and the geofence status goes to 0.
            TransitStatus transitStatus = new TransitStatus(2);
            transitStatus.startTime = triggerTime;
            PrefUtil.getInstance().putObject(context, "TRANSIT_STATUS_PREFERENCE", transitStatus);

            // update location status
            LocationStatus tmpStatus = new LocationStatus(false, System.currentTimeMillis());
            PrefUtil.getInstance().putObject(context, "LOCATION_STATUS_PREFERENCE", tmpStatus);
            restartStaleLocationUpdates();

            JobServiceScheduler.getInstance().cancelTransitStateJob(context);
            GeofenceStatus geofenceStatus = new GeofenceStatus(0, System.currentTimeMillis());
            PrefUtil.getInstance().putObject(context, "GEOFENCE_STATUS_PREFERENCE", geofenceStatus);
        }

        // Only the exited ids are unregistered; geofences confirmed still inside by Wi-Fi stay
        // registered, and this runs even when not all were exited.
        removeRegisteredGeofences(exitedGeofenceIds);
    }

    /**
     * Collects Wi-Fi MAC addresses only when the most recent geofence started more than 10 minutes
     * before the trigger. With no addresses the exit is handled right away. Otherwise the lookup's
     * success or failure both end in onGeofenceExited, which then runs later, from the callback.
     */
    private void requestWifiLocate(final List<String> geofenceIds, final Location triggerLocation, final int transitionEvent) {
        HugoGeofence latestGeofence = GeofenceORM.getInstance().getMostRecent(context);
        List<MacAddress> macAddresses = null;
        long now = triggerLocation.getTime();
        if (latestGeofence != null && now - latestGeofence.startTime > 600000L) {
            macAddresses = CommonUtil.getWifiMacAddresses(context);
        }

        // no mac addresses
        if (CommonUtil.isCollectionEmpty(macAddresses)) {
            onGeofenceExited(geofenceIds, null, triggerLocation, transitionEvent, 0);
        }
        // continue locate using mac address
        else {
            LocateRequest locateRequest = new LocateRequest();
            locateRequest.wifiAccessPoints = macAddresses;

            WebServiceUtil.createInstance(context).getWebServiceHelper().locateViaMac(locateRequest, new Callback<LocateResponse>() {
                @Override
                public void success(LocateResponse locateResponse, Response response) {
                    onGeofenceExited(geofenceIds, locateResponse, triggerLocation, transitionEvent, 0);
                }

                @Override
                public void failure(RetrofitError error) {
                    onGeofenceExited(geofenceIds, null, triggerLocation, transitionEvent, 0);
                }
            });
        }
    }

    /**
     * Either fine or coarse location permission is enough for any start, stop or registration
     * call.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * New clients are built on every receive and onConnected runs immediately, with no separate
     * connect step to wait for.
     */
    private void initClients() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        mGeofencingClient = LocationServices.getGeofencingClient(context);
        onConnected();
    }

    /**
     * Uses the client without a null check, so it relies on initClients running first; the GPS
     * status is stored as started with the request time.
     */
    private void startGpsUpdates() {
        if (!hasLocationPermission()) return;

        long currentTimestamp = System.currentTimeMillis();
        LocationRequest locationRequest = createImmediateRequest(LocationRequest.PRIORITY_HIGH_ACCURACY);
        PendingIntent pendingIntent = getGpsPendingIntent();
        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, pendingIntent);
        GPSLocationStatus gpsLocationStatus = new GPSLocationStatus(true, currentTimestamp);
        PrefUtil.getInstance().putObject(context, "GPS_LOCATION_STATUS_PREFERENCE", gpsLocationStatus);
    }

    /**
     * The stored start time is what restartStaleLocationUpdates measures its 30-minute window
     * from.
     */
    private void startFusedLocationUpdates() {
        if (!hasLocationPermission()) return;

        long currentTimestamp = System.currentTimeMillis();
        LocationRequest locationRequest = createPeriodicRequest(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        PendingIntent pendingIntent = getFusedPendingIntent();
        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, pendingIntent);
        LocationStatus locationStatus = new LocationStatus(true, currentTimestamp);
        PrefUtil.getInstance().putObject(context, "LOCATION_STATUS_PREFERENCE", locationStatus);
    }

    // transit idle
    private boolean isTransitConfirmed(TransitStatus transitStatus, Location location) {
        long timestamp = location.getTime();
        int state = transitStatus.state;
        if (state == 1) {
            long idleStartTime = transitStatus.startTime;
            double centerIdleCellDeltaDistance_meters = CommonUtil.distanceMeters(transitStatus.lat, transitStatus.lng, location.getLatitude(), location.getLongitude());
            if ((int) centerIdleCellDeltaDistance_meters > 75) {
                return false;
            } else {
                long confirmationElapsed = timestamp - idleStartTime;
                return confirmationElapsed >= 120000L;
            }
        }
        return false;
    }

    private boolean isValidLocation(Location location) {
        if (location == null) {
            return false;
        }

        // A fix whose time is more than 5 minutes off the clock has its time overwritten with the
        // current time, and this changes the caller's Location object too.
        long receivedTimestamp = System.currentTimeMillis();
        long timestamp = location.getTime();
        if (Math.abs(receivedTimestamp - timestamp) > 300000L) {
            location.setTime(receivedTimestamp);
            timestamp = receivedTimestamp;
        }

        long recentTimestamp = receivedTimestamp;
        int distance = 0;

        // With no stored fix, recentTimestamp stays at now and distance at 0, so the accuracy test
        // below rejects any fix with accuracy over 150.
        GeoLocation lasGeoLocation = GeoLocationORM.getInstance().getLatestLocation(context);
        if (lasGeoLocation != null) {
            recentTimestamp = lasGeoLocation.getTime();
            distance = (int) CommonUtil.distanceMeters(lasGeoLocation.lat, lasGeoLocation.lng,
                    location.getLatitude(), location.getLongitude());
        }

        // has invalid accuracy
        if (location.getAccuracy() > 150.0F && (timestamp - recentTimestamp < 600000L || distance > 300)) {
            StringBuilder builder = new StringBuilder();
            builder.append("invalid Location: ")
                    .append(location.toString());
            return false;
        }

        // check  speed
        if (lasGeoLocation != null) {
            int delta_seconds = (int) ((location.getTime() - lasGeoLocation.getTime()) / 1000);
            int delta_seconds_from_now = (int) ((System.currentTimeMillis() - lasGeoLocation.getTime()) / 1000);

            // Rejected as a duplicate when it is under 1 m and under 1 s from the last stored fix,
            // and that fix was stored less than 40 s ago.
            if (distance < 1 &&
                    delta_seconds < 1 &&
                    delta_seconds_from_now < 40) {
                StringBuilder builder = new StringBuilder();
                builder.append("SAME Location: ")
                        .append(location.toString())
                        .append(", dist = ")
                        .append(distance)
                        .append(", time = ")
                        .append(delta_seconds);
                return false;
            }

            // Integer metres per second; a zero time gap is treated as 40 s. Example: 1000 m in 3
            // s gives 333, which is over 305 and rejected. A fix older than the stored one gives a
            // negative gap and never fails this check.
            int speed = distance / (delta_seconds == 0 ? 40 : delta_seconds);
            if (speed > 305) {
                StringBuilder builder = new StringBuilder();
                builder.append("invalid Location: ")
                        .append(location.toString())
                        .append(", speed to fast: ")
                        .append(speed);
                return false;
            }
        }

        return true;
    }

    private boolean isValidResponse(LocateResponse location) {
        // A missing response, a missing location or accuracy of 150 or more makes the Wi-Fi answer
        // unusable.
        return location != null && location.location != null && (location.accuracy < 150);
    }

    /**
     * Order matters: the geofence event is handled first, then the fixes, then the explicit start
     * requests. The 30-minute geofence status check only skips the final restart, so the explicit
     * starts above have already run.
     */
    public void onConnected() {
        if (eventBundle != null) {
            handleGeofenceTriggerEvent(eventBundle);
        }
        if (locationBundle != null) {
            processLocations(locationBundle);
        }

        if (startActivity) {
            startFusedLocationUpdates();
        }

        if (startGPSUpdating) {
            startGpsUpdates();
        }

        long now = System.currentTimeMillis();
        GeofenceStatus geofenceStatus = PrefUtil.getInstance().getObject(context, "GEOFENCE_STATUS_PREFERENCE", GeofenceStatus.class);
        if (geofenceStatus != null) {
            if (geofenceStatus.state == 1) {
                if (now - geofenceStatus.timestamp < 1800000L) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("onConnected: [GeoStatus] invalid, ");
                    builder.append(geofenceStatus);
                    return;
                }
            }
        }

        restartStaleLocationUpdates();
    }

    /**
     * Walks the stored recent fixes, skipping any with accuracy over 150 and near-duplicates (at
     * most 1 m and 1 s apart), and collects the midpoint of each valid consecutive pair until it
     * has two. The time gap is previous minus current, so it is positive when the list runs newest
     * first. Fewer than two midpoints leave state 4 and a null startLocation.
     */
    public StateWrapper computeTransitState(Location currentLoc) {
        StateWrapper wrapper = new StateWrapper();

        int state = 4;
        List<GeoLocation> geoLocations = GeoLocationORM.getInstance().getRecentLocations(context);
        List<LatLng> latLngs = Lists.newArrayList(); // mid-latlng cells
        GeoLocation startLocation = null;

        int distanceDelta_meters = 0;
        int timeDelta_seconds = 0;
        GeoLocation prevGeoLoc = null;
        GeoLocation geoLocation = null;

        for (int i = 0, count = geoLocations.size(); i < count; i++) {
            geoLocation = geoLocations.get(i);
            if (geoLocation.accuracy > 150.0F) continue;

            int validLoc;
            // update local info
            if (prevGeoLoc != null) {
                distanceDelta_meters = (int) CommonUtil.distanceBetweenGeoLocations(prevGeoLoc, geoLocation);
                timeDelta_seconds = (int) ((prevGeoLoc.getTime() - geoLocation.getTime()) / 1000);
                if (distanceDelta_meters <= 1 && timeDelta_seconds <= 1) {
                    // same as the previous location
                    validLoc = 0;
                } else {
                    validLoc = 1;
                    // update valid info
                    LatLng mid_center_latlng = new LatLng((geoLocation.lat + prevGeoLoc.lat) / 2, (geoLocation.lng + prevGeoLoc.lng) / 2);
                    latLngs.add(mid_center_latlng);
                }
            } else {
                validLoc = 1;
            }

            // Example with fixes A, B, C: midpoints AB and BC; the loop breaks after adding BC,
            // before prevGeoLoc moves, so prevGeoLoc is B and geoLocation is C.
            if (latLngs.size() > 1) {
                break;
            }

            if (validLoc == 1) {
                prevGeoLoc = geoLocation;
            }
        }

        // Idle (1) needs the two midpoints within 75 m of each other and the current fix within 75
        // m of prevGeoLoc; otherwise the state is moving (2). startLocation is the oldest fix
        // examined.
        if (latLngs.size() > 1) {
            LatLng latLngNow = latLngs.get(0);
            LatLng latLngLast = latLngs.get(1);
            int latDelta_meters = (int) CommonUtil.distanceBetweenLatLngs(latLngNow, latLngLast); // latDelta_meters have to be small enough to 75 meters
            int currDelta_meters = (int) CommonUtil.distanceMeters(currentLoc.getLatitude(), currentLoc.getLongitude(), prevGeoLoc.lat, prevGeoLoc.lng);
            if (latDelta_meters > 75 || currDelta_meters > 75) {
                state = 2;
            } else {
                state = 1;
            }

            startLocation = geoLocation;
        }
        wrapper.state = state;

        String.format("time: %s, state: %d", DateUtil.formatTimestampInDefaultZone(currentLoc.getTime()), state);

        wrapper.startLocation = startLocation;
        return wrapper;
    }

    @Override
    public void onReceive(Context context, @Nullable Intent intent) {
        // Non-empty version and user id are persisted because sendTripGeofence later needs the
        // stored USER_ID. All other work happens in initClients during this call.
        this.context = context;
        if (intent != null) {
            eventBundle = intent.getBundleExtra("GEOFENCE_TRIGGER_INFO");
            locationBundle = intent.getBundleExtra("LOCATION_BUNDLE");
            startActivity = intent.getBooleanExtra("START_ACTIVITY_UPDATING", false);
            startGPSUpdating = intent.getBooleanExtra("START_GPS_HIGH_ACCURACY_UPDATING", false);

            String app_version = intent.getStringExtra("VERSION");
            if (!CommonUtil.isNullOrEmpty(app_version)) {
                PrefUtil.getInstance().putString(context, "VERSION", app_version);
            }

            String userId = intent.getStringExtra("USER_ID");
            if (!CommonUtil.isNullOrEmpty(userId)) {
                PrefUtil.getInstance().putString(context, "USER_ID", userId);
            }
        }

        initClients();
    }

    private void processValidLocation(Location location, int locationsType) {
        long timeDelta = location.getTime();
        int batteryLevel = CommonUtil.getBatteryLevel(context);
        // Saved before the checks below, so the next fix's validity and state calculation include
        // this one.
        GeoLocationORM.getInstance().saveLocation(context, location, locationsType, batteryLevel);

        // checkEnterGeofence can mark the pending geofence active, which updateCurrentGeofence
        // then finds as the latest active geofence in the same pass.
        checkEnterGeofence(location); // add geofence once entered-geofence
        checkStaticGeofences(location);
        boolean inout = updateCurrentGeofence(location);

        StateWrapper wrapper = computeTransitState(location);
        int state = wrapper.state;
        TransitStatus transitStatus = PrefUtil.getInstance().getObject(context, "TRANSIT_STATUS_PREFERENCE", TransitStatus.class);
        // With no stored status, the first fix starts an unknown state 4 at its own time.
        if (transitStatus == null) {
            transitStatus = new TransitStatus(4);
            transitStatus.startTime = timeDelta;
        }

        int prev_state = transitStatus.state;
        // unknown | moving -> idle
        if ((prev_state == 4 || prev_state == 2) &&
                state == 1) {
            // Unknown or moving to idle: the idle start is 1 s after startLocation's time, and the
            // idle center is startLocation. startLocation is non-null here because state 1 is only
            // produced when two midpoints were found.
            GeoLocation startLocation = wrapper.startLocation;
            transitStatus.startTime = startLocation.time + 1000;
            transitStatus.lat = startLocation.lat;
            transitStatus.lng = startLocation.lng;
            transitStatus.prevState = prev_state;
            transitStatus.broadcasted = false;
            transitStatus.state = state;
            dispatchTransitState(location, state);
            PrefUtil.getInstance().putObject(context, "TRANSIT_STATUS_PREFERENCE", transitStatus);
        }
        // idle -> move
        else if (prev_state == 1 && state == 2) {
            // store previous idle state
            transitStatus.prevState = prev_state;
            // The old idle center and start are copied before being overwritten, and the move
            // start is this fix's time, not startLocation's.
            transitStatus.prevIdleLat = transitStatus.lat;
            transitStatus.prevIdleLng = transitStatus.lng;
            transitStatus.prevIdleStartTime = transitStatus.startTime;

            // update move-start-time
            transitStatus.startTime = timeDelta;

            GeoLocation startLocation = wrapper.startLocation;
            transitStatus.lat = startLocation.lat;
            transitStatus.lng = startLocation.lng;
            transitStatus.broadcasted = false;
            transitStatus.state = state;
            dispatchTransitState(location, state);
            PrefUtil.getInstance().putObject(context, "TRANSIT_STATUS_PREFERENCE", transitStatus);
        }
        // idle-continuous
        else if (prev_state == 1 && state == 1) {
            // Still idle: the idle start resets to this fix when it drifted more than 75 m from
            // the stored center. The center then moves to the newest startLocation, and nothing is
            // dispatched.
            int idle_delta_meters = (int) CommonUtil.distanceMeters(transitStatus.lat, transitStatus.lng, location.getLatitude(), location.getLongitude());
            if (idle_delta_meters > 75) {
                transitStatus.startTime = timeDelta;
            }

            GeoLocation startLocation = wrapper.startLocation;
            transitStatus.lat = startLocation.lat;
            transitStatus.lng = startLocation.lng;
            PrefUtil.getInstance().putObject(context, "TRANSIT_STATUS_PREFERENCE", transitStatus);
        } else {
            // Every other pair, such as 2 to 2, 4 to 4 or 1 to 4, dispatches the new state but
            // saves the stored status unchanged, so a 4 result never replaces a stored 1 or 2.
            dispatchTransitState(location, state);
            PrefUtil.getInstance().putObject(context, "TRANSIT_STATUS_PREFERENCE", transitStatus);
        }

        // register geofence
        boolean hasTransitConfirmed = isTransitConfirmed(transitStatus, location);
        // Registers only when idle now, not inside an active geofence, and confirmed by
        // isTransitConfirmed. Because the idle start can lie in the past, this may succeed in the
        // same call as the switch to idle.
        if (state == 1 && !inout && hasTransitConfirmed) {
            registerGeofence(location, transitStatus.startTime);
            sendPlaceGeofences();
        }
    }

    private void processLocations(Bundle bundle) {
        List<Location> locations = bundle.getParcelableArrayList("CURRENT_LOCATIONS");
        if (locations == null || locations.isEmpty()) {
            return;
        }

        int locationsType = bundle.getInt("LOCATIONS_TYPE", 0);
        // A batch with type 1 stops GPS updates before any fix is processed.
        if (locationsType == 1) {
            stopGpsUpdates();
        }

        for (Location location : locations) {
            // isValidLocation may rewrite the fix's time, and the rejected fix is then stored with
            // that rewritten time and the battery level.
            boolean isValidLocation = isValidLocation(location);
            if (!isValidLocation) {
                String invalidLocationText = String.format(Locale.ENGLISH,
                        "[LOCATION][%d]->[%.5f, %.5f], accuracty[%.2f] is invalid",
                        locationsType, location.getLatitude(), location.getLongitude(), location.getAccuracy());
                StringBuilder builder = new StringBuilder();
                builder.append("processLocation: ").append(invalidLocationText);

                int batteryLevel = CommonUtil.getBatteryLevel(context);
                InvalidLocationORM.getInstance().saveLocation(context, location, locationsType, batteryLevel);
                continue;
            }
            processValidLocation(location, locationsType);
        }
    }

    /**
     * Clears pending geofences first. The geofence start is the stay start, unless the previous
     * geofence ended after the stay start and before now, in which case it is now. Example: stay
     * start T, previous endTime T+5 min, now T+8 min, so start = now. The geofence is saved to the
     * store only on success, so a failed registration leaves nothing for checkEnterGeofence to
     * find.
     */
    private void registerGeofence(Location location, long timePassedWalking) {
        if (!hasLocationPermission()) return;
        if (location == null) return;
        clearGeofences();

        long startTime = timePassedWalking;
        HugoGeofence preGeofence = GeofenceORM.getInstance().getLatest(context);
        if (preGeofence != null) {
            long timeDelta = System.currentTimeMillis();
            if (timePassedWalking < preGeofence.endTime && preGeofence.endTime < timeDelta) {
                startTime = timeDelta;
            }
        }

        final double lat = location.getLatitude();
        final double lng = location.getLongitude();
        final HugoGeofence mCurrentGeofence = new HugoGeofence(lat, lng, startTime);
        // Build the geofence object
        Geofence geofence = mCurrentGeofence.toGeofence();
        GeofencingRequest.Builder geofencingRequestBuilder = new GeofencingRequest.Builder();
        // Add the geofence to the request
        geofencingRequestBuilder.addGeofence(geofence);
        final String geofenceId = mCurrentGeofence.id;
        mCurrentGeofence.macAddresses = CommonUtil.getWifiMacAddresses(context);
        GeofencingRequest request = geofencingRequestBuilder.build();

        // Add the new geofence
        PendingIntent geofence_pendingIntent = getGeofencePendingIntent(); // same pending intent for all geofences
        mGeofencingClient.addGeofences(request, geofence_pendingIntent)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(@NonNull Void unused) {
                        String.format("pre-created Geofence: %s, [%.5f, %.5f, %d]", geofenceId, lat, lng, 0);
                        GeofenceORM.getInstance().save(context, mCurrentGeofence);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        String.format("Create Geofence failed: %s, [%.5f, %.5f]", geofenceId, lat, lng);
                    }
                });
    }

    /**
     * Gives each stored place a window from now to now + 7 days (604,800,000 ms) and sends it with
     * context.sendBroadcast, not through LocalBroadcastManager like the static geofence events.
     */
    private void sendPlaceGeofences() {
        List<GeofencePlace> geofencePlaceList = GeofencePlaceORM.getInstance().queryPlaces(context);
        if (CommonUtil.isCollectionEmpty(geofencePlaceList)) {
            return;
        }

        long now = System.currentTimeMillis();
        for (GeofencePlace place : geofencePlaceList) {
            place.startTime = now;
            place.endTime = now + 7 * 24 * 60 * 60 * 1000L;
        }

        Intent intent = new Intent(context, StaticGeofenceBroadcastReceiver.class);
        intent.setAction("com.garnelor.hugo.user.geofence.detector_receiver.StaticGeofenceBroadcastReceiver");
        Bundle bundle = new Bundle();
        ArrayList<GeofencePlace> arrayList = (ArrayList<GeofencePlace>) geofencePlaceList;
        bundle.putParcelableArrayList("PLACE_INFO_LIST", arrayList);
        intent.putExtra("PLACE_INFO", bundle);
        context.sendBroadcast(intent);
    }

    private void removeRegisteredGeofences(List<String> requestIds) {
        StringBuilder builder = new StringBuilder();
        builder.append("remove all registered Geofences: ").append(requestIds);
        if (CommonUtil.isCollectionEmpty(requestIds)) {
            return;
        }

        // A null or empty list never reaches the client; otherwise the geofences are removed by
        // their request ids.
        mGeofencingClient.removeGeofences(requestIds);
    }

    /**
     * Splits the comma-joined ids and uses EXIT when no transition is given. Nothing happens
     * without both a trigger fix and at least one id. The fix is saved with type 0; enter is
     * handled at once, exit goes through the Wi-Fi check, and any other transition is only saved.
     */
    private void handleGeofenceTriggerEvent(Bundle bundle) {
        List<String> geofenceIds = Lists.newArrayList();
        String geofenceIdStr = bundle.getString("GEOFENCE_IDS");
        Location triggerLocation = bundle.getParcelable("TRIGGER_LOCATION");
        int transitionEvent = bundle.getInt("GEOFENCE_TRANSITION_EVENT", Geofence.GEOFENCE_TRANSITION_EXIT);
        if (geofenceIdStr != null) {
            geofenceIds.addAll(Lists.newArrayList(geofenceIdStr.split(",")));
        }

        if (triggerLocation != null && !geofenceIds.isEmpty()) {
            int batteryLevel = CommonUtil.getBatteryLevel(context);
            GeoLocationORM.getInstance().saveLocation(context, triggerLocation, 0, batteryLevel);

            // enter geofence
            if (transitionEvent == Geofence.GEOFENCE_TRANSITION_ENTER) {
                onGeofenceEntered(geofenceIds, triggerLocation, transitionEvent, 0);
            }
            // exit geofence
            else if (transitionEvent == Geofence.GEOFENCE_TRANSITION_EXIT) {
                requestWifiLocate(geofenceIds, triggerLocation, transitionEvent);
            }
        }
    }

    private void checkEnterGeofence(Location location) {
        // check geofence - ENTER by location
        HugoGeofence geofence = GeofenceORM.getInstance().getMostRecent(context);
        // Enters the most recent geofence from a fix alone, with location type 1, unless it is
        // already active or entered. The fix must be within 100 m, before endTime, and more than 2
        // minutes after startTime. Example: start T, fix at T+3 min and 60 m away enters; the same
        // fix at T+1 min does not.
        if (geofence != null) {
            if (geofence.active == 1 || geofence.entered == 1) {
                return;
            }
            int dist_delta = (int) CommonUtil.distanceMeters(location.getLatitude(), location.getLongitude(), geofence.lat, geofence.lng);
            // in geofence
            if (dist_delta < 100 && geofence.endTime > location.getTime()) {
                long now = location.getTime();
                if (now - geofence.startTime > 120_000L) {
                    List<String> geofenceIds = Lists.newArrayList(geofence.id);
                    onGeofenceEntered(geofenceIds, location, Geofence.GEOFENCE_TRANSITION_ENTER, 1);
                }
            }
        }
    }
}
