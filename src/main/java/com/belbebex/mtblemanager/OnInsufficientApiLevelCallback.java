/*
 * Receives the launcher and exception when the API level is too low for a task.
 */
package com.belbebex.mtblemanager;

import com.belbebex.common.ActivityLauncher;
import com.belbebex.common.exceptions.InsufficientApiLevelException;

public interface OnInsufficientApiLevelCallback {
    void onInsufficientApiLevel(ActivityLauncher launcher, InsufficientApiLevelException e);
}
