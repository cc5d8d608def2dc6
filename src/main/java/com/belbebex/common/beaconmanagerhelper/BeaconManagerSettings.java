/*
 * Holds the configuration that RegionBootstrap.applySettings pushes into the AltBeacon
 * BeaconManager: debug logging, RSSI filter class, beacon parsers, region state persistence,
 * scheduled scan jobs, and passive and active scan periods. A Builder fills one private instance
 * and build() copies it, so each built object is a snapshot taken at that moment. The passive
 * periods are applied straight away. The active periods are only stored, and RegionBootstrap
 * switches to them while at least one region is ranging.
 */
package com.belbebex.common.beaconmanagerhelper;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.service.ArmaRssiFilter;
import org.altbeacon.beacon.service.RssiFilter;
import org.jetbrains.annotations.NotNull;

/*
 * Beacon Manager Setting: to provide setting to Beacon Manager.
 * This class supports builder pattern.
 */
public class BeaconManagerSettings {

    /**
     * Every setter writes into the single held instance and returns the builder for chaining. One
     * builder can therefore produce several independent settings objects, each copied at its
     * build() call.
     */
    public static class Builder {
        public BeaconManagerSettings settings;

        public Builder() {
            this.settings = new BeaconManagerSettings();
        }

        public Builder setActiveBetweenScanPeriod(long period) {
            settings.activeBetweenScanPeriod = period;
            return this;
        }

        public Builder setActiveScanPeriod(long period) {
            settings.activeScanPeriod = period;
            return this;
        }

        @Deprecated
        public Builder setLegacyEnabled(boolean enable) {
            BeaconManagerSettings.setLegacyEnabled(this.settings, enable);
            return this;
        }

        /**
         * The copy constructor builds a new parser list, so parsers added to the builder later do
         * not appear in an object that is already built. The BeaconParser objects themselves are
         * shared.
         */
        public BeaconManagerSettings build() {
            return new BeaconManagerSettings(this.settings);
        }

        public Builder setDebug(boolean debug) {
            BeaconManagerSettings.setDebug(this.settings, debug);
            return this;
        }

        public Builder setPassiveBetweenScanPeriod(long period) {
            settings.passiveBetweenScanPeriod = period;
            return this;
        }

        public Builder setPassiveScanPeriod(long period) {
            settings.passiveScanPeriod = period;
            return this;
        }

        public Builder setRegionStatePersistenceEnabled(boolean enable) {
            BeaconManagerSettings.setRegionStatePersistenceEnabled(this.settings, enable);
            return this;
        }

        public Builder addBeaconParser(BeaconParser parser) {
            this.settings.beaconParsers.add(parser);
            return this;
        }

        public Builder setRssiFilterClass(Class<? extends RssiFilter> filterClass) {
            this.settings.rssiFilterClass = filterClass;
            return this;
        }

        public Builder setScheduledScanJobsEnabled(boolean enable) {
            BeaconManagerSettings.setScheduledScanJobsEnabled(this.settings, enable);
            return this;
        }
    }

    public boolean debug = false;
    /**
     * RegionBootstrap.applySettings passes this class to BeaconManager.setRssiFilterImplClass.
     */
    public Class<? extends RssiFilter> rssiFilterClass = ArmaRssiFilter.class;
    /**
     * Empty by default. applySettings clears the manager's parser list and adds these, so an empty
     * list leaves the manager with no parsers at all.
     */
    public List<BeaconParser> beaconParsers = new ArrayList<>();
    public boolean regionStatePersistenceEnabled = false;
    @Deprecated
    public boolean legacyEnabled = true;
    /**
     * The values are in milliseconds. By default the manager scans for 1100 ms with a 30000 ms gap
     * while nothing is ranging. While ranging, it scans for 1100 ms with a 0 ms gap, so scan
     * cycles run back to back.
     */
    public long passiveScanPeriod = 1100;
    public long passiveBetweenScanPeriod = 30000;
    public long activeScanPeriod = 1100;
    public long activeBetweenScanPeriod = 0;
    public boolean scheduledScanJobsEnabled = false;

    public BeaconManagerSettings() {
    }

    /**
     * Field-by-field copy. Reading settings.debug throws NullPointerException for a null argument,
     * whatever the annotation says.
     */
    public BeaconManagerSettings(@NotNull BeaconManagerSettings settings) {
        this.debug = settings.debug;
        this.rssiFilterClass = settings.rssiFilterClass;
        // Copies the list so that adding to or clearing either object's list leaves the other
        // unchanged.
        this.beaconParsers = new ArrayList<>(settings.beaconParsers);
        this.regionStatePersistenceEnabled = settings.regionStatePersistenceEnabled;
        this.legacyEnabled = settings.legacyEnabled;
        this.passiveScanPeriod = settings.passiveScanPeriod;
        this.passiveBetweenScanPeriod = settings.passiveBetweenScanPeriod;
        this.activeScanPeriod = settings.activeScanPeriod;
        this.activeBetweenScanPeriod = settings.activeBetweenScanPeriod;
        this.scheduledScanJobsEnabled = settings.scheduledScanJobsEnabled;
    }

    /**
     * These static setters return the value they assign. The Builder ignores that return value.
     */
    public static boolean setScheduledScanJobsEnabled(BeaconManagerSettings settings, boolean enabled) {
        return settings.scheduledScanJobsEnabled = enabled;
    }

    public static boolean setDebug(BeaconManagerSettings settings, boolean debug) {
        return settings.debug = debug;
    }

    public static boolean setRegionStatePersistenceEnabled(BeaconManagerSettings settings, boolean regionStatePersistenceEnabled) {
        return settings.regionStatePersistenceEnabled = regionStatePersistenceEnabled;
    }

    public static boolean setLegacyEnabled(BeaconManagerSettings settings, boolean legacyEnabled) {
        return settings.legacyEnabled = legacyEnabled;
    }

    public long getActiveBetweenScanPeriod() {
        return activeBetweenScanPeriod;
    }

    public long getActiveScanPeriod() {
        return activeScanPeriod;
    }

    /**
     * Returns the live list, not a copy, so a caller who adds to it changes these settings
     * directly.
     */
    public List<BeaconParser> getBeaconParsers() {
        return beaconParsers;
    }

    public Class<? extends RssiFilter> getRssiFilterClass() {
        return rssiFilterClass;
    }

    public long getPassiveBetweenScanPeriod() {
        return passiveBetweenScanPeriod;
    }

    public long getPassiveScanPeriod() {
        return passiveScanPeriod;
    }

    @Deprecated
    public boolean isLegacyEnabled() {
        return legacyEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isRegionStatePersistenceEnabled() {
        return regionStatePersistenceEnabled;
    }

    public boolean isScheduledScanJobsEnabled() {
        return scheduledScanJobsEnabled;
    }

}
