/*
 * Receives the launcher and exception when a task needs a device feature that is unavailable.
 */
package com.belbebex.mtblemanager;

import com.belbebex.common.ActivityLauncher;
import com.belbebex.common.exceptions.FeatureNotAvailableException;

public interface OnFeatureNotAvailableCallback {
    void onFeatureNotAvailable(ActivityLauncher launcher, FeatureNotAvailableException e);
}
