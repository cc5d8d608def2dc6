/*
 * Glide request listener that never consumes a load outcome: both callbacks return false, so Glide
 * itself goes on to set the loaded resource or show the error placeholder on the target.
 */
package com.garnelor.functionalscreen.modelview.listener;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideListener implements RequestListener {
    private static final String TAG = "GlideListener";

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // A null GlideException leaves nothing to inspect, so the method returns early with the
        // same false result.
        if (e == null) {
            return false; // Allow the error placeholder to show automatically
        }

        for (Throwable t : e.getRootCauses()) {
        }

        // Log the causes of the failure
        e.logRootCauses(TAG);
        return false; // Allow the error placeholder to show automatically
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false; // Let Glide set the resource on the target
    }
}
