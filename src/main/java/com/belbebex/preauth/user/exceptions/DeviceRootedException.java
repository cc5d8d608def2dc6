/*
 * Unchecked exception, because it extends SecurityException, with an optional message.
 */
package com.belbebex.preauth.user.exceptions;

public class DeviceRootedException extends SecurityException {
	public DeviceRootedException() {
	}

	public DeviceRootedException(String message) {
		super(message);
	}
}
