/*
 * Copy of a TerminalInfo used as a state-query body. Every field except entryPoint is copied, so
 * entryPoint stays null.
 */
package com.belbebex.preauth.user.models;

import androidx.annotation.NonNull;

public class CheckStateRequestBody extends TerminalInfo {

	public CheckStateRequestBody(@NonNull TerminalInfo terminalInfo) {
		super();
		this.major = terminalInfo.major;
		this.minor = terminalInfo.minor;
		this.description = terminalInfo.description;
		this.reference = terminalInfo.reference;
		this.macAddress = terminalInfo.macAddress;
	}
}
