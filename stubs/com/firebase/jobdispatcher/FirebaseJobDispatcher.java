/*
 * Stand-in for the unserved Firebase JobDispatcher library: builds jobs and hands them to the
 * driver, which runs each job's JobService when its execution window opens.
 */
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int CANCEL_RESULT_SUCCESS = 0;

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        driver.schedule(job);
        return SCHEDULE_RESULT_SUCCESS;
    }

    /** Drops the pending job with this tag, if any. */
    public int cancel(String tag) {
        driver.cancel(tag);
        return CANCEL_RESULT_SUCCESS;
    }
}
