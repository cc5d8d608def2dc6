/*
 * Does the same forwarding as the fused receiver but for GPS location results. Each non-empty
 * batch is copied into a bundle under CURRENT_LOCATIONS with LOCATIONS_TYPE 1 and sent by local
 * broadcast to the location updating receiver.
 */
package com.garnelor.hugo.user.geofence.detector_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationResult;
import com.garnelor.hugo.user.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class GPSLocationUpdateBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "GEOFENCE_TAG";

    @Override
    public void onReceive(Context context, @Nullable Intent intent) {
        LocationUpdatingBroadcastReceiver.registerLocalReceivers(context);
        // Intents that carry no location result are ignored.
        if (LocationResult.hasResult(intent)) {
            LocationResult result = LocationResult.extractResult(intent);
            List<Location> mCurrentLocations = result.getLocations();
            if (!CommonUtil.isCollectionEmpty(mCurrentLocations)) {
                Intent locReceiverIntent = new Intent(context, LocationUpdatingBroadcastReceiver.class);
                locReceiverIntent.setAction("com.garnelor.hugo.user.geofence.detector_receiver.LocationUpdatingBroadcastReceiver");
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("CURRENT_LOCATIONS", new ArrayList<Parcelable>(mCurrentLocations));
                // Type 1 marks the batch as coming from this receiver; the fused receiver sends 0
                // under the same key.
                bundle.putInt("LOCATIONS_TYPE", 1);
                locReceiverIntent.putExtra("LOCATION_BUNDLE", bundle);
                LocalBroadcastManager.getInstance(context).sendBroadcast(locReceiverIntent);
            }
        }
    }
}
