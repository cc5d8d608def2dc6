/*
 * Receives the launcher and a permission whose request rationale can no longer be shown.
 */
package com.belbebex.mtblemanager;

import com.belbebex.common.ActivityLauncher;

public interface OnPermissionNeverAskAgainCallback {
    void onPermissionNeverAskAgain(ActivityLauncher launcher, String permission);
}
