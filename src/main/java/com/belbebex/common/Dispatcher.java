/*
 * Pairs a main-thread Handler with an optional scheduled pool; shutting down clears pending
 * main-thread messages and stops the pool.
 */
package com.belbebex.common;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Dispatcher
{
	public ScheduledExecutorService executor;
	public Handler mainHandler;

	public Dispatcher(int poolSize)
	{
		mainHandler = new Handler(Looper.getMainLooper());
		// A pool size of zero, as create uses, leaves executor null, so both executor getters
		// return null.
		if (poolSize != 0)
		{
			// DiscardPolicy drops rejected tasks silently, for example those submitted after
			// shutdown.
			executor = new ScheduledThreadPoolExecutor(poolSize, new ThreadPoolExecutor.DiscardPolicy());
		}
	}

	@NonNull
	public static Dispatcher create()
	{
		return new Dispatcher(0);
	}

	public ExecutorService getExecutor()
	{
		return executor;
	}

	public Handler getHandler()
	{
		return mainHandler;
	}

	public ScheduledExecutorService getScheduledExecutor()
	{
		return executor;
	}

	public void shutdown()
	{
		// A zero timeout means the wait returns at once rather than blocking for running tasks.
		shutdownWithTimeout(true, 0);
	}

	public void shutdownWithTimeout(boolean shutdownGracefully, long timeout)
	{
		// A null token removes every pending callback and message on this handler.
		mainHandler.removeCallbacksAndMessages(null);
		if (executor != null)
		{
			if (shutdownGracefully)
			{
				executor.shutdown();
			}
			else
			{
				executor.shutdownNow();
			}

			try
			{
				executor.awaitTermination(timeout, TimeUnit.MILLISECONDS);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
