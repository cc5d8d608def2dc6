/*
 * Gson-filled state reply: a state string, with constants for the "check-in" and "check-out"
 * values, plus the transition record.
 */
package com.belbebex.preauth.user.models;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CheckStateResponse {

	public static final String STATE_CHECK_IN = "check-in";
	public static final String STATE_CHECK_OUT = "check-out";

	@SerializedName("state")
	private String state;

	@SerializedName("state_transition")
	private StateTransition stateTransition;

	public long getTransitionId() {
		// Throws NullPointerException when the response had no state_transition.
		return stateTransition.getId();
	}

	public String getState() {
		return state;
	}

	/**
	 * Source-only annotation with no members; it leaves nothing in compiled classes.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface STATE {
	}
}
