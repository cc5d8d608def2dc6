/*
 * Entry point for Ringo work. It either talks to a device by Bluetooth address through a
 * RingoController, or first ranges for a beacon with a given major and minor through a
 * BeaconScanner and then uses the first found beacon's address. The controller is either a
 * RingoBleManager it creates and owns or one supplied through setController. Scan callbacks and
 * onDispose lock on this instance, and the callbacks re-check disposal inside the lock before
 * touching the controller.
 */
package com.belbebex.common.ringo;

import android.content.Context;

import com.belbebex.common.AbstractDisposable;
import com.belbebex.common.Callback;
import com.belbebex.common.beaconmanagerhelper.BeaconScanner;
import com.belbebex.common.beaconmanagerhelper.RegionBootstrap;
import com.belbebex.common.beaconmanagerhelper.StrictRangeNotifierCallback;
import com.belbebex.common.models.BusStop;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

public class RingoManager extends AbstractDisposable
{
    public RegionBootstrap regionBootstrap;

    public RingoController controller;
    /**
     * True only for the context constructor, and only then does onDispose dispose the controller.
     */
    public final boolean ownsController;

    public RingoManager(Context context, RegionBootstrap regionBootstrap)
    {
        this.controller = new RingoBleManager(context);
        this.ownsController = true;

        this.regionBootstrap = regionBootstrap;
    }

    /**
     * Leaves controller null; setController must run before connect, registerDestination or the
     * beacon variants reach it.
     */
    public RingoManager(RegionBootstrap regionBootstrap)
    {
        this.ownsController = false;
        this.regionBootstrap = regionBootstrap;
    }

    public void connect(final String address, Callback<String> callback)
    {
        // Throws NullPointerException when no controller is set or after onDispose has cleared
        // it.
        controller.connect(address, callback);
    }

    public void registerDestination(final String address, final BusStop stop, Callback<String> callback)
    {
        controller.registerDestination(address, stop, callback);
    }

    @Override
    public void finalize()
        throws Throwable
    {
        super.finalize();
    }

    @Override
    public void onDispose()
    {
        // Takes the same monitor as the scan callbacks, so clearing the fields cannot interleave
        // with a callback that is using them.
        synchronized(this)
        {
            if (ownsController)
            {
                controller.dispose();
            }

            // Cleared even when not owned, dropping the reference to a supplied controller without
            // disposing it.
            controller = null;
            regionBootstrap = null;
        }
    }

    public void scanIBeacons(final int major, final int minor, final Callback<List<Beacon>> resultCallback)
    {
        final Region region = RingoRegionFactory.createIBeaconRegion(major, minor);
        final BeaconScanner scanner = new BeaconScanner(regionBootstrap, "Ringo IBeacon", region);
        scanner.setOneShot(true);
        scanner.setCallback(new StrictRangeNotifierCallback()
        {
            // A loss is reported as success with an empty list, whatever timeout says.
            @Override
            public void onRangingLost(final Region region, final boolean timeout)
            {
                if (null != resultCallback)
                {
                    resultCallback.onSuccess(new ArrayList<>());
                }
            }

            @Override
            public void onBeaconsFound(final List<Beacon> beacons, final Region region)
            {
                if (null != resultCallback) {
                    resultCallback.onSuccess(beacons);
                }
            }
        });

        scanner.startScanning();
    }

    public void registerDestinationForBeacon(final int major, final int minor, final BusStop stop, final Callback<String> resultCallback)
    {
        final Region region = RingoRegionFactory.createLocationBeaconRegionWithIds(major, minor, null);
        final BeaconScanner scanner = new BeaconScanner(regionBootstrap, "Ringo Location Beacon", region);
        scanner.setOneShot(true);
        scanner.setCallback(new StrictRangeNotifierCallback()
        {
            @Override
            public void onRangingLost(final Region region, final boolean timeout)
            {
                if (null != resultCallback)
                {
                    // Checked before the lock to skip it cheaply, and again inside because
                    // disposal may finish while waiting.
                    if (isDisposed())
                    {
                        return;
                    }
                    synchronized (RingoManager.this)
                    {
                        if (isDisposed())
                        {
                            return;
                        }

                        // Only a timeout is reported; a loss without timeout leaves resultCallback
                        // uncalled.
                        if (timeout)
                        {
                            resultCallback.onFailure(new TimeoutException("Unable to find the beacon."));
                        }
                    }
                }
            }

            @Override
            public void onBeaconsFound(final List<Beacon> beacons, final Region region)
            {
                if (isDisposed())
                {
                    return;
                }
                synchronized (RingoManager.this)
                {
                    if (isDisposed())
                    {
                        return;
                    }

                    // Needs a non-empty list and uses only the first beacon's address;
                    // registerDestination then follows the controller's own connect-and-write
                    // rules.
                    final String bluetoothAddress = beacons.get(0).getBluetoothAddress();
                    registerDestination(bluetoothAddress, stop, resultCallback);
                }
            }
        });

        scanner.startScanning();
    }

    /**
     * ownsController stays as the constructor set it, so a controller supplied here is disposed
     * only when the context constructor was used.
     */
    public void setController(final RingoController controller)
    {
        this.controller = controller;
    }

    public void connectToBeacon(final int major, final int minor, final Callback<String> resultCallback)
    {
        final Region region = RingoRegionFactory.createLocationBeaconRegionWithIds(major, minor, null);
        final BeaconScanner scanner = new BeaconScanner(regionBootstrap, "Ringo Location Beacon", region);
        scanner.setOneShot(true);
        scanner.setCallback(new StrictRangeNotifierCallback()
        {
            @Override
            public void onRangingLost(final Region region, final boolean timeout)
            {
                if (isDisposed())
                {
                    return;
                }
                synchronized (RingoManager.this)
                {
                    if (isDisposed())
                    {
                        return;
                    }

                    // Unlike registerDestinationForBeacon, the disposal checks run even with a
                    // null resultCallback; again only a timeout is reported.
                    if (timeout && null != resultCallback)
                    {
                        resultCallback.onFailure(new TimeoutException("Unable to find the beacon."));
                    }
                }
            }

            @Override
            public void onBeaconsFound(final List<Beacon> beacons, final Region region)
            {
                if (isDisposed())
                {
                    return;
                }
                synchronized (RingoManager.this)
                {
                    if (isDisposed())
                    {
                        return;
                    }

                    // As above, the first beacon's address is passed to connect while the lock is
                    // held.
                    final String bluetoothAddress = beacons.get(0).getBluetoothAddress();
                    connect(bluetoothAddress, resultCallback);
                }
            }
        });

        scanner.startScanning();
    }
}
