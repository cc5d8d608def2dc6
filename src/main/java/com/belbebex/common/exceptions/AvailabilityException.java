/*
 * Base of the reasons a task cannot run on this device now: API level too low, permissions
 * missing, a feature switched off or not present.
 */
package com.belbebex.common.exceptions;

public class AvailabilityException extends Exception
{
	public AvailabilityException(String message)
	{
		super(message);
	}
}
