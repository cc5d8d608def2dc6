/*
 * Builds and submits dispatcher jobs for three services: a location-state upload, a GPS check and
 * a transit-state job. Each call creates its own FirebaseJobDispatcher over a GooglePlayDriver,
 * and the singleton itself holds no state. Jobs are identified by tag, so cancelTransitStateJob
 * affects whatever scheduleStateJob submitted under the same tag. All trigger windows are given in
 * seconds from now.
 */
package com.garnelor.hugo.user.job_service;

import android.content.Context;
import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.garnelor.hugo.user.statedetection.model.LocationState;

public class JobServiceScheduler {

    private static final JobServiceScheduler INSTANCE = new JobServiceScheduler();

    private JobServiceScheduler() {

    }

    public static JobServiceScheduler getInstance() {
        return INSTANCE;
    }

    public void cancelTransitStateJob(Context context) {
        // Must match the tag used in scheduleStateJob, or the cancel matches nothing.
        String jobName = "TRANSIT_STATE_JOB";
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        dispatcher.cancel(jobName);
    }



    /**
     * Packs the state into extras under the keys that LocationJobService reads back. lat, lng and
     * dateTime are only added when a location exists. Otherwise the reader falls back to 0 for
     * each of them.
     */
    public void scheduleLocationState(Context context, LocationState state) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        Bundle bundle = new Bundle();
        bundle.putString("appEvent", state.appEvent);
        bundle.putString("travelState", state.travelState);
        if (state.location != null) {
            bundle.putDouble("lat", state.location.lat);
            bundle.putDouble("lng", state.location.lng);
            bundle.putLong("dateTime", state.location.dateTime);
        }

        // The window runs from 0 to 60 seconds, so the upload may start immediately and is due
        // within one minute.
        Job job = dispatcher.newJobBuilder()
                .setService(LocationJobService.class)
                .setTag("LOCATION_STATE")
                .setRecurring(false)
                .setLifetime(1)
                .setTrigger(Trigger.executionWindow(0, 60))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(2)
                .setExtras(bundle)
                .build();

        dispatcher.schedule(job);
    }

    public void scheduleGpsLocationJob(Context context, int restartTime) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        // The window opens restartTime seconds from now and stays open one hour (3600 s) more.
        // With 1200, that is 1200 to 4800 seconds.
        Job job = dispatcher.newJobBuilder()
                .setService(GPSLocationJobService.class)
                .setTag("GPS_LOCATION_JOB")
                .setRecurring(false)
                .setLifetime(1)
                .setTrigger(Trigger.executionWindow(restartTime, restartTime + 60 * 60))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(2)
                .build();

        dispatcher.schedule(job);
    }

    public void scheduleStateJob(Context context, int delaySeconds) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        // The window is delaySeconds to delaySeconds + 10,800 (three hours). For example, a delay
        // of 600 gives 600 to 11,400 seconds.
        Job job = dispatcher.newJobBuilder()
                .setService(StateJobService.class)
                .setTag("TRANSIT_STATE_JOB")
                .setRecurring(false)
                .setLifetime(1)
                .setTrigger(Trigger.executionWindow(delaySeconds, delaySeconds + (3 * 60 * 60)))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(2)
                .build();

        dispatcher.schedule(job);
    }
}
