/*
 * Decides whether to ask the location receiver for high-accuracy GPS updates. It loads a saved
 * GPSLocationStatus from preferences. When that status is not started and its startTime is more
 * than 20 minutes old, it sends a local broadcast to LocationUpdatingBroadcastReceiver and
 * schedules this job again through JobServiceScheduler.
 */
package com.garnelor.hugo.user.job_service;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.garnelor.hugo.user.geofence.detector_receiver.LocationUpdatingBroadcastReceiver;
import com.garnelor.hugo.user.geofence.model.GPSLocationStatus;
import com.garnelor.hugo.user.utils.PrefUtil;

public class GPSLocationJobService extends JobService {

    private final static String TAG = "GEOFENCE_TAG";

    private Context context;

    private void initContext() {
        context = super.getApplication();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        initContext();

        long timestamp = System.currentTimeMillis();

        GPSLocationStatus gpsLocationStatus =
                PrefUtil.getInstance().getObject(context, "GPS_LOCATION_STATUS_PREFERENCE", GPSLocationStatus.class);
        // When nothing is stored yet, a fresh status object is used so the field reads below never
        // see null.
        if (gpsLocationStatus == null) {
            gpsLocationStatus = new GPSLocationStatus();
        }

        // 20 minutes in milliseconds is 20 × 60 × 1000 = 1,200,000. For example, startTime 0 and a
        // current time of 1,300,000 gives 1,300,000 > 1,200,000, so this is true.
        boolean isLongActive = (timestamp - gpsLocationStatus.startTime) > 20L * 60L * 1000L;

        if (!gpsLocationStatus.started && isLongActive) {
            // start high accuracy GPS updates
            Intent highAccuracyIntent = new Intent(context, LocationUpdatingBroadcastReceiver.class);
            // LocalBroadcastManager delivers by matching intent filters, not components, so the
            // receiver must be registered for this action string.
            highAccuracyIntent.setAction(LocationUpdatingBroadcastReceiver.class.getName());
            highAccuracyIntent.putExtra("START_GPS_HIGH_ACCURACY_UPDATING", true);

            LocationUpdatingBroadcastReceiver.registerLocalReceivers(context);
            LocalBroadcastManager.getInstance(context).sendBroadcast(highAccuracyIntent);

            // The value is in seconds, 1200. The scheduler turns it into a window from 1200 to
            // 4800 seconds.
            int restartTime = 60 * 20; // 20 mins
            JobServiceScheduler.getInstance().scheduleGpsLocationJob(context, restartTime);
        }

        return false;

    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
