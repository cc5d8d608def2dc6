/*
 * Receives the launcher and the permission names a task still lacks.
 */
package com.belbebex.mtblemanager;

import com.belbebex.common.ActivityLauncher;

import java.util.List;

public interface OnMissingPermissionsCallback {
    void onMissingPermissions(ActivityLauncher launcher, List<String> permissions);
}
