/*
 * Holds an optional scroll-to-top flag and a parameter map for an action, plus the id, type,
 * version and next action kept by Action, read by Jackson from JSON with unknown keys ignored.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ReloadAction @JsonCreator constructor(
	@JsonProperty("id") _id: String,
	@JsonProperty("type") _type: String,
	@JsonProperty("version") _version: Int,
	@JsonProperty("nextAction") _nextAction: Action?,
	@JsonProperty("scrollToTop")
	val scrollToTop: Boolean?,
	@JsonProperty("params")
	val params: HashMap<String, Any>?,
) : Action(_id, _type, _version, _nextAction) {
	/**
	 * Copies params into a new HashMap so the copy's map can change on its own; the values inside
	 * are shared, not cloned.
	 */
	override fun clone(): ReloadAction {
		val c = super.clone()
		return ReloadAction(
			c.id,
			c.type,
			c.version,
			c.nextAction,
			scrollToTop,
			this.params?.let { HashMap(it) },
		)
	}

	override fun equals(other: Any?): Boolean {
		if (other !is ReloadAction) return false
		return scrollToTop == other.scrollToTop &&
				params == other.params &&
				super.equals(other)
	}

	/**
	 * Folds the same fields as equals onto the parent hash, with null adding 0.
	 */
	override fun hashCode(): Int {
		var result = super.hashCode()
		result = 31 * result + (scrollToTop?.hashCode() ?: 0)
		result = 31 * result + (params?.hashCode() ?: 0)
		return result
	}

	companion object {
		const val typeValue = "action:reload"
	}
}
