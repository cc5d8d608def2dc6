/*
 * Converts geofence events from Play services into a local broadcast for the location updating
 * receiver. onReceive filters out errors, dwell-only transitions and events without geofences.
 * broadcastTransition then packs the triggering request ids into one comma-joined string, together
 * with the transition code and the triggering location.
 */
package com.garnelor.hugo.user.geofence.detector_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.garnelor.hugo.user.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class GeofenceTrasitionBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "GEOFENCE_TAG";

    /**
     * Collects request ids in the order the event lists them, so two geofences a and b are sent as
     * a,b.
     */
    private void broadcastTransition(Context context, int transitionType, Location triggerLocation, List<Geofence> triggeringGeofences) {
        List<String> triggerIds = new ArrayList<>();
        for(Geofence geofence: triggeringGeofences) {
            triggerIds.add(geofence.getRequestId());
        }
        String transitionStr;
        if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) {
            transitionStr = "Entering";
        } else if (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
            transitionStr = "Exiting";
        } else {
            transitionStr = "Dwell";
        }
        Intent locReceiverIntent = new Intent(context, LocationUpdatingBroadcastReceiver.class);
        locReceiverIntent.setAction("com.garnelor.hugo.user.geofence.detector_receiver.LocationUpdatingBroadcastReceiver");
        Bundle bundle = new Bundle();
        bundle.putString("GEOFENCE_IDS", TextUtils.join(",", triggerIds));
        bundle.putInt("GEOFENCE_TRANSITION_EVENT", transitionType);
        bundle.putParcelable("TRIGGER_LOCATION", triggerLocation);
        locReceiverIntent.putExtra("GEOFENCE_TRIGGER_INFO", bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(locReceiverIntent);
    }

    @Override
    public void onReceive(Context context, @Nullable Intent intent) {
        LocationUpdatingBroadcastReceiver.registerLocalReceivers(context);
        // A null intent is ignored before GeofencingEvent.fromIntent is called.
        if (intent == null) return;
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // Events reporting an error are dropped without any broadcast.
        if (geofencingEvent.hasError()) return;
        int transitionType = geofencingEvent.getGeofenceTransition();
        // The mask keeps enter and exit: with ENTER 1, EXIT 2 and DWELL 4 in Play services, a
        // dwell event gives 4 & 3 = 0 and is dropped.
        if ((transitionType & (Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)) > 0) {
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
            Location triggerLocation = geofencingEvent.getTriggeringLocation();
            // Nothing is broadcast when no geofence triggered.
            if (!CommonUtil.isCollectionEmpty(triggeringGeofences)) {
                broadcastTransition(context, transitionType, triggerLocation, triggeringGeofences);
            }
        }
    }
}
