/*
 * Disposes a group of children together.
 */
package com.belbebex.common;

import java.util.ArrayList;
import java.util.List;

public class CompositeDisposable extends AbstractDisposable
{
	public List<Disposable> disposables = new ArrayList<>();

	@Override
	public void onDispose()
	{
		synchronized (this)
		{
			for (Disposable disposable : disposables)
			{
				try
				{
					// An exception from one child is printed, and the remaining children are still
					// disposed.
					disposable.dispose();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			disposables.clear();
		}
	}

	public void add(Disposable disposable)
	{
		synchronized (this)
		{
			// The check runs under the disposal lock, so every accepted child is disposed; a child
			// rejected here stays the caller's to dispose.
			if (isDisposed())
			{
				return;
			}

			if (disposable.isDisposed())
			{
				return;
			}

			synchronized (this)
			{
				if (isDisposed())
				{
					return;
				}
				disposables.add(disposable);
			}
		}
	}
}
