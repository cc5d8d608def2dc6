/*
 * Adds the same one-shot disposal as AbstractDisposable to a BleManager: the first dispose call
 * flips the atomic flag and runs onDispose, and any later or concurrent call returns without
 * effect.
 */
package com.belbebex.common;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import no.nordicsemi.android.ble.BleManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Help class implementing thread safe dispose logic.
 *
 */

public abstract class DisposableBleManager extends BleManager implements Disposable
{
	public final AtomicBoolean disposed = new AtomicBoolean();

	/**
	 * Both constructors pass straight through to BleManager.
	 */
	public DisposableBleManager(@NonNull Context context)
	{
		super(context);
	}

	public DisposableBleManager(@NonNull Context context, @NonNull Handler handler)
	{
		super(context, handler);
	}

	public abstract void onDispose();

	@Override
	public final void dispose()
	{
		if (disposed.compareAndSet(false, true))
		{
			onDispose();
		}
	}

	@Override
	public final boolean isDisposed()
	{
		return disposed.get();
	}
}
