/*
 * Base for typed requests run against a Module, either synchronously through execute or
 * asynchronously through executeAsync with a Callback.
 */
package com.belbebex.common;

import androidx.annotation.NonNull;

public abstract class Action<T, V extends Module> extends BaseRequest<T>
{
	public Action(int type)
	{
		super(type);
	}

	/**
	 * Subclasses override whichever mode they support; calling the one left alone throws
	 * UnsupportedOperationException.
	 */
	public T execute(@NonNull V module) throws Exception
	{
		throw new UnsupportedOperationException("Do you '@Override' this 'execute' method?");
	}

	public void executeAsync(@NonNull V module, @NonNull final Callback<T> callback)
	{
		throw new UnsupportedOperationException("Do you '@Override' this 'executeAsync' method?");
	}

	@NonNull
	public abstract SystemRequirement getSystemRequirement();

	public boolean isBackgroundOnly()
	{
		return false;
	}
}
