/*
 * Stand-in for the unserved Firebase JobDispatcher library: when a job may run, as a window of
 * seconds from the moment it is scheduled.
 */
package com.firebase.jobdispatcher;

public final class JobTrigger {

    private final int windowStart;
    private final int windowEnd;

    JobTrigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    int getWindowStart() {
        return windowStart;
    }

    int getWindowEnd() {
        return windowEnd;
    }
}
