/*
 * Schedules the analytics upload job, which AnalyticsJobService runs, through Firebase
 * JobDispatcher with the Google Play driver. One eagerly built instance is shared through
 * getInstance. Each scheduleJob call builds a new dispatcher and submits a job under the fixed
 * ANALYTICS_JOB_TAG.
 */
package com.garnelor.manjago.service;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.garnelor.manjago.analytics.controller.AnalyticsJobService;

public class AnalyticUploadSchedulerService {
    private static final String ANALYTICS_JOB_TAG = "ANALYTICS_JOB";
    /**
     * Holds 604800 seconds, which is seven days, not an hour.
     */
    private static final int HOUR_SECONDS = 60 * 60 * 24 * 7;

    private AnalyticUploadSchedulerService() {
    }

    private static final AnalyticUploadSchedulerService INSTANCE = new AnalyticUploadSchedulerService();

    public static AnalyticUploadSchedulerService getInstance() {
        return INSTANCE;
    }

    public void scheduleJob(Context context, int intervalSeconds) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        // With intervalSeconds at 3600, the two bounds given to Trigger.executionWindow are 3600 and 608400,
        // because HOUR_SECONDS adds a week.
        Job myJob = dispatcher.newJobBuilder()
                .setReplaceCurrent(true)
                // Service that will be used to execute the job
                .setService(AnalyticsJobService.class)
                // unique tag of this task
                .setTag(ANALYTICS_JOB_TAG)
                .setRecurring(false)
                .setLifetime(1)
                // run between intervalSeconds and intervalSeconds + HOUR_SECONDS
                .setTrigger(Trigger.executionWindow(intervalSeconds, intervalSeconds + HOUR_SECONDS))
                .setReplaceCurrent(true)
                // retry with exponential backoff
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(1)
                .build();

        dispatcher.schedule(myJob);
    }
}
