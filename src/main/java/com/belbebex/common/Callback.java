/*
 * Receives the outcome of asynchronous work as either a value or a failure.
 */
package com.belbebex.common;

public interface Callback<T>
{
	void onSuccess(T value);

	void onFailure(Throwable throwable);
}
