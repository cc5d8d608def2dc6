/*
 * Turns an app event and its accompanying device location into a LocationState and hands it to the
 * job scheduler, then makes sure a GPS location job is queued. onReceive copies the two bundles
 * into fields, and processPendingEvents reads those fields: it builds the state only when both
 * bundles are present, and it always runs the GPS check afterwards. The receiver context is kept
 * in a field because both helpers need it for preferences and scheduling.
 */
package com.garnelor.hugo.user.geofence.detector_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garnelor.hugo.user.geofence.model.GPSLocationStatus;
import com.garnelor.hugo.user.job_service.JobServiceScheduler;
import com.garnelor.hugo.user.statedetection.model.GeoLatLng;
import com.garnelor.hugo.user.statedetection.model.LocationState;
import com.garnelor.hugo.user.statedetection.model.TransitStatus;
import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.hugo.user.utils.PrefUtil;

public class AppLaunchBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "GEOFENCE_TAG";

    private Context context;
    private Bundle eventBundle;
    private Bundle locationBundle;

    /**
     * Drops the event when the event name is null or empty or the location is missing. Travel
     * state defaults to IDLE and is replaced by the name of the saved transit state when one is
     * stored in preferences.
     */
    private void handleAppEvent(Bundle bundleEvent, Bundle bundleLocation) {
        String appEvent = bundleEvent.getString("APP_EVENT_KEY");
        Location location = bundleLocation.getParcelable("APP_LOCATION_KEY");
        if (CommonUtil.isNullOrEmpty(appEvent) || location == null) {
            return;
        }
        LocationState locationState = new LocationState();
        locationState.appEvent = appEvent;
        locationState.travelState = "IDLE";
        TransitStatus transitStatus = PrefUtil.getInstance().getObject(context, "TRANSIT_STATUS_PREFERENCE", TransitStatus.class);
        if (transitStatus != null) {
            locationState.travelState = CommonUtil.getStateName(transitStatus.state); // current travel state
        }
        locationState.location = new GeoLatLng();
        locationState.location.lat = location.getLatitude();
        locationState.location.lng =location.getLongitude();
        locationState.location.dateTime = location.getTime();
        JobServiceScheduler.getInstance().scheduleLocationState(context, locationState);
    }

    // schedule a GPS location job when none has been started for the last 20 minutes
    private void checkGpsStatus() {
        long curTime = System.currentTimeMillis();
        GPSLocationStatus status = PrefUtil.getInstance().getObject(context, "GPS_LOCATION_STATUS_PREFERENCE", GPSLocationStatus.class);
        if (status == null) {
           status = new GPSLocationStatus();
        }
        // Example: with started false and startTime 25 minutes ago, the gap is 1,500,000 ms, above
        // 1,200,000, so a job is scheduled. A status with started true never schedules.
        if (!status.started && (curTime - status.startTime) > 1200000L) {
            JobServiceScheduler.getInstance().scheduleGpsLocationJob(context, 1200);
        }
    }

    private void processPendingEvents() {
        if (eventBundle != null && locationBundle != null) {
            handleAppEvent(eventBundle, locationBundle);
        }
        checkGpsStatus();
    }

    @Override
    public void onReceive(Context context, @Nullable Intent intent) {
        LocationUpdatingBroadcastReceiver.registerLocalReceivers(context);
        // When the intent is null, the bundle fields keep whatever this instance already held.
        this.context = context;
        if (intent != null) {
            eventBundle = intent.getBundleExtra("APP_EVENT");
            locationBundle = intent.getBundleExtra("APP_LOCATION");
        }
        processPendingEvents();
    }
}
