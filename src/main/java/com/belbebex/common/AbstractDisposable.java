/*
 * Gives subclasses one-shot disposal: the first dispose call flips the shared flag atomically and
 * runs onDispose, while later or concurrent calls do nothing.
 */
package com.belbebex.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Help class implementing thread safe dispose logic.
 *
 */

public abstract class AbstractDisposable implements Disposable
{
	public final AtomicBoolean disposed = new AtomicBoolean();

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

	public abstract void onDispose();
}
