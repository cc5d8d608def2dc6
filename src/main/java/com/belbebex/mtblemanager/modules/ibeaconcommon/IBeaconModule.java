/*
 * Runs iBeacon region monitoring and single-shot ranging on top of a RegionBootstrap shared with
 * an IBeaconRegionMonitor. createTask pairs this module with IBeaconModuleRequest actions, whose
 * execute methods call back into the public methods here. Every public operation checks disposal
 * before and again inside a lock on this object, so it never touches the monitor after onDispose
 * has disposed it.
 */
package com.belbebex.mtblemanager.modules.ibeaconcommon;

import com.belbebex.common.AbstractDisposable;
import com.belbebex.common.BaseRequest;
import com.belbebex.common.Callback;
import com.belbebex.common.Module;
import com.belbebex.common.Task;
import com.belbebex.common.beaconmanagerhelper.BeaconScanner;
import com.belbebex.common.beaconmanagerhelper.RegionBootstrap;
import com.belbebex.common.beaconmanagerhelper.StrictRangeNotifierCallback;
import com.belbebex.common.beacons.IBeaconRegionFactory;
import com.belbebex.common.beacons.triggerbeacon.TriggerRegionFactory;
import com.belbebex.common.ibeaconmonitor.IBeaconRegion;
import com.belbebex.common.ibeaconmonitor.IBeaconRegionMonitor;
import com.belbebex.common.models.RangingResult;
import com.belbebex.common.ringo.RingoRegionFactory;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

public class IBeaconModule extends AbstractDisposable implements Module {

    public RegionBootstrap regionBootstrap;
    public IBeaconRegionMonitor regionMonitor;

    public IBeaconModule(RegionBootstrap regionBootstrap) {
        this.regionBootstrap = regionBootstrap;
        // The monitor is built on the same bootstrap that ranging scans use.
        this.regionMonitor = new IBeaconRegionMonitor(regionBootstrap);
    }

    @Override
    public <T> Task<T, ? extends Module> createTask(BaseRequest<T> baseRequest, Callback<T> callback) {
        // Any request that isn't an IBeaconModuleRequest gets null instead of a task.
        if (baseRequest instanceof IBeaconModuleRequest) {
            Task<T, IBeaconModule> task = new Task<>((IBeaconModuleRequest<T>) baseRequest, this);
            task.setCallback(callback);
            return task;
        }
        return null;
    }

    @Override
    public void onDispose() {
        // Takes the same lock as the other operations, so disposal can't run in the middle of an
        // add, remove, start or stop.
        synchronized (this) {
            if (regionMonitor != null) {
                regionMonitor.dispose();
            }
        }
    }

    public void addRegion(IBeaconRegion ibeaconRegion) {
        // A call after disposal throws, but a disposal that lands between this check and the lock
        // makes the method return quietly.
        if (isDisposed()) {
            throw new IllegalStateException("Already dispose.");
        }
        synchronized (this) {
            if (isDisposed()) {
                return;
            }
            // Region identity comes from identifier, UUID, major and minor, the same values
            // removeRegion uses, so a removal matches an earlier addition with equal values.
            Region region = IBeaconRegionFactory.createRegion(
                    ibeaconRegion.getIdentifier(),
                    ibeaconRegion.getUuid(),
                    ibeaconRegion.getMajor(),
                    ibeaconRegion.getMinor());
            regionMonitor.addRegion(region);
        }
    }

    public IBeaconRegionMonitor getRegionMonitor() {
        return regionMonitor;
    }

    public void rangeIBeacons(IBeaconRegion ibeaconRegion,
                              final Callback<List<RangingResult>> callback) {
        if (isDisposed()) {
            return;
        }
        synchronized (this) {
            if (isDisposed()) {
                return;
            }

            final String uuid = ibeaconRegion.getUuid();
            final String name = ibeaconRegion.getName();
            // The fixed identifier "rangingIBeacon" is used for every ranging scan, not the
            // region's own identifier.
            Region region = IBeaconRegionFactory.createRegion(
                    "rangingIBeacon",
                    uuid,
                    ibeaconRegion.getMajor(),
                    ibeaconRegion.getMinor());

            BeaconScanner beaconScanner = new BeaconScanner(regionBootstrap, "IBEACON", region);
            // Single-shot mode makes the scanner deliver one ranging result.
            beaconScanner.setOneShot(true);
            beaconScanner.setCallback(new StrictRangeNotifierCallback() {
                @Override
                public void onRangingLost(Region region, boolean newlyEnteredRegion) {
                    if (callback != null) {
                        // When ranging stops, the callback gets an empty list rather than an
                        // error.
                        callback.onSuccess(new ArrayList<RangingResult>());
                    }
                }

                @Override
                public void onBeaconsFound(List<Beacon> beacons, Region region) {
                    // Each beacon becomes a RangingResult tagged with the request's region name
                    // and the type "IBEACON".
                    ArrayList<RangingResult> result = new ArrayList<RangingResult>(beacons.size());
                    for (Beacon beacon : beacons) {
                        result.add(RangingResult.fromBeacon(
                                name,
                                "IBEACON",
                                beacon));
                    }

                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            });
            beaconScanner.startScanning();
        }
    }

    public void removeRegion(IBeaconRegion ibeaconRegion) {
        if (isDisposed()) {
            throw new IllegalStateException("Already dispose.");
        }
        synchronized (this) {
            if (isDisposed()) {
                return;
            }
            Region region = IBeaconRegionFactory.createRegion(
                    ibeaconRegion.getIdentifier(),
                    ibeaconRegion.getUuid(),
                    ibeaconRegion.getMajor(),
                    ibeaconRegion.getMinor());
            regionMonitor.removeRegion(region);
        }
    }

    public void startMonitoring() {
        if (isDisposed()) {
            return;
        }
        synchronized (this) {
            if (isDisposed()) {
                return;
            }
            // Each call adds both default regions again before starting the monitor.
            Region ringoRegion = RingoRegionFactory.createDefaultRegion();
            regionMonitor.addRegion(ringoRegion);

            Region defaultRegion = TriggerRegionFactory.createDefaultRegion();
            regionMonitor.addRegion(defaultRegion);

            regionMonitor.startMonitoring();
        }
    }

    public void stopMonitoring() {
        if (isDisposed()) {
            return;
        }
        synchronized (this) {
            if (isDisposed()) {
                return;
            }
            regionMonitor.stopMonitoring();
        }
    }

    @Override
    public String name() {
        // The module is identified by its fully qualified class name.
        return getClass().getCanonicalName();
    }
}
