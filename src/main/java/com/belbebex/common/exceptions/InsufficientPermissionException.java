/*
 * Runtime permissions a task needs have not been granted; carries the missing ones.
 */
package com.belbebex.common.exceptions;

import java.util.ArrayList;
import java.util.List;

public class InsufficientPermissionException extends AvailabilityException
{
	private final List<String> permissions;

	private InsufficientPermissionException(List<String> permissions)
	{
		super("Missing permissions: " + permissions);
		this.permissions = new ArrayList<>(permissions);
	}

	public static InsufficientPermissionException forPermissions(List<String> permissions)
	{
		return new InsufficientPermissionException(permissions);
	}

	public List<String> getPermissions()
	{
		return permissions;
	}

	public List<String> getMissingPermissions()
	{
		return permissions;
	}
}
