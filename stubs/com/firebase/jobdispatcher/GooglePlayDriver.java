/*
 * Stand-in for the unserved Firebase JobDispatcher library: the driver that runs jobs. Jobs wait
 * on the main thread's Handler until their window opens, then their JobService is started with
 * the job's extras. Pending jobs are kept per tag for the whole process, so a dispatcher
 * made later can replace or cancel a job that another one scheduled. Constraints and lifetime are
 * kept on the job but not checked: the job runs once its window opens.
 */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class GooglePlayDriver {

    private static final Map<String, Runnable> PENDING = new HashMap<>();
    private static Handler handler;

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * A job whose tag is already pending replaces it only when the job asks to replace the
     * current one; otherwise the pending job stays and the new one is dropped.
     */
    void schedule(final Job job) {
        synchronized (PENDING) {
            post(job);
        }
    }

    private void post(final Job job) {
        Runnable old = PENDING.get(job.getTag());
        if (old != null) {
            if (!job.shouldReplaceCurrent()) {
                return;
            }
            handler().removeCallbacks(old);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (PENDING) {
                    if (PENDING.get(job.getTag()) != this) {
                        return;
                    }
                    if (job.isRecurring()) {
                        handler().postDelayed(this, Math.max(1, job.getTrigger().getWindowEnd()) * 1000L);
                    } else {
                        PENDING.remove(job.getTag());
                    }
                }
                start(job);
            }
        };
        PENDING.put(job.getTag(), run);
        handler().postDelayed(run, job.getTrigger().getWindowStart() * 1000L);
    }

    void cancel(String tag) {
        synchronized (PENDING) {
            Runnable pending = PENDING.remove(tag);
            if (pending != null) {
                handler().removeCallbacks(pending);
            }
        }
    }

    private void start(Job job) {
        Intent intent = new Intent(context, job.getService());
        intent.putExtra(JobService.EXTRA_EXTRAS, job.getExtras());
        context.startService(intent);
    }
}
