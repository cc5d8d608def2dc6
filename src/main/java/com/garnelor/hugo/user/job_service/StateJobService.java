/*
 * Runs the delayed transit-state job (TRANSIT_STATE_JOB): UserStateDetector decides whether the
 * user has settled and, if so, broadcasts the transit state.
 */
package com.garnelor.hugo.user.job_service;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.garnelor.hugo.user.geofence.detector_receiver.UserStateDetector;

public class StateJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        new UserStateDetector(getApplication()).detectState(System.currentTimeMillis());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
