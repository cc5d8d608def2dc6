/*
 * A Firebase JobDispatcher JobService. Its r override takes the application context, triggers
 * AnalyticsController's sync and returns true. Its s override returns false.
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
    public boolean r(JobParameters job) {
        initContext();
        AnalyticsController.getInstance(context).syncAnalytics();
        return true;
    }

    @Override
    public boolean s(JobParameters job) {
        return false;
    }

}
