/*
 * Marks an object that can release its resources and report whether it has done so.
 */
package com.belbebex.common;

public interface Disposable
{
	void dispose();

	boolean isDisposed();
}
