/*
 * Holds an info balloon's window settings as read by Jackson, resolving missing flags to defaults
 * once at construction. Clone, equals and hashCode all work on the resolved flags, not the raw
 * constructor values.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * representation of main window of info balloon
 *
 * @property layout Main windows of info balloon
 * @property showArrow Show arrow under info balloon
 * @property defaultShow Show info balloon by default
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InfoWindow
@JsonCreator constructor(
    @JsonProperty("layout") var layout: LinearLayoutField? = null,
    @JsonProperty("showArrow") private var _showArrow: Boolean? = null,
    @JsonProperty("defaultShow") private var _defaultShow: Boolean? = null
) {
    // An absent showArrow becomes true and an absent defaultShow becomes false; later assignments
    // here never reach the constructor values.
    @JsonIgnore
    var showArrow: Boolean = _showArrow ?: true
    @JsonIgnore
    var defaultShow: Boolean = _defaultShow ?: false

    public fun clone(): InfoWindow {
        return InfoWindow(
            this.layout?.clone(),
            this.showArrow,
            this.defaultShow
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is InfoWindow &&
            other.layout == this.layout &&
            other.showArrow == this.showArrow &&
            other.defaultShow == this.defaultShow
    }

    // Example: null layout, showArrow true and defaultShow false give 0, then 31*0+1231=1231, then
    // 31*1231+1237=39398.
    override fun hashCode(): Int {
        var result = layout?.hashCode() ?: 0
        result = 31 * result + showArrow.hashCode()
        result = 31 * result + defaultShow.hashCode()
        return result
    }
}
