/*
 * Forwards each batch of fused location results to the in-process location updating receiver. Each
 * batch is tagged with source type 0 so it can be told apart from the GPS receiver, which sends
 * type 1. Batches with no locations are not sent.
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

public class FusedLocationUpdateBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "GEOFENCE_TAG";

    @Override
    public void onReceive(Context context, @Nullable Intent intent) {
        LocationUpdatingBroadcastReceiver.registerLocalReceivers(context);
        try{
            if (LocationResult.hasResult(intent)) {
                LocationResult result = LocationResult.extractResult(intent);
                List<Location> mCurrentLocations = result.getLocations();
                if (!CommonUtil.isCollectionEmpty(mCurrentLocations)) {
                    Intent locReceiverIntent = new Intent(context, LocationUpdatingBroadcastReceiver.class);
                    locReceiverIntent.setAction("com.garnelor.hugo.user.geofence.detector_receiver.LocationUpdatingBroadcastReceiver");
                    Bundle bundle = new Bundle();
                    // The list is copied into an ArrayList of Parcelable because
                    // Bundle.putParcelableArrayList only accepts that type.
                    bundle.putParcelableArrayList("CURRENT_LOCATIONS", new ArrayList<Parcelable>(mCurrentLocations));
                    bundle.putInt("LOCATIONS_TYPE", 0);
                    locReceiverIntent.putExtra("LOCATION_BUNDLE", bundle);
                    // LocalBroadcastManager delivers only within this process, to receivers
                    // registered with it for a matching action.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(locReceiverIntent);
                }
            }
        }
        catch(Exception e){
            // failures while reading fused locations are ignored
        }
    }
}
