/*
 * Models a map action carrying an optional bound, zoom and animate flag, built from JSON through
 * the annotated constructor and layered on Action's id, type, version and next-action chain. The
 * raw animate value is kept in _animate and resolved to a non-null flag, which clone, equals and
 * hashCode all use.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BoundMapAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("bound") bound: Bound?,
    @JsonProperty("zoom") zoom: Zoom?,
    @JsonProperty("animate") animate: Boolean? = null,
) : Action (
    id, type, version, nextAction
) {

    val bound: Bound?
    val zoom: Zoom?
    val _animate: Boolean?

    init {
        this.bound = bound
        this.zoom = zoom
        this._animate = animate
    }

    @JsonIgnore
    val animate: Boolean = this._animate == true

    override fun clone(): BoundMapAction {
        val base = super.clone()
        // Passes the resolved animate flag back in, so a clone's _animate is never null even when
        // the source's was.
        return BoundMapAction(
            base.id,
            base.type,
            base.version,
            base.nextAction,
            this.bound?.clone(),
            this.zoom?.clone(),
            this.animate
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is BoundMapAction) {
            return this.bound == other.bound && this.zoom == other.zoom && this.animate == other.animate && super.equals(other)
        }
        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (this.bound?.hashCode() ?: 0)
        result = 31 * result + (this.zoom?.hashCode() ?: 0)
        result = 31 * result + this.animate.hashCode()
        return result
    }

    companion object {
        const val typeValue: String = "action:bound-map"
    }
}
