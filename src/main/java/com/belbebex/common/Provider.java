/*
 * Passes a loaded value or failure to the given Callback; stop is the counterpart to load.
 */
package com.belbebex.common;

public interface Provider<T>
{
	void load(Callback<T> callback);

	void stop();
}
