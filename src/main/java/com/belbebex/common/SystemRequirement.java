/*
 * Describes what an operation needs from the device: a minimum API level, runtime permissions and
 * features. check tests them in that order against a Context. Static factories build common sets
 * through Builder and add the extra Bluetooth and coarse-location permissions only on Android 12
 * (S) or later. check throws at the first unmet group, so a caller learns about one kind of
 * problem per call.
 */
package com.belbebex.common;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.belbebex.common.exceptions.FeatureNotAvailableException;
import com.belbebex.common.exceptions.FeatureOffException;
import com.belbebex.common.exceptions.InsufficientApiLevelException;
import com.belbebex.common.exceptions.InsufficientPermissionException;
import com.belbebex.common.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemRequirement {
    @NonNull
    public final List<Feature> features;
    @NonNull
    public final List<String> permissions;
    /**
     * Defaults to 1, so a requirement whose level is never set passes the API check on every
     * device.
     */
    public int minApiLevel;

    public SystemRequirement() {
        features = new ArrayList<>();
        permissions = new ArrayList<>();
        minApiLevel = 1;
    }

    /**
     * Copies the lists but not the Feature objects inside them. Adding to one requirement never
     * changes the other, while the features themselves stay shared.
     */
    public SystemRequirement(@NonNull SystemRequirement requirement) {
        this.features = new ArrayList<>(requirement.features);
        this.permissions = new ArrayList<>(requirement.permissions);
        this.minApiLevel = requirement.minApiLevel;
    }

    public static SystemRequirement createLocationAndBleRequirement() {
        Builder builder = new Builder()
                .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .addFeature(new LocationFeature())
                .addFeature(new BluetoothLowEnergyFeature())
                .setMinApiLevel(Build.VERSION_CODES.KITKAT)
        ;

        // The test uses the running device's SDK_INT, not minApiLevel. The same call therefore
        // yields three more permissions on Android 12 and later than on older devices.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
            builder.addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .addPermission(Manifest.permission.BLUETOOTH_CONNECT)
                    .addPermission(Manifest.permission.BLUETOOTH_SCAN);
        }

        return builder.build();
    }

    public static SystemRequirement createBeaconTransmitterRequirement() {
        Builder builder = new Builder()
                .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .addFeature(new LocationFeature())
                .addFeature(new BluetoothLowEnergyFeature())
                .addFeature(new BeaconTransmitterFeature(true))
                .setMinApiLevel(Build.VERSION_CODES.LOLLIPOP)
        ;

        // Same rule as the location-and-BLE set, with BLUETOOTH_ADVERTISE as a fourth extra
        // permission on Android 12 and later.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
            builder.addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .addPermission(Manifest.permission.BLUETOOTH_CONNECT)
                    .addPermission(Manifest.permission.BLUETOOTH_SCAN)
                    .addPermission(Manifest.permission.BLUETOOTH_ADVERTISE);
        }

        return builder.build();
    }

    /**
     * Has no permissions and no features, so check only compares the device API level against
     * KITKAT.
     */
    public static SystemRequirement createMinimalRequirement() {
        return new Builder()
                .setMinApiLevel(Build.VERSION_CODES.KITKAT)
                .build();
    }

    public void addFeature(@NonNull Feature feature) {
        features.add(feature);
    }

    public void addPermission(@NonNull String permission) {
        permissions.add(permission);
    }

    /**
     * Example: on API 19 with minApiLevel 21 this throws InsufficientApiLevelException before any
     * permission is looked at. All missing permissions are reported together in one exception,
     * while features stop at the first one that is off or unavailable.
     */
    @MainThread
    public void check(Context context) throws InsufficientApiLevelException, InsufficientPermissionException, FeatureOffException, FeatureNotAvailableException {
        if ( Build.VERSION.SDK_INT < getMinApiLevel() ) {
            throw new InsufficientApiLevelException(getMinApiLevel());
        }

        List<String> missingPermissions = PermissionUtils.getMissingPermissions(context, getPermissions());
        if ( missingPermissions.size() != 0 ) {
            throw InsufficientPermissionException.forPermissions(missingPermissions);
        }

        for ( Feature feature : getFeatures() ) {
            int availability = feature.checkAvailability(context);
            // 0: feature is off, 2: feature is not available
            switch ( availability ) {
                case 0:
                    throw FeatureOffException.forFeature(feature);
                case 2:
                    throw FeatureNotAvailableException.forFeature(feature);
                // Any other availability value counts as usable, and the loop goes on to the next
                // feature.
                default:
                    break;
            }
        }
    }

    /**
     * Returns the live list, so changes made through it alter this requirement.
     */
    @NonNull
    public List<Feature> getFeatures() {
        return features;
    }

    public int getMinApiLevel() {
        return minApiLevel;
    }

    @NonNull
    public List<String> getPermissions() {
        return permissions;
    }

    public void setMinApiLevel(int minApiLevel) {
        this.minApiLevel = minApiLevel;
    }

    /**
     * Mutates its own working instance; build hands back a copy, so later builder calls do not
     * affect requirements already built.
     */
    public static class Builder {
        public final SystemRequirement requirement = new SystemRequirement();

        public Builder addFeature(Feature feature) {
            requirement.features.add(feature);

            return this;
        }

        public Builder addPermission(String permission) {
            requirement.permissions.add(permission);

            return this;
        }

        public SystemRequirement build() {
            return new SystemRequirement(requirement);
        }

        public Builder setMinApiLevel(int minApiLevel) {
            requirement.minApiLevel = minApiLevel;

            return this;
        }
    }
}
