package com.belbebex.common.beaconmanagerhelper;

import androidx.annotation.NonNull;

import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

/**
 * Callback interface for {@link StrictRangeNotifier}, combining found beacons and
 * missed scans for a {@link Region}.
 */
public interface StrictRangeNotifierCallback {

    /**
     * Called when a beacon was found and verified by {@link StrictRangeNotifier}
     * validators.
     *
     * @param beacons A list of beacons found that match the given {@link Region}.
     * @param region The {@link Region} that was available on ranging update.
     */
    void onBeaconsFound(@NonNull List<Beacon> beacons,
                        @NonNull Region region);

    /**
     * Called when no beacons could be found that match the given {@link Region}.
     *
     * @param region The {@link Region} that was available on ranging update.
     * @param limitReached True if the amount of miss update reached the defined limit.
     */
    void onRangingLost(@NonNull Region region, boolean limitReached);
}
