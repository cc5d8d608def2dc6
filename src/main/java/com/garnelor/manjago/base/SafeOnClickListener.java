/*
 * Click listener base that drops clicks arriving too soon after the last accepted one and forwards
 * the rest to onSafeClick.
 */
package com.garnelor.manjago.base;

import android.os.SystemClock;
import android.view.View;

public abstract class SafeOnClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_ELAPSED_TIME_MS = 500;
    private long mMinClickElapsedTimeMs = MIN_CLICK_ELAPSED_TIME_MS;
    private long mLastClickTime = 0;

    protected SafeOnClickListener() {

    }

    protected SafeOnClickListener(int minClickElapsedTimeMs) {
        this.mMinClickElapsedTimeMs = minClickElapsedTimeMs;
    }

    @Override
    public void onClick(View view) {
        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - mLastClickTime;
        // Times come from elapsedRealtime, which wall-clock changes do not affect. Example at 500
        // ms: after a click accepted at 10000, a click at 10300 is dropped without moving
        // mLastClickTime, so a click at 10500 passes because 500 is not below 500.
        if (elapsedTime < mMinClickElapsedTimeMs)
            return;
        mLastClickTime = currentClickTime;
        onSafeClick(view);
    }

    public abstract void onSafeClick(View v);
}
