/*
 * Loads check-in user details from the fragment's check-in manager on whatever thread runs the
 * task, then posts the data or the exception back through the fragment's main handler.
 */
package com.belbebex.preauth.user;

import com.belbebex.common.Callback;

public class CheckInInfoLoadTask implements Runnable {

    public final CheckInHeadlessFragment fragment;

    @SuppressWarnings("FieldCanBeLocal")
    public final Callback<CheckInInfo> callback;

    public CheckInInfoLoadTask(CheckInHeadlessFragment fragment, Callback<CheckInInfo> callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // getUserInfo may throw; StandardCheckInManager always throws IllegalStateException,
            // which ends up in onFailure.
            final CheckInInfo data = fragment.checkInManager.getUserInfo();
            fragment.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        } catch (final Exception e) {
            fragment.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e);
                }
            });
        }
    }
}
