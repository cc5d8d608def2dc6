/*
 * Holds replaceable callbacks that react when a device feature, API level or runtime permission
 * check fails, each driving an ActivityLauncher to recover or to inform the user. Missing
 * permissions are requested directly, and a switched-off Bluetooth feature launches the system
 * enable prompt. The other cases show an IntentableDialogFragment. Every dismiss button carries a
 * one-shot broadcast PendingIntent with a fixed cancel action, and settings buttons carry activity
 * PendingIntents tagged with this class's request codes. Dialog work is posted to the UI thread
 * and dropped when the launcher's activity is no longer alive.
 */
package com.belbebex.mtblemanager;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.belbebex.common.ActivityLauncher;
import com.belbebex.common.BluetoothLowEnergyFeature;
import com.belbebex.common.Feature;
import com.belbebex.common.IntentableDialogFragment;
import com.belbebex.common.LocationFeature;
import com.belbebex.common.exceptions.FeatureNotAvailableException;
import com.belbebex.common.exceptions.FeatureOffException;
import com.belbebex.common.exceptions.InsufficientApiLevelException;
import com.belbebex.common.utils.AppUtils;

import java.util.List;

public class FeaturesAndPermissionsHandler {

    /**
     * Request codes the default callbacks below send with permission requests,
     * startActivityForResult and settings PendingIntents; code that handles results must compare
     * against these same fields.
     */
    public static int REQUEST_CODE_PERMISSIONS = 20000;
    public static int REQUEST_CODE_ENABLE_LOCATION = 20001;
    public static int REQUEST_CODE_ENABLE_BLUETOOTH = 20000;
    public static int REQUEST_CODE_ENABLE_PERMISSIONS = 20002;

    /**
     * Builds the PendingIntent put on every dismiss button, which broadcasts the
     * cancel-pending-task action when sent. Request code 0 and an identical Intent each time let
     * the system hand back a matching existing PendingIntent rather than a new one, and
     * FLAG_ONE_SHOT allows only one send.
     */
    private PendingIntent createCancelPendingIntent(Context context) {
        return PendingIntent.getBroadcast(
            context,
            0,
            new Intent("com.belbebex.mtblemanager.MTBleManager.ACTION_CANCEL_PENDING_TASK"),
            getPendingIntentFlags()
        );
    }

    /**
     * Returns the flag for PendingIntent construction, which takes the API
     * level into consideration.
     *
     * @return int
     */
    public final int getPendingIntentFlags() {
        // From API 31 (VERSION_CODES.S) a PendingIntent must declare its mutability, so
        // FLAG_IMMUTABLE is added there. Earlier levels get FLAG_ONE_SHOT alone. The cancel
        // broadcast and both settings PendingIntents in this class use these flags.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE :
            PendingIntent.FLAG_ONE_SHOT;
    }

    /**
     * Each public callback field starts with the default implementation defined further down. A
     * setter replaces it outright, so passing null leaves no handler stored.
     */
    public OnFeatureNotAvailableCallback getOnFeatureNotAvailableCallback() {
        return onFeatureNotAvailableCallback;
    }

    public OnFeatureOffCallback getOnFeatureOffCallback() {
        return onFeatureOffCallback;
    }

    public OnInsufficientApiLevelCallback getOnInsufficientApiLevelCallback() {
        return onInsufficientApiLevelCallback;
    }

    public OnMissingPermissionsCallback getOnMissingPermissionsCallback() {
        return onMissingPermissionsCallback;
    }

    public OnPermissionNeverAskAgainCallback getOnPermissionNeverAskAgainCallback() {
        return onPermissionNeverAskAgainCallback;
    }

    public void setOnFeatureNotAvailableCallback(OnFeatureNotAvailableCallback onFeatureNotAvailableCallback) {
        this.onFeatureNotAvailableCallback = onFeatureNotAvailableCallback;
    }

    public void setOnFeatureOffCallback(OnFeatureOffCallback onFeatureOffCallback) {
        this.onFeatureOffCallback = onFeatureOffCallback;
    }

    public void setOnInsufficientApiLevelCallback(OnInsufficientApiLevelCallback onInsufficientApiLevelCallback) {
        this.onInsufficientApiLevelCallback = onInsufficientApiLevelCallback;
    }

    public void setOnMissingPermissionsCallback(OnMissingPermissionsCallback onMissingPermissionsCallback) {
        this.onMissingPermissionsCallback = onMissingPermissionsCallback;
    }

    public void setOnPermissionNeverAskAgainCallback(OnPermissionNeverAskAgainCallback onPermissionNeverAskAgainCallback) {
        this.onPermissionNeverAskAgainCallback = onPermissionNeverAskAgainCallback;
    }

    /**
     * Asks for every missing permission in one request, so the result arrives once, under
     * REQUEST_CODE_PERMISSIONS, for the whole batch.
     */
    public OnMissingPermissionsCallback onMissingPermissionsCallback = new OnMissingPermissionsCallback() {
        @Override
        public void onMissingPermissions(ActivityLauncher launcher, List<String> missingPermissions) {
            launcher.requestPermissions(missingPermissions.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    };

    public OnFeatureNotAvailableCallback onFeatureNotAvailableCallback = new OnFeatureNotAvailableCallback() {
        @Override
        public void onFeatureNotAvailable(ActivityLauncher launcher, FeatureNotAvailableException exception) {
            Activity activity = launcher.getActivity();
            // The activity is checked before posting and again inside the Runnable, because it may
            // finish between the post and the moment the UI thread runs the Runnable.
            if (!AppUtils.isActivityAlive(activity)) return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!AppUtils.isActivityAlive(activity)) return;

                    // The exception message becomes the dialog body. Only one button bundle is
                    // passed, in the last slot, and that button dismisses by sending the cancel
                    // broadcast.
                    IntentableDialogFragment f = IntentableDialogFragment.newInstance(
                        activity.getString(R.string.device_not_supported),
                        exception.getMessage(),
                        null,
                        IntentableDialogFragment.createButtonBundleWithIntent(
                            activity.getString(R.string.dismiss_dialog_button),
                            1,
                            createCancelPendingIntent(activity)
                        )
                    );
                    launcher.showDialog(f);
                }
            });
        }
    };

    public OnFeatureOffCallback onFeatureOffCallback = new OnFeatureOffCallback() {
        @Override
        public void onFeatureOff(ActivityLauncher launcher, FeatureOffException exception) {
            Activity activity = launcher.getActivity();
            if (!AppUtils.isActivityAlive(activity)) return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!AppUtils.isActivityAlive(activity)) return;

                    Feature feature = exception.feature;
                    // Bluetooth skips the dialog: the system enable-Bluetooth prompt is launched
                    // directly, and its outcome comes back under REQUEST_CODE_ENABLE_BLUETOOTH.
                    if (feature instanceof BluetoothLowEnergyFeature) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        launcher.startActivityForResult(enableBtIntent, REQUEST_CODE_ENABLE_BLUETOOTH);
                    } else if (feature instanceof LocationFeature) {
                        // The fixed word Location is formatted into the feature-disabled title
                        // here, whereas the fallback branch takes the name from the exception.
                        String title = activity.getString(R.string.feature_x_disabled, "Location");
                        String message = activity.getString(R.string.to_continue_please_enable_it_in_settings);
                        Bundle onCancel = IntentableDialogFragment.createButtonBundleWithIntent(
                            activity.getString(R.string.dismiss_dialog_button),
                            1,
                            createCancelPendingIntent(activity)
                        );
                        // The OK button wraps the location settings screen in an activity
                        // PendingIntent. REQUEST_CODE_ENABLE_LOCATION is passed both as that
                        // PendingIntent's request code and to the button bundle, so whatever
                        // matches the result sees one code.
                        Bundle onOk = IntentableDialogFragment.createButtonBundleWithRequestCode(
                            activity.getString(R.string.ok_dialog_button),
                            0,
                            PendingIntent.getActivity(
                                activity,
                                REQUEST_CODE_ENABLE_LOCATION,
                                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                getPendingIntentFlags()
                                ),
                            REQUEST_CODE_ENABLE_LOCATION
                        );

                        IntentableDialogFragment f = IntentableDialogFragment.newInstance(
                            title,
                            message,
                            onCancel,
                            onOk
                        );
                        launcher.showDialog(f);
                    } else {
                        // Features other than Bluetooth and location get no route into settings
                        // from the dialog, only the dismiss button in the last slot.
                        String title = activity.getString(R.string.feature_x_disabled, exception.getFeatureName());
                        String message = activity.getString(R.string.to_continue_please_enable_it_in_settings);
                        Bundle onCancel = IntentableDialogFragment.createButtonBundleWithIntent(
                            activity.getString(R.string.dismiss_dialog_button),
                            1,
                            createCancelPendingIntent(activity)
                        );

                        IntentableDialogFragment f = IntentableDialogFragment.newInstance(
                            title,
                            message,
                            null,
                            onCancel
                        );
                        launcher.showDialog(f);
                    }
                }
            });
        }
    };

    /**
     * A too-low API level is handled like an unsupported feature: a device-not-supported dialog
     * with the exception message and a single dismiss button.
     */
    public OnInsufficientApiLevelCallback onInsufficientApiLevelCallback = new OnInsufficientApiLevelCallback() {
        @Override
        public void onInsufficientApiLevel(ActivityLauncher launcher, InsufficientApiLevelException exception) {
            Activity activity = launcher.getActivity();
            if (!AppUtils.isActivityAlive(activity)) return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!AppUtils.isActivityAlive(activity)) return;

                    IntentableDialogFragment f = IntentableDialogFragment.newInstance(
                        activity.getString(R.string.device_not_supported),
                        exception.getMessage(),
                        null,
                        IntentableDialogFragment.createButtonBundleWithIntent(
                            activity.getString(R.string.dismiss_dialog_button),
                            1,
                            createCancelPendingIntent(activity)
                        )
                    );
                    launcher.showDialog(f);
                }
            });
        }
    };

    /**
     * Runs once a permission can no longer be asked for through the system prompt, so the only
     * recovery offered is this app's own settings page.
     */
    public OnPermissionNeverAskAgainCallback onPermissionNeverAskAgainCallback = new OnPermissionNeverAskAgainCallback() {
        @Override
        public void onPermissionNeverAskAgain(ActivityLauncher launcher, String permission) {
            Activity activity = launcher.getActivity();
            if (!AppUtils.isActivityAlive(activity)) return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!AppUtils.isActivityAlive(activity)) return;
                    String title;
                    String message;
                    // The text depends only on the API level. From API 31 the dialog uses the
                    // general denied-permission strings; below it, the location-permission
                    // strings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        title = activity.getString(R.string.permissions_denied);
                        message = activity.getString(R.string.permissions_denied_reason);
                    } else {
                        title = activity.getString(R.string.location_permission_required);
                        message = activity.getString(R.string.location_permission_required_reason);
                    }
                    Bundle onCancel = IntentableDialogFragment.createButtonBundleWithIntent(
                            activity.getString(R.string.dismiss_dialog_button),
                            1,
                            createCancelPendingIntent(activity)
                    );
                    // The settings button targets ACTION_APPLICATION_DETAILS_SETTINGS with a
                    // package-scheme URI built from this app's package name, opening this app's
                    // details screen where the user can grant the permission by hand.
                    Bundle onOk = IntentableDialogFragment.createButtonBundleWithRequestCode(
                            activity.getString(R.string.settings_dialog_button),
                            0,
                            PendingIntent.getActivity(
                                    activity,
                                    REQUEST_CODE_ENABLE_PERMISSIONS,
                                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                                            Uri.fromParts("package", activity.getPackageName(), null)),
                                    getPendingIntentFlags()
                            ),
                            REQUEST_CODE_ENABLE_PERMISSIONS
                    );

                    // Unlike the dismiss-only dialogs, both bundles are passed here, dismiss in
                    // the third slot and settings in the fourth, the same layout as the location
                    // dialog.
                    IntentableDialogFragment f = IntentableDialogFragment.newInstance(
                            title,
                            message,
                            onCancel,
                            onOk
                    );
                    launcher.showDialog(f);
                }
            });
        }
    };
}
