/*
 * Logging interface of the BLE libraries: error (with or without a throwable), debug and warning
 * lines under a tag. EmptyLogger drops everything; LogLogger is used in debuggable apps.
 */
package com.belbebex.common;

public interface Logger
{
	void e(String tag, String msg);

	void e(String tag, String msg, Throwable throwable);

	void d(String tag, String msg);

	void w(String tag, String msg);
}
