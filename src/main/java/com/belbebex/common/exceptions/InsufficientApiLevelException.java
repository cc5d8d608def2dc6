/*
 * The device runs an Android version below the one a task requires.
 */
package com.belbebex.common.exceptions;

public class InsufficientApiLevelException extends AvailabilityException
{
	private final int requiredApiLevel;

	public InsufficientApiLevelException(int requiredApiLevel)
	{
		super("Requires API level " + requiredApiLevel + " or above.");
		this.requiredApiLevel = requiredApiLevel;
	}

	public int getRequiredApiLevel()
	{
		return requiredApiLevel;
	}
}
