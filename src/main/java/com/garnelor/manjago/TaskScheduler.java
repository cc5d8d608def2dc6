/*
 * Shares one scheduled thread pool with three core threads across the app; it is created when the
 * class first loads and every caller gets that same instance.
 */
package com.garnelor.manjago;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TaskScheduler {

    private static final int CORE_POOL_SIZE = 3;
    private static ScheduledExecutorService scheduledExecutorService =
            Executors.newScheduledThreadPool(CORE_POOL_SIZE);


    public static ScheduledExecutorService getScheduledExecutorService() {
        return scheduledExecutorService;
    }
}
