/*
 * A Firebase JobDispatcher JobService. Its onStartJob override takes the application context, triggers
 * AnalyticsController's sync and returns false. Its onStopJob override returns false.
 */
package com.garnelor.manjago.analytics.controller;

import android.content.Context;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class AnalyticsJobService extends JobService {

    private Context context;

    private void initContext() {
        this.context = getApplicationContext();
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        initContext();
        AnalyticsController.getInstance(context).syncAnalytics();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }

}
