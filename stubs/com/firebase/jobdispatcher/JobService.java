/*
 * Stand-in for the unserved Firebase JobDispatcher library: the service that runs jobs. Each
 * start from the driver becomes one onStartJob call with the job's extras. A job for
 * which onStartJob returns false is finished at once; one that returns true keeps the service
 * running, and gets onStopJob if the service is destroyed before that.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class JobService extends Service {

    static final String EXTRA_EXTRAS = "com.firebase.jobdispatcher.EXTRAS";

    private final List<JobParameters> running = new ArrayList<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Bundle given = intent.getBundleExtra(EXTRA_EXTRAS);
        final Bundle extras = given != null ? given : new Bundle();
        JobParameters params = () -> extras;
        if (onStartJob(params)) {
            running.add(params);
        } else if (running.isEmpty()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (JobParameters params : running) {
            onStopJob(params);
        }
        running.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
