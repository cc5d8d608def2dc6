/*
 * Holds a form name alongside the id, type, version and optional next action kept by Action, built
 * by Jackson from JSON while skipping unknown keys.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RecommendFeedbackAction @JsonCreator constructor(
	@JsonProperty("form") val form: String,
	@JsonProperty("id") _id: String,
	@JsonProperty("type") _type: String,
	@JsonProperty("version") _version: Int,
	@JsonProperty("nextAction") _nextAction: Action?,
) : Action(_id, _type, _version, _nextAction) {
	/**
	 * Only form comes from this object; id, type, version and nextAction come from the parent's
	 * clone.
	 */
	override fun clone(): RecommendFeedbackAction {
		val c = super.clone()
		return RecommendFeedbackAction(
			form,
			c.id,
			c.type,
			c.version,
			c.nextAction,
		)
	}

	companion object {
		const val typeValue = "action:recommend-feedback"
	}
}
