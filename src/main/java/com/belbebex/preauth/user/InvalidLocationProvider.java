/*
 * Supplies a placeholder Location stamped with the current time, leaving latitude and longitude at
 * their defaults. It hands the Location to the callback synchronously inside load, and since it
 * holds nothing, dispose and stop have no work.
 */
package com.belbebex.preauth.user;

import android.location.Location;

import androidx.annotation.NonNull;

import com.belbebex.common.AbstractDisposable;
import com.belbebex.common.Callback;
import com.belbebex.common.Provider;

public class InvalidLocationProvider extends AbstractDisposable implements Provider<Location> {
    @Override
    public void onDispose() {
    }

    @Override
    public void load(@NonNull Callback<Location> callback) {
        Location location = new Location("invalid-location-provider");
        location.setTime(System.currentTimeMillis());
        callback.onSuccess(location);
    }

    @Override
    public void stop() {
    }
}
