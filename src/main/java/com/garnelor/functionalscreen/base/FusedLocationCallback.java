/*
 * Callback contract that receives either a new non-null Location or a non-null error message.
 */
package com.garnelor.functionalscreen.base;

import android.location.Location;

import org.jetbrains.annotations.NotNull;

public interface FusedLocationCallback {
    void onLocationChanged(@NotNull Location location);

    void onError(@NotNull String message);
}
