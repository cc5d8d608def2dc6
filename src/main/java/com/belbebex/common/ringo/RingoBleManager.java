/*
 * Sends commands to a BLE device that offers one service with two characteristics, looked up by
 * the inner GATT callback into the two public fields. connect and registerDestination follow the
 * same path: reject a disposed manager or an invalid address, then, when isConnected() is true, queue a
 * write with up to four delayed retries and run disconnect() and close() before reporting success. When isConnected() is
 * false they run the connect(device) chain and, on its success, call themselves again with the same
 * arguments. Results reach the caller only through the optional Callback.
 */
package com.belbebex.common.ringo;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.Log;

import androidx.annotation.NonNull;

import com.belbebex.common.Callback;
import com.belbebex.common.DisposableBleManager;
import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import com.belbebex.common.models.BusStop;

import java.util.concurrent.atomic.AtomicInteger;

public class RingoBleManager extends DisposableBleManager implements RingoController
{
    /**
     * The two characteristic UUIDs below are looked up only inside this service, in isRequiredServiceSupported.
     */
    public static final ParcelUuid SERVICE_UUID = ParcelUuid.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid WRITE_UUID = ParcelUuid.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid NOTIFY_UUID = ParcelUuid.fromString("0000fff3-0000-1000-8000-00805f9b34fb");

    /**
     * Single-byte payload that connect writes to controlCharacteristic.
     */
    public final static byte[] ENABLE_VALUE = { 0x01 };

    /**
     * Filled by isRequiredServiceSupported and cleared by onServicesInvalidated; isRequiredServiceSupported returns true only when both fields end up non-null.
     */
    public BluetoothGattCharacteristic writeCharacteristic;
    public BluetoothGattCharacteristic controlCharacteristic;

    public RingoBleManager(@NonNull final Context context)
    {
        super(context);
    }

    /**
     * Returns a new RingoManagerGattCallback on each call; that inner class writes into this
     * manager's two characteristic fields.
     */
    @NonNull
    @Override
    public BleManager.BleManagerGattCallback getGattCallback()
    {
        return new RingoManagerGattCallback();
    }

    @Override
    public void log(final int priority, @NonNull final String message)
    {
        Log.println(priority, "RingoBleManager", message);
    }

    @Override
    public void onDispose()
    {
        close();
    }

    // After a write has failed for good, the link is let go of in the same way as after a success.
    private void disconnectAndClose()
    {
        disconnect().done(new SuccessCallback()
        {
            @Override
            public void onRequestCompleted(@NonNull BluetoothDevice device)
            {
                close();
            }
        }).enqueue();
    }

    @Override
    public void connect(final String address, final Callback<String> resultCallback)
    {
        // A disposed manager returns without calling resultCallback, so the caller hears nothing.
        if (isDisposed())
        {
            return;
        }
        
        // checkBluetoothAddress accepts only upper-case hex, so "aa:bb:cc:dd:ee:ff" is checked as
        // "AA:BB:CC:DD:EE:FF"; a null address throws NullPointerException here.
        if (!BluetoothAdapter.checkBluetoothAddress(address.toUpperCase()))
        {
            if (null != resultCallback)
            {
                resultCallback.onFailure(new IllegalArgumentException("The '" + address + "' is not a valid mac address."));
            }
            return;
        }

        // The else branch ends by calling connect again, so after its chain succeeds control comes
        // back to this test.
        if (isConnected())
        {
            // One request object serves the first write and every retry, so each attempt writes
            // ENABLE_VALUE again.
            final WriteRequest request = writeCharacteristic(controlCharacteristic, ENABLE_VALUE);

            // Shared by the first write and every retry: after a write succeeds it runs disconnect(), and
            // only when that succeeds does it run close() and report "Success.".
            final SuccessCallback successCallback = new SuccessCallback()
            {
                @Override
                public void onRequestCompleted(@NonNull BluetoothDevice device)
                {
                    disconnect().done(new SuccessCallback()
                    {
                        @Override
                        public void onRequestCompleted(@NonNull BluetoothDevice device)
                        {
                            close();

                            if (null != resultCallback)
                            {
                                resultCallback.onSuccess("Success.");
                            }
                        }
                    }).enqueue();
                }
            };

            request.fail(new FailCallback()
            {
                // The count lives on this handler instance, and every retry passes the same
                // instance back in, so it spans all attempts instead of restarting at zero.
                private AtomicInteger attempts = new AtomicInteger(0);

                @Override
                public void onRequestFailed(@NonNull BluetoothDevice device,
                    int status)
                {
                    // getAndIncrement returns the old count: failures seeing 0 to 3 retry, and the
                    // fifth failure sees 4 and reports, so the write is tried five times in all.
                    if (attempts.getAndIncrement() > 3)
                    {
                        disconnectAndClose();

                        if (null != resultCallback)
                        {
                            resultCallback.onFailure(new Exception("Failed to write characteristic."));
                        }
                        return;
                    }

                    log(Log.VERBOSE, "retry()");

                    // Wait a second, then write again with this same retry handler.
                    final FailCallback retryCallback = this;
                    // The rewrite is nested in sleep's success callback, so it is queued only after
                    // that step completes.
                    sleep(1000).done(new SuccessCallback()
                    {
                        @Override
                        public void onRequestCompleted(@NonNull BluetoothDevice device)
                        {
                            request.fail(retryCallback).done(successCallback).enqueue();
                        }

                    }).enqueue();
                }
            }).done(successCallback).enqueue();
        }
        else
        {
            log(Log.VERBOSE, "Connecting to device " + address + "...");

            final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address.toUpperCase());

            // A failure here reports "Failed to connect." and this method does not try again.
            connect(device).retry(3, 100).fail(new FailCallback()
            {
                @Override
                public void onRequestFailed(@NonNull BluetoothDevice device,
                    int status)
                {
                    if (null != resultCallback)
                    {
                        resultCallback.onFailure(new Exception("Failed to connect."));
                    }
                }
            }).done(new SuccessCallback()
            {
                @Override
                public void onRequestCompleted(@NonNull BluetoothDevice device)
                {
                    // Re-entering repeats the disposal and address checks, and isConnected() picks the
                    // branch afresh.
                    connect(address, resultCallback);
                }
            }).enqueue();
        }
    }

    @Override
    public void registerDestination(final String address, final BusStop stop, final Callback<String> resultCallback)
    {
        // Same rules as connect: a disposed manager returns silently and the address must pass the
        // upper-case check.
        if (isDisposed())
        {
            return;
        }

        if (!BluetoothAdapter.checkBluetoothAddress(address.toUpperCase()))
        {
            if (null != resultCallback)
            {
                resultCallback.onFailure(new IllegalArgumentException("The '" + address + "' is not a valid mac address."));
            }
            return;
        }

        if (isConnected())
        {
            log(Log.VERBOSE, "registerDestination()");

            // stop.toFrame() runs once, so every retry writes the same frame bytes; a null stop
            // throws here.
            final WriteRequest request = writeCharacteristic(writeCharacteristic, stop.toFrame());

            final SuccessCallback successCallback = new SuccessCallback()
            {
                @Override
                public void onRequestCompleted(@NonNull BluetoothDevice device)
                {
                    log(Log.VERBOSE, "onRequestCompleted()");

                    disconnect().done(new SuccessCallback()
                    {
                        @Override
                        public void onRequestCompleted(@NonNull BluetoothDevice device)
                        {
                            close();

                            if (null != resultCallback)
                            {
                                resultCallback.onSuccess("Success.");
                            }
                        }
                    }).enqueue();
                }
            };

            request.fail(new FailCallback()
            {
                // Same five-attempt budget as connect: counts 0 to 3 retry, the next failure
                // reports.
                private AtomicInteger attempts = new AtomicInteger(0);

                @Override
                public void onRequestFailed(@NonNull BluetoothDevice device,
                    int status)
                {
                    if (attempts.getAndIncrement() > 3)
                    {
                        disconnectAndClose();

                        if (null != resultCallback)
                        {
                            resultCallback.onFailure(new Exception("Failed to write characteristic."));
                        }
                        return;
                    }

                    log(Log.VERBOSE, "retry()");

                    // Wait a second, then write again with this same retry handler.
                    final FailCallback retryCallback = this;
                    sleep(1000).done(new SuccessCallback()
                    {
                        @Override
                        public void onRequestCompleted(@NonNull BluetoothDevice device)
                        {
                            request.fail(retryCallback).done(successCallback).enqueue();
                        }

                    }).enqueue();
                }
            }).done(successCallback).enqueue();
        }
        else
        {
            log(Log.VERBOSE, "Connecting to device " + address + "...");

            final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address.toUpperCase());
            // Its success re-enters registerDestination with the same stop, so the write branch
            // gets another chance.
            connect(device).retry(3, 100).fail(new FailCallback()
            {
                @Override
                public void onRequestFailed(@NonNull BluetoothDevice device,
                    int status)
                {
                    if (null != resultCallback)
                    {
                        resultCallback.onFailure(new Exception("Failed to connect."));
                    }
                }
            }).done(new SuccessCallback()
            {
                @Override
                public void onRequestCompleted(@NonNull BluetoothDevice device)
                {
                    registerDestination(address, stop, resultCallback);
                }
            }).enqueue();
        }
    }

    public class RingoManagerGattCallback extends BleManagerGattCallback
    {
        @Override
        public boolean isRequiredServiceSupported(@NonNull final BluetoothGatt gatt)
        {
            // Without the service, neither field is touched and the result below reflects whatever
            // they already hold.
            final BluetoothGattService service = gatt.getService(SERVICE_UUID.getUuid());

            if (null != service)
            {
                writeCharacteristic = service.getCharacteristic(WRITE_UUID.getUuid());
                controlCharacteristic = service.getCharacteristic(NOTIFY_UUID.getUuid());
            }

            // A service lacking either characteristic gives false.
            return (null != writeCharacteristic && null != controlCharacteristic);
        }

        @Override
        public void initialize()
        {
            // Nothing to do.
        }

        @Override
        public void onServicesInvalidated()
        {
            // With both cleared, isRequiredServiceSupported's check fails until it runs again and finds the service.
            writeCharacteristic = null;
            controlCharacteristic = null;
        }
    }
}
