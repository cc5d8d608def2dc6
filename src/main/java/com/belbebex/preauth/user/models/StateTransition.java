/*
 * Holds only the transition id that CheckStateResponse exposes.
 */
package com.belbebex.preauth.user.models;

import com.google.gson.annotations.SerializedName;

public class StateTransition {

	@SerializedName("id")
	private long id;

	public long getId() {
		return id;
	}
}
