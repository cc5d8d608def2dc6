/*
 * Logger whose methods produce no output, leaving every message and throwable unlogged.
 */
package com.belbebex.common;

public class LogLogger implements Logger
{
	@Override
	public void e(String tag, String msg)
	{

	}

	@Override
	public void e(String tag, String msg, Throwable throwable)
	{
		throwable.getMessage();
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
