/*
 * Creates a one-time work request for UpdateTokenWorker, constrained to NetworkType.CONNECTED so
 * that it runs only with a network connection, and passes it to the WorkManager for the given
 * context. One eagerly built instance is shared through getInstance.
 */
package com.garnelor.manjago.service;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class UpdateTokenSchedulerService {
    private static final String JOB_TAG = "UPLOAD_TOKEN_JOB";
    private static final int HOUR_SECONDS = 60 * 60 * 24 * 7;

    private UpdateTokenSchedulerService() {
    }

    private static final UpdateTokenSchedulerService INSTANCE = new UpdateTokenSchedulerService();

    public static UpdateTokenSchedulerService getInstance() {
        return INSTANCE;
    }

    public void scheduleJob(Context context, int intervalSeconds) {
        WorkManager mWorkManager = WorkManager.getInstance(context);
        // Create a Constraints object that defines when the task should run
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest uploadRequest = new OneTimeWorkRequest.Builder(UpdateTokenWorker.class)
                .setConstraints(constraints)
                .build();
        mWorkManager.enqueue(uploadRequest);
    }
}
