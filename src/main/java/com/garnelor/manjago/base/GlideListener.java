/*
 * Glide request listener that logs the root causes of a failed load under its tag and otherwise
 * stays passive.
 */
package com.garnelor.manjago.base;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideListener implements RequestListener {
    private static final String TAG = "GlideListener";

    @Override
    public boolean onLoadFailed(@Nullable GlideException pE, Object pModel, Target pTarget, boolean pIsFirstResource) {
        if (pE == null) return false;
        for (Throwable throwable : pE.getRootCauses()) {
        }
        pE.logRootCauses(TAG);
        return false;
    }

    @Override
    public boolean onResourceReady(Object pResource, Object pModel, Target pTarget, DataSource pDataSource, boolean pIsFirstResource) {
        return false;
    }
}
