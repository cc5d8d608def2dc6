/*
 * Checked exception whose message is always the fixed text "Ticket not found."
 */
package com.belbebex.preauth.user.exceptions;

public class TicketNotFoundException extends Exception {

	public TicketNotFoundException() {
		super("Ticket not found.");
	}
}
