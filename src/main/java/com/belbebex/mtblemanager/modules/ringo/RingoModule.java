/*
 * Runs Ringo stop-bell, bus-stop and beacon-ranging operations against a RingoBleService that the
 * module binds in its constructor. Each operation creates its own RingoManager over the shared
 * regionBootstrap and bleService. The manager is disposed in the completion callback, and the
 * result is forwarded only while the module is not disposed. triggerStopBellSync wraps the same
 * flow in a blocking queue so callers on a worker thread can wait for the result. onDispose
 * unbinds the service and clears the shared fields.
 */
package com.belbebex.mtblemanager.modules.ringo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.belbebex.common.AbstractDisposable;
import com.belbebex.common.BaseRequest;
import com.belbebex.common.Callback;
import com.belbebex.common.Module;
import com.belbebex.common.Task;
import com.belbebex.common.beaconmanagerhelper.RegionBootstrap;
import com.belbebex.common.ringo.RingoBleService;
import com.belbebex.common.ringo.RingoManager;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.altbeacon.beacon.Beacon;

public class RingoModule extends AbstractDisposable implements Module {

    public Context context;

    /**
     * Handed to every RingoManager this module creates, and cleared on dispose.
     */
    public RegionBootstrap regionBootstrap;

    /**
     * Null until onServiceConnected runs, because binding is asynchronous. An operation started
     * earlier passes null to setController.
     */
    public RingoBleService bleService;

    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RingoBleService.LocalBinder binder = (RingoBleService.LocalBinder) service;
            // The cast assumes the bound service returns a RingoBleService.LocalBinder; any other
            // binder throws ClassCastException.
            bleService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Ignore
        }
    };

    public RingoModule(final Context context, RegionBootstrap regionBootstrap) {
        this.context = context;
        this.regionBootstrap = regionBootstrap;
        // BIND_AUTO_CREATE creates the service if it is not already running. The connection stays
        // open until onDispose unbinds it.
        this.context.bindService(new Intent(context, RingoBleService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public <T> Task<T, ? extends Module> createTask(final BaseRequest<T> request, @Nullable final Callback<T> callback) {
        // Non-Ringo requests get null, as in PreAuthModule.
        if (request instanceof RingoRequest) {
            final Task<T, RingoModule> task;
            task = new Task<>((RingoRequest<T>) request, this);
            task.setCallback(callback);
            return task;
        }
        return null;
    }

    @Override
    public void finalize() throws Throwable {
        // Only delegates to the superclass. Unbinding happens in onDispose, not here.
        super.finalize();
    }

    @Override
    public void onDispose() {
        // Unbinding must come before context is nulled, because it needs the context.
        context.unbindService(serviceConnection);
        bleService = null;
        regionBootstrap = null;
        context = null;
    }

    @Override
    public String name() {
        return RingoModule.class.getCanonicalName();
    }

    /**
     * A new manager is created per call. The callback may be null, in which case the result is
     * only used to dispose the manager.
     */
    public void triggerStopBell(@NonNull final RingoTriggerStopBellRequest request, final Callback<String> callback) {
        final RingoManager ringoManager = new RingoManager(regionBootstrap);
        ringoManager.setController(bleService);
        final Callback internalCallback = new Callback() {
            @Override
            public void onSuccess(Object t) {
                final String response = (String) t;
                // Both outcomes dispose the manager first. A result that arrives after the module
                // is disposed is dropped.
                ringoManager.dispose();
                if (!RingoModule.this.isDisposed() && callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ringoManager.dispose();
                if (!RingoModule.this.isDisposed() && callback != null) {
                    callback.onFailure(e);
                }
            }
        };

        // A null MAC becomes empty and selects the beacon path. For example,
        // RingoTriggerStopBellRequest(12, 34) has a null MAC, so it calls connectToBeacon(12, 34,
        // ...).
        final String macAddress = request.getBluetoothMacAddress() != null ? request.getBluetoothMacAddress() : "";
        if (!macAddress.isEmpty()) {
            ringoManager.connect(macAddress, internalCallback);
        } else {
            ringoManager.connectToBeacon(request.getMajor(), request.getMinor(), internalCallback);
        }
    }

    @WorkerThread
    public void triggerStopBellSync(@NonNull final RingoTriggerStopBellRequest request) throws Exception {
        final RingoManager ringoManager = new RingoManager(regionBootstrap);
        ringoManager.setController(bleService);

        // Capacity 1 holds the single expected outcome. A second add on a full queue throws
        // IllegalStateException.
        final BlockingQueue<Object> responses = new LinkedBlockingQueue<>(1);
        final Callback internalCallback = new Callback() {
            @Override
            public void onSuccess(Object t) {
                final String response = (String) t;
                ringoManager.dispose();
                // Outcomes that arrive after disposal are queued as an error so the waiting thread
                // is released.
                if (!RingoModule.this.isDisposed()) {
                    responses.add(response);
                } else {
                    responses.add(new IllegalStateException("Module disposed"));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ringoManager.dispose();
                if (!RingoModule.this.isDisposed()) {
                    responses.add(e);
                } else {
                    responses.add(new IllegalStateException("Module disposed", e));
                }
            }
        };

        final String macAddress = request.getBluetoothMacAddress() != null ? request.getBluetoothMacAddress() : "";
        if (!macAddress.isEmpty()) {
            ringoManager.connect(macAddress, internalCallback);
        } else {
            ringoManager.connectToBeacon(request.getMajor(), request.getMinor(), internalCallback);
        }

        // Blocks until the callback delivers either a response or an error
        try {
            // take() waits for the one queued item. A Throwable marks failure, and any other value
            // is the success string, which is discarded.
            final Object response = responses.take();
            if(response instanceof Throwable){
                throw new Exception((Throwable) response);
            }
            return;
        } catch (InterruptedException e) {
            // Interruption is printed and then rethrown unchanged.
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Same flow as triggerStopBell, but it registers a bus stop as the destination.
     */
    public void registerBusStop(@NonNull final RingoRegisterBusStopRequest request, final Callback<String> callback) {
        final RingoManager ringoManager = new RingoManager(regionBootstrap);
        ringoManager.setController(bleService);
        final Callback internalCallback = new Callback() {
            @Override
            public void onSuccess(Object t) {
                final String response = (String) t;
                ringoManager.dispose();
                if (!RingoModule.this.isDisposed() && callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ringoManager.dispose();
                if (!RingoModule.this.isDisposed() && callback != null) {
                    callback.onFailure(e);
                }
            }
        };

        final String macAddress = request.getBluetoothMacAddress() != null ? request.getBluetoothMacAddress() : "";
        if (!macAddress.isEmpty()) {
            // A non-empty MAC addresses the device directly. Otherwise the destination goes to the
            // beacon identified by major and minor.
            ringoManager.registerDestination(macAddress, request.getBusStop(), internalCallback);
        } else {
            ringoManager.registerDestinationForBeacon(request.getMajor(), request.getMinor(), request.getBusStop(), internalCallback);
        }
    }

    /**
     * Unlike the other operations, this call goes straight to scanIBeacons with no MAC path.
     */
    public void rangeIBeacons(@NonNull final RingoRangingRingoIBeaconRequest request, Callback<List<Beacon>> callback) {
        final RingoManager ringoManager = new RingoManager(regionBootstrap);
        ringoManager.setController(bleService);
        ringoManager.scanIBeacons(request.getMajor(), request.getMinor(), new Callback() {
            @Override
            public void onSuccess(Object t) {
                // Unchecked cast: the scan is expected to report a List of Beacon.
                final List<Beacon> response = (List<Beacon>) t;
                ringoManager.dispose();
                if (!RingoModule.this.isDisposed() && callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ringoManager.dispose();
                if (!RingoModule.this.isDisposed() && callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
