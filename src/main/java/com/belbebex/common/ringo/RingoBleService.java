/*
 * Bound Android service that owns one RingoBleManager between onCreate and onDestroy and forwards
 * both RingoController calls to it. Clients bind, reach this same instance through
 * LocalBinder.getService(), then call connect or registerDestination.
 */
package com.belbebex.common.ringo;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.belbebex.common.Callback;
import com.belbebex.common.models.BusStop;

public class RingoBleService extends Service implements RingoController
{
    public final Binder binder = new LocalBinder();

    public RingoBleManager bleManager;

    public RingoBleService()
    {
    }

    /**
     * Hands bound clients the enclosing service itself.
     */
    public final class LocalBinder extends Binder
    {
        public RingoBleService getService()
        {
            return RingoBleService.this;
        }
    }

    @Override
    public void finalize()
        throws Throwable
    {
        super.finalize();
    }

    @Override
    public void dispose()
    {

    }

    /**
     * Always false; the manager's disposal happens in onDestroy instead of through dispose().
     */
    @Override
    public boolean isDisposed()
    {
        return false;
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent)
    {
        return binder;
    }

    @Override
    public boolean onUnbind(final Intent intent)
    {
        return false;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        bleManager = new RingoBleManager(getApplicationContext());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        bleManager.dispose();
    }

    /**
     * bleManager stays null until onCreate, so both calls need the service to have been created.
     */
    @Override
    public void connect(final String address, final Callback<String> callback)
    {
        bleManager.connect(address, callback);
    }

    @Override
    public void registerDestination(final String address, final BusStop destination, final Callback<String> callback)
    {
        bleManager.registerDestination(address, destination, callback);
    }
}
