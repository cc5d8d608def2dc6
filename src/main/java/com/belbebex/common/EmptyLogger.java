/*
 * Logger whose every method does nothing, so passing it silences all logging.
 */
package com.belbebex.common;

public class EmptyLogger implements Logger
{
	@Override
	public void e(String tag, String msg)
	{

	}

	@Override
	public void e(String tag, String msg, Throwable throwable)
	{

	}

	@Override
	public void d(String tag, String msg)
	{

	}

	@Override
	public void w(String tag, String msg)
	{

	}
}
