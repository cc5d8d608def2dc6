/*
 * Schedules GetUnreadMessagesCountJobService through Firebase JobDispatcher with the Google Play
 * driver, under the fixed JOB_TAG. It has the same singleton shape as
 * AnalyticUploadSchedulerService: one eager instance from getInstance, and a new dispatcher on
 * each scheduleJob call.
 */
package com.garnelor.manjago.service;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

public class GetUnreadMessagesCountSchedulerService {
    private static final String JOB_TAG = "GET_UNREAD_MESSAGES_COUNT_JOB";
    /**
     * Despite the name this is 60 seconds, so the upper bound passed to Trigger.b is only one
     * minute past intervalSeconds: 900 gives 900 and 960.
     */
    private static final int HOUR_SECONDS = 60;

    private GetUnreadMessagesCountSchedulerService() {
    }

    private static final GetUnreadMessagesCountSchedulerService INSTANCE = new GetUnreadMessagesCountSchedulerService();

    public static GetUnreadMessagesCountSchedulerService getInstance() {
        return INSTANCE;
    }

    public void scheduleJob(Context context, int intervalSeconds) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        // Unlike the analytics job, this builder sets no constraints before build.
        Job myJob = dispatcher.newJobBuilder()
                .setReplaceCurrent(true)
                // Service that will be used to execute the job
                .setService(GetUnreadMessagesCountJobService.class)
                // unique tag of this task
                .setTag(JOB_TAG)
                .setRecurring(false)
                .setLifetime(1)
                // run between intervalSeconds and intervalSeconds + HOUR_SECONDS
                .setTrigger(Trigger.executionWindow(intervalSeconds, intervalSeconds + HOUR_SECONDS))
                .setReplaceCurrent(true)
                // retry with linear backoff
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .build();

        dispatcher.schedule(myJob);
    }
}
