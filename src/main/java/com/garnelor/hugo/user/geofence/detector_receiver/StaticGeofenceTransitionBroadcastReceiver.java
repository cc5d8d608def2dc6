/*
 * Receives events for the geofences that StaticGeofenceBroadcastReceiver registers, because that
 * receiver's PendingIntent targets this class with the same action. Enter and exit transitions are
 * relayed back to it by local broadcast. The bundle keys written in forwardTransition are the ones
 * handleGeofenceTrigger reads, so both sides must change together.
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

public class StaticGeofenceTransitionBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "GEOFENCE_TAG";

    private Context context;

    /**
     * Request ids are joined with commas because the consumer splits STATIC_GEOFENCE_IDS on
     * commas, so an id containing a comma would come back as two ids.
     */
    private void forwardTransition(int transitionType, Location triggerLocation, List<Geofence> triggeringGeofences) {
        List<String> triggerIds = new ArrayList<>();
        for(Geofence geofence: triggeringGeofences) {
            triggerIds.add(geofence.getRequestId());
        }
        Intent locReceiverIntent = new Intent(context, StaticGeofenceBroadcastReceiver.class);
        locReceiverIntent.setAction("com.garnelor.hugo.user.geofence.detector_receiver.StaticGeofenceBroadcastReceiver");
        Bundle bundle = new Bundle();
        bundle.putString("STATIC_GEOFENCE_IDS", TextUtils.join(",", triggerIds));
        bundle.putInt("STATIC_GEOFENCE_TRANSITION_EVENT", transitionType);
        bundle.putParcelable("STATIC_GEOFENCE_TRIGGER_LOCATION", triggerLocation);
        locReceiverIntent.putExtra("STATIC_GEOFENCE_TRIGGER_INFO", bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(locReceiverIntent);
    }

    @Override
    public void onReceive(Context context, @Nullable Intent intent) {
        LocationUpdatingBroadcastReceiver.registerLocalReceivers(context);
        if (intent == null) return;
        // The context is stored before any forwarding because forwardTransition builds its intent
        // from this field.
        this.context = context;
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent.hasError()) return;
        int transitionType = geofencingEvent.getGeofenceTransition();
        // Dwell-only events fail the mask (DWELL 4 & 3 = 0) and are not relayed.
        if ((transitionType & (Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)) > 0) {
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
            Location triggerLocation = geofencingEvent.getTriggeringLocation();

            if (!CommonUtil.isCollectionEmpty(triggeringGeofences)) {
                forwardTransition(transitionType, triggerLocation, triggeringGeofences);
            }
        }
    }
}
