/*
 * Fires a callback every timeoutMillis on a single scheduler thread, or once when oneShot is set,
 * until stopped. start replaces the executor each time. The scheduled job and the public methods
 * all lock on the timer, so a tick's body never runs at the same time as start or stop.
 */
package com.belbebex.common;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimeoutTimer {
    public interface OnTimeoutCallback {
        void onTimeout();
    }

    public OnTimeoutCallback callback;

    @NonNull
    public ScheduledExecutorService executor;

    public boolean oneShot;
    public long timeoutMillis;

    public TimeoutTimer() {
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isOneShot() {
        return oneShot;
    }

    public void setCallback(OnTimeoutCallback callback) {
        this.callback = callback;
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    public synchronized void start(long timeoutMillis, boolean timeoutChangeable) {
        // The constructor already made a live executor. With timeoutChangeable false, this passes
        // only after stop or a one-shot firing has shut that executor down. With true, the
        // countdown restarts with the new delay.
        if ( !timeoutChangeable && !executor.isShutdown() ) {
            throw new IllegalStateException("Timer already started.");
        }

        this.timeoutMillis = timeoutMillis;
        
        if ( !executor.isShutdown() ) {
            executor.shutdownNow();
        }

        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (TimeoutTimer.this) {
                    // Skips a tick that gets the lock after stop or a one-shot firing has shut the
                    // current executor down.
                    if ( executor.isShutdown() ) {
                        return;
                    }

                    if (callback != null) {
                        callback.onTimeout();
                    }

                    if (oneShot) {
                        executor.shutdown();
                    }
                }
            }
        }, timeoutMillis, timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        try {
            if ( !executor.isShutdown() ) {
                executor.shutdown();
                // Blocks for at most one second while the executor terminates; an interrupt is
                // only printed.
                executor.awaitTermination(1000, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
