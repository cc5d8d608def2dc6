/*
 * Location counterpart of TerminalInfoCallback: stores each reported location on the manager under
 * its lock and tries the check-out, and forwards failures to an optional callback unless disposed.
 */
package com.belbebex.preauth.user;

import android.location.Location;

import com.belbebex.common.Callback;

public class LocationCallback2 implements Callback<Location> {

    public final AbstractCheckOutManager manager;

    public final Callback<?> callback;

    public LocationCallback2(AbstractCheckOutManager manager, Callback<?> callback){
        this.manager = manager;
        this.callback=callback;
    }

    @Override
    public void onSuccess(Location data) {
        synchronized (manager.lock) {
            manager.logger.d(manager.getName(), "location:" + data.toString());
            // A later location replaces the earlier one; tryCheckOut starts the request once
            // terminal info is also present.
            manager.location = data;
            AbstractCheckOutManager.tryCheckOut(manager);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        synchronized (manager.lock) {
            if (manager.isDisposed()) return;
            if (null != callback) {
                callback.onFailure(error);
            }
        }
    }
}
