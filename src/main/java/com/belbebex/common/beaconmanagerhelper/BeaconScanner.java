/*
 * Runs ranging for one region on a shared RegionBootstrap and forwards the results to a consumer
 * callback through an inner RangeForwarder. startScanning registers the forwarder and starts
 * ranging; stopScanning undoes both and can be followed by another start. Disposal also undoes
 * both, then drops every reference, so the scanner cannot be restarted afterwards. In one-shot
 * mode the scanner stops and disposes itself after the first result, or after the miss limit is
 * reached. Start, stop, disposal and callback forwarding all run under one lock, with the disposed
 * state checked both before and after taking it.
 */
package com.belbebex.common.beaconmanagerhelper;

import com.belbebex.common.AbstractDisposable;

import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

/*
 * Beacon Scanner is to help getting beacon information easily.
 * After dispose, you cannot start it again.
 */
public class BeaconScanner extends AbstractDisposable {

    /**
     * Because callback forwarding holds this same lock, a consumer callback never runs at the same
     * time as registration, unregistration or disposal.
     */
    public final Object lock = new Object();
    /**
     * This field is written without the lock but read by the forwarder on the ranging callback
     * thread.
     */
    public volatile boolean oneShot;
    public RangeForwarder notifier;
    public StrictRangeNotifierCallback callback;
    public RegionBootstrap regionBootstrap;
    public Region region;

    public BeaconScanner(RegionBootstrap regionBootstrap, String id, Region region) {
        this.regionBootstrap = regionBootstrap;
        this.region = region;
        this.notifier = new RangeForwarder(id, region);
    }

    @Override
    public void onDispose() {
        // Unregisters the forwarder and stops ranging, then nulls every field. After this,
        // startScanning throws and stopScanning returns at once.
        synchronized (this.lock) {
            this.regionBootstrap.removeRangeNotifier(this.notifier);
            this.regionBootstrap.stopRanging(region);
            this.notifier = null;
            this.regionBootstrap = null;
            this.region = null;
            this.callback = null;
        }
    }

    public RangeForwarder getNotifier() {
        return this.notifier;
    }

    public void setCallback(StrictRangeNotifierCallback callback) {
        this.callback = callback;
    }

    /**
     * This must be called before disposal, because disposal nulls the notifier it writes to.
     */
    public void setSampleSize(int size) {
        this.notifier.setMissLimit(size);
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    public void startScanning() {
        // A cheap check before locking, repeated under the lock because disposal may complete
        // while this thread waits for it.
        if (isDisposed()) {
            throw new IllegalStateException("Already dispose.");
        }
        synchronized (this.lock) {
            if (isDisposed()) {
                throw new IllegalStateException("Already dispose.");
            }
            regionBootstrap.addRangeNotifier(notifier);
            regionBootstrap.startRanging(region);
        }
    }

    /**
     * Does nothing after disposal, since disposal has already unregistered the forwarder and
     * stopped ranging.
     */
    public void stopScanning() {
        if (isDisposed()) {
            return;
        }
        synchronized (this.lock) {
            if (!isDisposed()) {
                regionBootstrap.removeRangeNotifier(notifier);
                regionBootstrap.stopRanging(region);
            }
        }
    }

    // notification could not be returned after dispose.
    public final class RangeForwarder extends StrictRangeNotifier implements StrictRangeNotifierCallback {

        /**
         * The forwarder registers itself as its own callback, so StrictRangeNotifier results
         * arrive at the overrides below and are passed on to BeaconScanner.callback.
         */
        public RangeForwarder(String id, Region region) {
            super(id, region);
            this.setCallback(this);
        }

        @Override
        public void onBeaconsFound(List<Beacon> beacons, Region region) {
            if (BeaconScanner.this.isDisposed()) {
                return;
            }
            synchronized (BeaconScanner.this.lock) {
                if (BeaconScanner.this.isDisposed()) {
                    return;
                }
                // In one-shot mode, ranging is stopped before delivery and the scanner is disposed
                // after it. The stopScanning and dispose calls re-enter a monitor this thread
                // already holds, which Java monitors allow.
                if (BeaconScanner.this.oneShot) {
                    BeaconScanner.this.stopScanning();
                }
                if (null != BeaconScanner.this.callback) {
                    BeaconScanner.this.callback.onBeaconsFound(beacons, region);
                }
                if (BeaconScanner.this.oneShot) {
                    BeaconScanner.this.dispose();
                }
            }
        }

        @Override
        public void onRangingLost(Region region, boolean missLimitReached) {
            if (BeaconScanner.this.isDisposed()) {
                return;
            }
            synchronized (BeaconScanner.this.lock) {
                if (BeaconScanner.this.isDisposed()) {
                    return;
                }
                // In one-shot mode, a loss below the miss limit is not passed on. Once the limit
                // is reached, the loss is delivered and the scanner stops and disposes. In
                // continuous mode every loss is delivered. The flag passed on comes from the
                // notifier's isMissLimitReached(), not from the parameter.
                if (BeaconScanner.this.oneShot) {
                    if (missLimitReached) {
                        BeaconScanner.this.stopScanning();
                        if (null != BeaconScanner.this.callback) {
                            BeaconScanner.this.callback.onRangingLost(region, isMissLimitReached());
                        }
                        BeaconScanner.this.dispose();
                    }
                } else {
                    if (null != BeaconScanner.this.callback) {
                        BeaconScanner.this.callback.onRangingLost(region, isMissLimitReached());
                    }
                }
            }
        }
    }

}
