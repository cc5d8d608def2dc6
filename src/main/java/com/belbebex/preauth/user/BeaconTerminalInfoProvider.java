/*
 * Finds the nearby trigger beacon with a given major and minor and turns it into terminal
 * information. load stores the callback and starts scanning. Each ranging result is checked under
 * the lock, and the first iBeacon reading at or above -55 dBm stops the scanner and reports its
 * major, minor and Bluetooth address together with the entry point. Dispose, or stop, shuts down
 * the scanner and drops the callback, so results that arrive afterwards are ignored.
 */
package com.belbebex.preauth.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbebex.common.AbstractDisposable;
import com.belbebex.common.Callback;
import com.belbebex.common.EmptyLogger;
import com.belbebex.common.Logger;
import com.belbebex.common.Provider;
import com.belbebex.common.beaconmanagerhelper.BeaconScanner;
import com.belbebex.common.beaconmanagerhelper.RegionBootstrap;
import com.belbebex.common.beaconmanagerhelper.StrictRangeNotifierCallback;
import com.belbebex.common.beacons.IBeacon;
import com.belbebex.common.beacons.triggerbeacon.TriggerRegionFactory;
import com.belbebex.preauth.user.models.TerminalInfo;

import java.util.List;
import java.util.Objects;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

public class BeaconTerminalInfoProvider extends AbstractDisposable implements Provider<TerminalInfo> {

    public final Object lock = new Object();
    public BeaconScanner beaconScanner;
    public Callback<TerminalInfo> terminalInfoCallback;

    public Logger logger = new EmptyLogger();

    /**
     *
     * @param bootstrap NOT NULL.
     * @param major trigger beacon major
     * @param minor trigger beacon minor
     * @param entryPoint Application bundle name.
     */
    public BeaconTerminalInfoProvider(@NonNull RegionBootstrap bootstrap, int major, int minor, @Nullable final String entryPoint) {
        // The region limits ranging to beacons that match the given major and minor.
        final Region region = TriggerRegionFactory.createRegion(major, minor);
        beaconScanner = new BeaconScanner(bootstrap, "Trigger IBeacon", region);
        beaconScanner.setCallback(new StrictRangeNotifierCallback() {
            @Override
            public void onBeaconsFound(List<Beacon> beacons, Region region) {
                logger.d("BeaconTerminalInfoProvider", "didRangeAndHaveBeaconsInRegion: " + region.toString());

                synchronized (lock) {
                    if(isDisposed()) return;

                    // Only the first beacon in the list is examined; the others in the same result
                    // are ignored.
                    final Beacon distantBeacon = beacons.get(0);

                    if (!(distantBeacon instanceof IBeacon)) {
                        logger.e("BeaconTerminalInfoProvider", "!(beacon instanceof IBeacon)");
                        return;
                    }

                    // The same element as distantBeacon, now known to be an IBeacon.
                    final IBeacon beacon = (IBeacon) beacons.get(0);

                    // Ignore beacons weaker than -55 dBm.
                    if (-55 > distantBeacon.getRssi()) return;

                    // Reached only for -55 dBm or stronger: -50 gets here, while -60 returned
                    // above and scanning went on; the scanner is stopped before the result is
                    // reported.
                    beaconScanner.dispose();
                    if(null != terminalInfoCallback) {
                        // entryPoint is captured from the constructor and passed through
                        // unchanged, so it may be null.
                        terminalInfoCallback.onSuccess(new TerminalInfo(
                                beacon.getMajor(),
                                beacon.getMinor(),
                                null, null,
                                beacon.getBluetoothAddress(),
                                entryPoint));
                    }
                }
            }

            @Override
            public void onRangingLost(Region region, boolean oneBeaconLost) {
                synchronized (lock) {
                    if(isDisposed()) return;
                }
            }
        });
    }

    @Override
    public final void load(Callback<TerminalInfo> callback) {
        // A null callback fails here before the lock is taken; a call after dispose returns
        // without scanning.
        Objects.requireNonNull(callback, "callback==null");

        synchronized (lock) {
            if(isDisposed()) return;

            // A second load replaces the earlier callback, so only the latest one receives the
            // result.
            this.terminalInfoCallback = callback;

            beaconScanner.startScanning();
        }
    }

    @Override
    public void onDispose() {
        synchronized (lock) {
            beaconScanner.dispose();
            terminalInfoCallback = null;
        }
    }

    @Override
    public final void stop() { dispose(); }
}
