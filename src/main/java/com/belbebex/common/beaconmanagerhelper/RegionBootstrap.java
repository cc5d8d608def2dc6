/*
 * Wraps the application-wide AltBeacon BeaconManager and records every region and notifier
 * registered through it, so disposal can stop and remove them. rangingCount tracks startRanging
 * and stopRanging calls. The first start switches the manager to active scan periods, and a return
 * to zero restores the passive ones. applySettings must run while no consumer is bound, and it
 * sets both the manager and the static period values that every instance uses. Public operations
 * lock on lock and, except for the stop and remove paths, reject calls once disposed.
 */
package com.belbebex.common.beaconmanagerhelper;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.belbebex.common.AbstractDisposable;
import com.belbebex.common.EmptyLogger;
import com.belbebex.common.Logger;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.jetbrains.annotations.Nullable;

/*
 * Proxy of BeaconManager, it supports monitor and range by region.
 *
 * Notice that the callback is provided by the consumer, the consumer should move time consuming
 * operations to a thread, not in the callback thread.
 */
public class RegionBootstrap extends AbstractDisposable {

    /**
     * These statics are shared by every instance and overwritten by applySettings. With the
     * defaults, the manager scans for 1100 ms every 30000 ms while passive, and scans continuously
     * (1100 ms with no gap) while ranging.
     */
    public static long PASSIVE_SCAN_PERIOD = 1100;
    public static long PASSIVE_BETWEEN_SCAN_PERIOD = 30000;
    public static long ACTIVE_SCAN_PERIOD = 1100;
    public static long ACTIVE_BETWEEN_SCAN_PERIOD = 0;

    @NonNull
    public final Object lock;
    @Nullable
    public BeaconManager beaconManager;

    @NonNull
    public Logger logger = new EmptyLogger();
    /**
     * Keyed by Region.getUniqueId(). Starting a second region with the same id replaces the
     * earlier entry, and disposal stops only the regions held in these maps.
     */
    @NonNull
    public Map<String, Region> monitoredRegions = new ConcurrentHashMap<>();
    @NonNull
    public Map<String, Region> rangingRegions = new ConcurrentHashMap<>();
    @NonNull
    public Set<MonitorNotifier> monitorNotifiers = new CopyOnWriteArraySet<>();
    @NonNull
    public Set<RangeNotifier> rangeNotifiers = new CopyOnWriteArraySet<>();
    /**
     * Counts startRanging calls minus stopRanging calls, not distinct regions. It never drops
     * below zero.
     */
    @NonNull
    public AtomicInteger rangingCount = new AtomicInteger(0);

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public RegionBootstrap(@NonNull Context context) {
        this.lock = new Object();
        this.beaconManager = BeaconManager.getInstanceForApplication(context);
    }

    /**
     * Refuses to run while any consumer is bound to the manager. It replaces the manager's parser
     * list with the settings' list. It applies the passive periods to both foreground and
     * background scanning, and only stores the active periods for later use by adjustScanPeriods.
     */
    public static void applySettings(@NonNull Context context, @NonNull BeaconManagerSettings settings) {
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);
        if (beaconManager.isAnyConsumerBound()) {
            throw new IllegalStateException("Stop the scanning service first.");
        }
        BeaconManager.setDebug(settings.isDebug());
        BeaconManager.setRssiFilterImplClass(settings.getRssiFilterClass());
        beaconManager.getBeaconParsers().clear();
        beaconManager.getBeaconParsers().addAll(settings.getBeaconParsers());
        beaconManager.setRegionStatePersistenceEnabled(settings.isRegionStatePersistenceEnabled());
        ACTIVE_BETWEEN_SCAN_PERIOD = settings.getActiveBetweenScanPeriod();
        ACTIVE_SCAN_PERIOD = settings.getActiveScanPeriod();
        PASSIVE_BETWEEN_SCAN_PERIOD = settings.getPassiveBetweenScanPeriod();
        PASSIVE_SCAN_PERIOD = settings.getPassiveScanPeriod();
        beaconManager.setBackgroundScanPeriod(PASSIVE_SCAN_PERIOD);
        beaconManager.setBackgroundBetweenScanPeriod(PASSIVE_BETWEEN_SCAN_PERIOD);
        beaconManager.setForegroundScanPeriod(PASSIVE_SCAN_PERIOD);
        beaconManager.setForegroundBetweenScanPeriod(PASSIVE_BETWEEN_SCAN_PERIOD);
        beaconManager.setEnableScheduledScanJobs(settings.isScheduledScanJobsEnabled());
    }

    @Override
    public void onDispose() {
        synchronized (lock) {
            if (null != beaconManager) {
                stopAllMonitoringAndRanging(beaconManager);
                if (rangingCount.getAndSet(0) > 0) {
                    adjustScanPeriods(false);
                }
            }
            monitoredRegions.clear();
            monitorNotifiers.clear();
            rangingRegions.clear();
            rangeNotifiers.clear();
            beaconManager = null;
        }
    }

    /**
     * Removes every notifier on the shared manager, including any registered outside this
     * instance. It then stops only the regions recorded in this instance.
     */
    public final void stopAllMonitoringAndRanging(@NonNull BeaconManager bm) {
        synchronized (lock) {
            bm.removeAllMonitorNotifiers();
            bm.removeAllRangeNotifiers();
            for (Region region : monitoredRegions.values()) {
                bm.stopMonitoring(region);
            }
            for (Region region : rangingRegions.values()) {
                bm.stopRangingBeacons(region);
            }
        }
    }

    /**
     * true means a ranging start and false means a stop. Example: two starts move the count from 0
     * to 1, which switches to active periods, then from 1 to 2, which changes nothing. Two stops
     * move it back to 1, still active, then to 0, which restores passive periods. A stop at 0
     * keeps the count at 0 but applies the passive periods again. A RemoteException from
     * updateScanPeriods is ignored, so the new values stay set on the manager.
     */
    public final void adjustScanPeriods(boolean invalid) {
        BeaconManager bm = this.beaconManager;
        if (null == bm) {
            return;
        }
        if (invalid) {
            if (rangingCount.getAndIncrement() == 0) {
                bm.setBackgroundScanPeriod(ACTIVE_SCAN_PERIOD);
                bm.setBackgroundBetweenScanPeriod(ACTIVE_BETWEEN_SCAN_PERIOD);
                bm.setForegroundScanPeriod(ACTIVE_SCAN_PERIOD);
                bm.setForegroundBetweenScanPeriod(ACTIVE_BETWEEN_SCAN_PERIOD);
                try {
                    bm.updateScanPeriods();
                } catch (RemoteException e) {
                    // ignored
                }
            }
        } else {
            // This check and the decrement are separate steps. They are consistent only because
            // startRanging and stopRanging call this while holding lock.
            if (rangingCount.get() > 0) {
                rangingCount.decrementAndGet();
            }
            if (rangingCount.get() == 0) {
                bm.setBackgroundScanPeriod(PASSIVE_SCAN_PERIOD);
                bm.setBackgroundBetweenScanPeriod(PASSIVE_BETWEEN_SCAN_PERIOD);
                bm.setForegroundScanPeriod(PASSIVE_SCAN_PERIOD);
                bm.setForegroundBetweenScanPeriod(PASSIVE_BETWEEN_SCAN_PERIOD);
                try {
                    bm.updateScanPeriods();
                } catch (RemoteException e) {
                    // ignored
                }
            }
        }
    }

    public void addMonitorNotifier(MonitorNotifier notifier) {
        if (isDisposed()) {
            throw new IllegalStateException("Already disposed.");
        }
        synchronized (lock) {
            if (isDisposed()) {
                throw new IllegalStateException("Already disposed.");
            }
            // The notifier is recorded here first, so a later removal or disposal also takes it
            // off the manager.
            monitorNotifiers.add(notifier);
            Objects.requireNonNull(beaconManager).addMonitorNotifier(notifier);
        }
    }

    public void addRangeNotifier(RangeNotifier notifier) {
        if (isDisposed()) {
            throw new IllegalStateException("Already disposed.");
        }
        synchronized (lock) {
            if (isDisposed()) {
                throw new IllegalStateException("Already disposed.");
            }
            rangeNotifiers.add(notifier);
            Objects.requireNonNull(beaconManager).addRangeNotifier(notifier);
        }
    }

    /**
     * Returns silently after disposal, because disposal has already cleared the records and the
     * manager's notifiers.
     */
    public void removeMonitorNotifier(MonitorNotifier notifier) {
        if (isDisposed()) {
            return;
        }
        synchronized (lock) {
            monitorNotifiers.remove(notifier);
            if (null != beaconManager) {
                beaconManager.removeMonitorNotifier(notifier);
            }
        }
    }

    public void removeRangeNotifier(RangeNotifier notifier) {
        if (isDisposed()) {
            return;
        }
        synchronized (lock) {
            rangeNotifiers.remove(notifier);
            if (null != beaconManager) {
                beaconManager.removeRangeNotifier(notifier);
            }
        }
    }

    public void setLogger(@Nullable Logger logger) {
        this.logger = ((logger == null ? (new EmptyLogger()) : logger));
    }

    public void startMonitoring(@NonNull Region region) {
        if (isDisposed()) {
            throw new IllegalStateException("Already disposed.");
        }
        synchronized (lock) {
            if (isDisposed()) {
                throw new IllegalStateException("Already disposed.");
            }
            monitoredRegions.put(region.getUniqueId(), region);
            beaconManager.startMonitoring(region);
        }
    }

    public void startRanging(Region region) {
        if (isDisposed()) {
            throw new IllegalStateException("Already disposed.");
        }
        synchronized (lock) {
            if (isDisposed()) {
                throw new IllegalStateException("Already disposed.");
            }
            // Switching to active periods before ranging starts means the first ranging cycle
            // already uses them.
            rangingRegions.put(region.getUniqueId(), region);
            adjustScanPeriods(true);
            if (null != beaconManager) {
                beaconManager.startRangingBeacons(region);
            }
        }
    }

    public void stopMonitoring(@NonNull Region region) {
        if (isDisposed()) {
            return;
        }
        synchronized (lock) {
            if (isDisposed()) {
                return;
            }
            monitoredRegions.remove(region.getUniqueId());
            beaconManager.stopMonitoring(region);
        }
    }

    /**
     * The ranging count is decremented whether or not this region was recorded, so extra stops can
     * restore passive periods while other regions are still ranging.
     */
    public void stopRanging(Region region) {
        if (isDisposed()) {
            return;
        }
        synchronized (lock) {
            rangingRegions.remove(region.getUniqueId());
            adjustScanPeriods(false);
            if (null != beaconManager) {
                beaconManager.stopRangingBeacons(region);
            }
        }
    }

}
