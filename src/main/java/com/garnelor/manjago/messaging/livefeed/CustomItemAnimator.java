/*
 * Tunes RecyclerView item animation timings in milliseconds: adds and changes take 250, moves take
 * 300, and removals take only 10, so removed rows vanish almost at once.
 */
package com.garnelor.manjago.messaging.livefeed;

import androidx.recyclerview.widget.DefaultItemAnimator;

public final class CustomItemAnimator extends DefaultItemAnimator {
    @Override
    public long getAddDuration() {
        return 250L;
    }

    @Override
    public long getChangeDuration() {
        return 250L;
    }

    @Override
    public long getMoveDuration() {
        return 300L;
    }

    @Override
    public long getRemoveDuration() {
        return 10L;
    }
}
