/*
 * Holds a form name alongside the id, type, version and optional next action kept by Action,
 * created by Jackson from JSON with unknown keys ignored.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RatingFeedbackAction @JsonCreator constructor(
	@JsonProperty("form") val form: String,
	@JsonProperty("id") _id: String,
	@JsonProperty("type") _type: String,
	@JsonProperty("version") _version: Int,
	@JsonProperty("nextAction") _nextAction: Action?,
) : Action(_id, _type, _version, _nextAction) {
	/**
	 * The copy takes form as it is and everything else from the parent's clone.
	 */
	override fun clone(): RatingFeedbackAction {
		val c = super.clone()
		return RatingFeedbackAction(
			form,
			c.id,
			c.type,
			c.version,
			c.nextAction,
		)
	}

	companion object {
		const val typeValue = "action:rating-feedback"
	}
}
