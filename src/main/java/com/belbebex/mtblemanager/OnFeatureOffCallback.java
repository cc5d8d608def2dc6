/*
 * Receives the launcher and exception when a task needs a feature that is switched off.
 */
package com.belbebex.mtblemanager;

import com.belbebex.common.ActivityLauncher;
import com.belbebex.common.exceptions.FeatureOffException;

public interface OnFeatureOffCallback {
    void onFeatureOff(ActivityLauncher launcher, FeatureOffException e);
}
