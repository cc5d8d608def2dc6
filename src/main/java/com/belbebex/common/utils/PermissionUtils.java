/*
 * Checks Android runtime permissions while allowing for the API level, and asks for the location
 * permissions needed for Bluetooth scanning. isPermissionSatisfied is the central check: it treats
 * a permission that does not exist on the running platform as satisfied. getMissingPermissions and
 * requestLocationPermissions both route through it, so only permissions that really need the
 * user's consent are reported or requested.
 */
package com.belbebex.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to deal with Android Permissions
 */
public class PermissionUtils {
    /**
     * Checks if a certain permission is granted by the user.
     *
     * @param context    Activity context.
     * @param permission Permission to be checked.
     * @return Flag indicating if the permission is granted by the user.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Filters a list of permissions and returns a filtered list only with permissions that are not granted by the user.
     *
     * @param context     Activity context.
     * @param permissions Permissions to be checked.
     * @return Filtered list of ungranted permissions.
     */
    @NonNull
    public static List<String> getMissingPermissions(Context context, @NonNull List<String> permissions) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Using isPermissionSatisfied instead of a plain grant check keeps permissions that
            // are absent from older API levels out of the missing list.
            if (!PermissionUtils.isPermissionSatisfied(context, permission)) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    /**
     * Checks if a permission is satisfied, depending on the API level. Permissions that do not
     * exist on the device API level are considered satisfied.
     *
     * @param permission Permission to be checked
     * @return Flag indicating if the permission is satisfied for this device API level
     */
    public static boolean isPermissionSatisfied(@NonNull Context context, @NonNull String permission) {
        // The switch compares string constants, so the cases only match the exact framework
        // permission names.
        switch (permission) {
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_ADVERTISE:
            case Manifest.permission.BLUETOOTH_SCAN:
                // The Bluetooth scan, connect and advertise runtime permissions were added in API
                // 31 (S); on earlier levels they can never be granted, so reporting them as
                // granted keeps callers from asking forever.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    return PermissionUtils.isPermissionGranted(context, permission);
                }
                return true;
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                // Background location became its own runtime permission in API 29 (Q); before
                // that, granting foreground location covered it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
                return true;
        }
        // Any other permission is checked directly
        return PermissionUtils.isPermissionGranted(context, permission);
    }

    /**
     * Check if a permission request has been denied, and should not be asked to the user again.
     * <p>
     * Method returns true if:
     * - App has never requested this permission before.
     * - User has denied the permission and did not chose to not be asked again.
     * <p>
     * Method returns false if:
     * - App requested permission before, user decided to not be asked again.
     *
     * @param permission Permission to be checked.
     * @return Indicates if this permission can be (re-)asked, or not.
     */
    public static boolean isPermissionPermanentlyDenied(Activity activity, String permission) {
        // The rationale flag is false both before the first request and after "don't ask again",
        // so this only tells those apart when called after a denial.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Ask for all location permissions necessary for Bluetooth operations.
     *
     * @return List of permissions requested.
     */
    @NonNull
    public static List<String> requestLocationPermissions(Activity activity, boolean requestBackgroundLocation, int requestCode) {
        List<String> permissions = new ArrayList<>();
        int osVersion = Build.VERSION.SDK_INT;
        // Fine location has no case in isPermissionSatisfied, so this is a direct grant check on
        // every API level.
        if (!PermissionUtils.isPermissionSatisfied(activity, Manifest.permission.ACCESS_FINE_LOCATION))
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // Background location is added only when the running level is exactly Q; on any other
        // level it is never part of this request.
        if (requestBackgroundLocation && !PermissionUtils.isPermissionSatisfied(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) && osVersion == Build.VERSION_CODES.Q)
            permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // No request is made when everything is already satisfied, so the activity gets no
        // permission-result callback in that case.
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
        }
        // The returned list holds exactly the permissions asked for; an empty list means nothing
        // was requested.
        return permissions;
    }
}
