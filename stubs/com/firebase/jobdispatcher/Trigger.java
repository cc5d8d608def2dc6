/*
 * Stand-in for the unserved Firebase JobDispatcher library: makes JobTriggers.
 */
package com.firebase.jobdispatcher;

public final class Trigger {

    private Trigger() {
    }

    /** The job may run from windowStart to windowEnd seconds after it is scheduled. */
    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("Window start must be >= 0 and not after the window end");
        }
        return new JobTrigger(windowStart, windowEnd);
    }
}
