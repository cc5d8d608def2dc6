/*
 * Keeps a set of static geofences in local storage in step with Play services geofencing and
 * reports their enter and exit transitions to the web service. onReceive takes two optional
 * bundles: a trigger bundle relayed from StaticGeofenceTransitionBroadcastReceiver, and a
 * PLACE_INFO bundle of candidate places. processBundles creates the geofencing client first and
 * handles the trigger before the places. A new place is registered unless it lies within 150 m of
 * an active stored geofence. Enters are reported once per geofence, while exits are reported and
 * then unregistered and deleted.
 */
package com.garnelor.hugo.user.geofence.detector_receiver;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.garnelor.hugo.user.geofence.model.GeoLocation;
import com.garnelor.hugo.user.geofence.model.GeofencePlace;
import com.garnelor.hugo.user.geofence.model.LocateResponse;
import com.garnelor.hugo.user.geofence.model.StaticGeofence;
import com.garnelor.hugo.user.geofence.orm.StaticGeofenceORM;
import com.garnelor.hugo.user.models.Status;
import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.hugo.user.utils.PrefUtil;
import com.garnelor.hugo.user.ws.WebServiceUtil;

import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StaticGeofenceBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "GEOFENCE_TAG";

    /**
     * Set on each onReceive and read by every helper, including the async success listener in
     * registerGeofence.
     */
    private Context context;

    private Bundle eventBundle, placesBundle;

    /**
     * Created in processBundles; the helpers that add or remove geofences rely on that having run.
     */
    private GeofencingClient mGeofencingClient;

    // geofence trigger event handler will send the result to the server
    private void handleEnteredGeofences(List<String> triggerIds, int transitionType, Location triggerLocation) {
        // Only stored geofences not yet marked entered are reported, yet every triggered id is
        // marked afterwards, so a repeated enter for the same geofence sends nothing. Ids with no
        // stored row are skipped for reporting but are still passed to markEntered.
        List<StaticGeofence> enteredGeofences = Lists.newArrayList();
        for (String id: triggerIds) {
            StaticGeofence staticGeofence = StaticGeofenceORM.getInstance().getById(context, id);
            if (staticGeofence != null) {
                if (staticGeofence.entered != 1) enteredGeofences.add(staticGeofence);
            }
        }
        StaticGeofenceORM.getInstance().markEntered(context, triggerIds); // mark entered
        sendGeofenceEvents(enteredGeofences, transitionType, triggerLocation); // send trigger event immediately
    }

    // geofence trigger event handler will send the result to the server
    private void handleExitGeofences(List<String> triggerIds, Location triggerLocation,
                                     int transitionType, LocateResponse.MacLocation macLocation) {
        // When macLocation is given, geofences whose centre lies under 100 m from it are left out,
        // so they are neither reported nor unregistered. With null, as handleGeofenceTrigger
        // passes, every stored id is a target.
        List<StaticGeofence> targetGeofences = Lists.newArrayList();
        for (String id: triggerIds) {
            StaticGeofence staticGeofence = StaticGeofenceORM.getInstance().getById(context, id);
            if (staticGeofence != null) {
                if (macLocation != null) {
                    float distance = (int) CommonUtil.distanceMeters(staticGeofence.lat,
                            staticGeofence.lng, macLocation.lat, macLocation.lng);
                    if (distance < 100.0f) continue;
                }
                targetGeofences.add(staticGeofence);
            }
        }

        expireGeofences(targetGeofences, transitionType, triggerLocation);
    }

    /**
     * Stored geofences with endTime before curTime are taken out of the returned list in place and
     * unregistered; the rest are returned. An empty or null store returns a new empty list without
     * touching the client.
     */
    private List<StaticGeofence> removeExpiredGeofences(long curTime) {
        List<StaticGeofence> staticGeofences = StaticGeofenceORM.getInstance().getAll(context);

        if (CommonUtil.isCollectionEmpty(staticGeofences)) return Lists.newArrayList();
        List<StaticGeofence> expiredGeofences = Lists.newArrayList();
        for (Iterator<StaticGeofence> iterator = staticGeofences.iterator(); iterator.hasNext(); ) {
            StaticGeofence staticGeofence = iterator.next();
            if (staticGeofence.endTime < curTime) {
                expiredGeofences.add(staticGeofence);
                iterator.remove();
            }
        }
        if (!expiredGeofences.isEmpty()) unregisterGeofences(expiredGeofences); // remove expired geofences

        return staticGeofences;
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Distances are truncated to whole meters before the 150 m test, so a place 149.8 m away
     * counts as 149 and is near.
     */
    private boolean isNearAnyGeofence(GeofencePlace geofencePlace, List<StaticGeofence> staticGeofences) {
        for (StaticGeofence geofence: staticGeofences) {
            float distance = (int) CommonUtil.distanceMeters(geofencePlace.lat, geofencePlace.lng,
                    geofence.lat, geofence.lng);
            if (distance < 150.0f) return true;
        }
        return false;
    }

    private void handleGeofenceTrigger(Bundle bundle) {
        List<String> triggerIds = Lists.newArrayList();
        String geofenceIds = bundle.getString("STATIC_GEOFENCE_IDS");
        Location triggerLocation = bundle.getParcelable("STATIC_GEOFENCE_TRIGGER_LOCATION");

        // A trigger without a location stops here, which lets sendGeofenceEvents read
        // triggerLocation without a null check.
        if (triggerLocation == null) return;

        // A missing transition code defaults to exit. An ids string of a,b yields two ids.
        // Transitions other than enter and exit are ignored.
        int transitionType = bundle.getInt("STATIC_GEOFENCE_TRANSITION_EVENT", Geofence.GEOFENCE_TRANSITION_EXIT);
        if (geofenceIds != null) triggerIds.addAll(Lists.newArrayList(geofenceIds.split(",")));
        if (triggerIds.isEmpty()) return; // no triggered geofences

        if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) handleEnteredGeofences(triggerIds, transitionType, triggerLocation);
        else if (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) handleExitGeofences(triggerIds, triggerLocation, transitionType, null);
    }

    private void handlePlaceInfo(Bundle bundle) {

        List<GeofencePlace> locationInfo = bundle.getParcelableArrayList("PLACE_INFO_LIST");
        if (CommonUtil.isCollectionEmpty(locationInfo)) {
            return;
        }

        // Pruning runs before the proximity check, so expired geofences never block a new place.
        // Places in the same batch are not compared with each other, so two close places are both
        // registered.
        List<StaticGeofence> activeList = removeExpiredGeofences(System.currentTimeMillis());
        if (!CommonUtil.isCollectionEmpty(activeList)) { // check if the locations are already active
            for (Iterator<GeofencePlace> iterator = locationInfo.iterator(); iterator.hasNext(); ) {
                GeofencePlace geofencePlace = iterator.next();
                if (isNearAnyGeofence(geofencePlace, activeList)) {
                    iterator.remove();
                }
            }
        }
        for (GeofencePlace geofencePlace: locationInfo) {
            registerGeofence(geofencePlace);
        }
    }

    private void registerGeofence(GeofencePlace geofencePlace) {
        // Without fine or coarse location permission, the place is skipped silently.
        if (!hasLocationPermission()) return;

        final double lat = geofencePlace.lat;
        final double lng = geofencePlace.lng;
        final long startTime = geofencePlace.startTime;
        final long endTime = geofencePlace.endTime;
        GeofencingRequest.Builder geofencingRequestBuilder = new GeofencingRequest.Builder();

        // The whole place is stored as JSON in the geofence's data field; sendGeofenceEvents
        // decodes it back into a GeofencePlace when reporting.
        final StaticGeofence staticGeofence = new StaticGeofence(lat, lng, startTime, endTime,
                (new Gson()).toJson(geofencePlace));
        geofencingRequestBuilder.addGeofence(staticGeofence.toGeofence());
        GeofencingRequest geofenceRequest = geofencingRequestBuilder.build();
        PendingIntent geofencePendingIntent = createGeofencePendingIntent();
        Task<Void> addTask = mGeofencingClient.addGeofences(geofenceRequest, geofencePendingIntent);
        addTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(@NonNull Void aVoid) {
                // The row is inserted only after Play services accepts the geofence, so a failed
                // add leaves no stored entry.
                StaticGeofenceORM.getInstance().insert(context, staticGeofence);
            }
        });
        addTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    /**
     * A non-empty list deletes those ids from storage and removes them from the client by request
     * id. An empty or null list instead removes every geofence registered through the shared
     * PendingIntent and deletes nothing from storage.
     */
    private void unregisterGeofences(List<StaticGeofence> expiredGeofences) {
        if (!CommonUtil.isCollectionEmpty(expiredGeofences)) {
            List<String> requestIds = Lists.newArrayList();
            for (StaticGeofence staticGeofence: expiredGeofences) requestIds.add(staticGeofence.id);
            StaticGeofenceORM.getInstance().deleteByIds(context, requestIds);
            mGeofencingClient.removeGeofences(requestIds);
        } else {
            mGeofencingClient.removeGeofences(createGeofencePendingIntent());
        }
    }

    private PendingIntent createGeofencePendingIntent() {
        Intent intent = new Intent(context, StaticGeofenceTransitionBroadcastReceiver.class);
        intent.setAction("com.garnelor.hugo.user.geofence.detector_receiver.StaticGeofenceTransitionBroadcastReceiver");
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every call,
        // which is why removal by PendingIntent reaches all geofences added here.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Reports first, then deletes stored rows older than 30 days, then unregisters the targets. An
     * empty target list sends nothing and reaches the remove-all branch of unregisterGeofences.
     */
    private void expireGeofences(List<StaticGeofence> targetGeofences, int transitionType, Location triggerLocation) {
        sendGeofenceEvents(Lists.newArrayList(targetGeofences), transitionType, triggerLocation);
        long curTime = System.currentTimeMillis(); // delete stored geofences older than 30 days
        StaticGeofenceORM.getInstance().deleteOlderThan(context, curTime - 2592000000L);
        unregisterGeofences(Lists.newArrayList(targetGeofences));
    }

    private void processBundles() {
        mGeofencingClient = LocationServices.getGeofencingClient(context);
        if (eventBundle != null) handleGeofenceTrigger(eventBundle);
        if (placesBundle != null) handlePlaceInfo(placesBundle);
    }

    private void sendGeofenceEvents(List<StaticGeofence> enterExitList, int eventCode, Location triggerLocation) {
        String userId = PrefUtil.getInstance().getString(context, "USER_ID");
        if (userId == null || CommonUtil.isCollectionEmpty(enterExitList)) return;
        List<StaticGeofence> targetList = Lists.newArrayList();
        for (StaticGeofence staticGeofence: enterExitList) {
            staticGeofence.transitionType = eventCode;
            // The passed objects are changed in place: data is decoded into geofencePlace and then
            // cleared, so it is not sent twice. The reported window starts at the trigger
            // location's time and ends 12 hours later, 43,200,000 ms on.
            staticGeofence.geofencePlace = (new Gson()).fromJson(staticGeofence.data, GeofencePlace.class);
            staticGeofence.geofencePlace.startTime = triggerLocation.getTime();
            staticGeofence.geofencePlace.endTime = staticGeofence.geofencePlace.startTime + 12 * 3600 * 1000;
            staticGeofence.data = null;
            staticGeofence.geofenceType = "STATIC";
            GeoLocation location = new GeoLocation();
            location.lat = triggerLocation.getLatitude();
            location.lng = triggerLocation.getLongitude();
            location.accuracy = triggerLocation.getAccuracy();
            location.time = triggerLocation.getTime();
            location.bearing = triggerLocation.getBearing();
            location.speed = triggerLocation.getSpeed();
            staticGeofence.triggerLocation = location;
            targetList.add(staticGeofence);
        }
        // The call's outcome is not acted on; both callbacks are empty.
        WebServiceUtil.createInstance(context).getWebServiceHelper().sendStaticGeofences(userId, targetList, new Callback<Status>() {
            @Override
            public void success(Status status, Response response) {
            }

            @Override
            public void failure(RetrofitError error) { }
        });
    }

    @Override
    public void onReceive(Context context, @Nullable Intent intent) {
        this.context = context;
        if (intent != null) {
            // When the intent is null, both bundle fields keep what this instance held before.
            eventBundle = intent.getBundleExtra("STATIC_GEOFENCE_TRIGGER_INFO");
            placesBundle = intent.getBundleExtra("PLACE_INFO");
        }
        processBundles();
    }
}
