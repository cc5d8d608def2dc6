/*
 * Filters AltBeacon ranging updates down to beacons that pass every configured validator and
 * reports each update to one callback, either as found beacons or as a miss. Updates for a Region
 * whose unique id differs from the stored one are dropped before any counting. A run of
 * consecutive misses is counted and compared with missLimit, and any update with a surviving
 * beacon resets the count and sets the found flag.
 */
package com.belbebex.common.beaconmanagerhelper;

import androidx.annotation.NonNull;

import com.belbebex.common.beacons.BeaconUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * A {@link RangeNotifier} that verifies the callback of
 * {@link RangeNotifier#didRangeBeaconsInRegion(Collection, Region)} with a given list of
 * {@link RangingResultValidator} to verify the detection of a valid {@link Beacon}, and
 * reports found beacons or misses to a {@link StrictRangeNotifierCallback}.
 * Ranging results of a {@link Region} with another unique id are ignored.
 */
public class StrictRangeNotifier
        implements RangeNotifier {

    /**
     * List of validators to validate a {@link Beacon} for a {@link Region}.
     */
    public List<RangingResultValidator> validators = new ArrayList<>();

    /**
     * The callback for this range notifier.
     */
    public StrictRangeNotifierCallback callback;

    /**
     * The unique id of a {@link Region} for stricter validation. If it is set and
     * does not match {@link Region#getUniqueId()} of the ranged {@link Region},
     * the found beacons will be ignored.
     */
    public String uniqueId;

    /**
     * The amount of ranging update results without {@link Beacon} detected that will
     * lead to a {@link #isMissLimitReached()} turning true.
     * Use a negative value for infinite -> {@link #isMissLimitReached()} will always return false.
     */
    public int missLimit = 5;

    /**
     * The amount of updates with no beacon.
     */
    public int missCount;

    /**
     * A flag that is true, once {@link #didRangeBeaconsInRegion} has been called
     * with a valid beacon.
     */
    public volatile boolean found;

    /**
     * Creates a new {@link StrictRangeNotifier} that will validate the {@link Beacon}
     * for the given {@link Region}.
     * It also sets a {@link BeaconParserValidator} to check the beacon type that
     * belongs to the beacon name.
     *
     * @param beaconName The beacon name of this region.
     * @param region     The region whose unique id is used to filter ranging results.
     */
    public StrictRangeNotifier(@NonNull String beaconName,
                               @NonNull Region region) {
        // Unknown names make nameToBeaconType throw IllegalStateException, so construction fails
        // before any validator is added.
        setUniqueId(region.getUniqueId());
        addValidator(new BeaconParserValidator(BeaconUtils.nameToBeaconType(beaconName)));
    }

    /**
     * Adds an additional validator to this {@link #didRangeBeaconsInRegion} to validate
     * a {@link Region}.
     *
     * @param validator The validator to add to the list.
     */
    public void addValidator(RangingResultValidator validator) {
        validators.add(validator);
    }

    /**
     * Adds an additional list of {@link RangingResultValidator} to this
     * {@link #didRangeBeaconsInRegion}.
     *
     * @param validators The validators to add to the list.
     */
    public void addValidators(Collection<RangingResultValidator> validators) {
        this.validators.addAll(validators);
    }

    /**
     * Validators run one after another over a shrinking copy, so a beacon is kept only if every
     * validator accepts it; with an empty validator list every ranged beacon counts as found.
     */
    @Override
    public final void didRangeBeaconsInRegion(Collection<Beacon> beacons,
                                              Region region) {
        // A null uniqueId turns the region filter off, and filtered updates change neither
        // missCount nor the callback.
        String uniqueId = getUniqueId();
        if (uniqueId != null) {
            if (!uniqueId.equals(region.getUniqueId())) {
                return;
            }
        }
        // Working on a copy keeps the caller's collection unchanged while the iterator removes
        // rejected beacons.
        List<Beacon> rangedBeacons = new ArrayList<>(beacons);
        for (RangingResultValidator validator : validators) {
            for (Iterator<Beacon> b = rangedBeacons.iterator(); b.hasNext();) {
                if (!validator.matches(b.next(), region)) {
                    b.remove();
                }
            }
        }
        // Reading the field once means a concurrent setCallback cannot turn it null between the
        // check and the call.
        StrictRangeNotifierCallback callback = this.callback;
        if (rangedBeacons.isEmpty()) {
            // missCount is incremented before isMissLimitReached is evaluated, so with missLimit 5
            // the fifth consecutive empty update is the first to report true.
            this.missCount++;
            if (callback != null) {
                callback.onRangingLost(region, isMissLimitReached());
            }
        } else {
            // A single valid update clears the miss run, but found stays true from then on.
            this.missCount = 0;
            this.found = true;
            if (callback != null) {
                callback.onBeaconsFound(rangedBeacons, region);
            }
        }
    }

    public int getMissLimit() {
        return missLimit;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean isFound() {
        return this.found;
    }

    /**
     * Returns true, if the {@link #getMissLimit()} value is reached, meaning that the
     * number of consecutive ranging updates without a valid beacon reached the limit.
     *
     * @return True, if the miss limit is reached.
     */
    public boolean isMissLimitReached() {
        // A negative limit never reports reached, and a limit of 0 reports reached on every miss.
        // With limit 3 the misses report false, false, then true, and stay true until a found
        // update or resetMissCount sets the count back to 0.
        return getMissLimit() < 0 ? false : getMissLimit() <= missCount;
    }

    public void resetMissCount() {
        this.missCount = 0;
    }

    public void setMissLimit(int missLimit) {
        this.missLimit = missLimit;
    }

    /**
     * Passing null disables the unique id filter in didRangeBeaconsInRegion.
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setCallback(StrictRangeNotifierCallback callback) {
        this.callback = callback;
    }
}
