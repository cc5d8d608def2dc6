/*
 * Holds the layout and appearance properties shared by views, read from JSON with unknown keys
 * ignored, on top of the id, type and version kept by Base. Optional flags arrive as nullable raw
 * fields and are exposed through non-null defaults. Clone builds a deep copy. Equals and hashCode
 * cover the view properties but not id, type or version.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.arePaddingsEqual

@JsonIgnoreProperties(ignoreUnknown = true)
open class BaseView @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String, @JsonProperty("version") version: Int,
    @JsonProperty("events")
    open val events: List<Event>?,
    @JsonProperty("dimension")
    open var dimension: Dimension?,
    @JsonProperty("padding")
    open val padding: DoubleArray?,
    @JsonProperty("margin")
    open val margin: DoubleArray?,
    @JsonProperty("backgroundColor")
    open val backgroundColor: String?,
    @JsonProperty("gravity")
    open val gravity: String?,
    @JsonProperty("border")
    open val border: Border?,
    @JsonProperty("backgroundImage")
    open var backgroundImage: BackgroundImage? = null,
    @JsonProperty("tapAnimation") open val _tapAnimation: Boolean? = null,
    @JsonProperty("tooltip") open val tooltip: Tooltip? = null,
    @JsonProperty("elevation") open val _elevation: Double? = null,
    @JsonProperty("androidProperties") open val androidProperties: HashMap<String, Any>? = null,
) : Base(id, type, version) {

    /**
     * An absent or null tapAnimation in the JSON reads as false.
     */
    @JsonIgnore
    val tapAnimation = _tapAnimation ?: false

    /**
     * Likewise, a missing elevation reads as 0.0.
     */
    @JsonIgnore
    val elevation = _elevation ?: 0.toDouble()

    override fun clone(): BaseView {
        // id, type and version come from the Base clone; nested objects and arrays are cloned, and
        // androidProperties is copied into a new HashMap whose values are still shared with the
        // original.
        val base = super.clone()
        // Passes the resolved tapAnimation and elevation, so a source whose raw values were null
        // gives a copy whose raw fields hold false and 0.0, with the same derived values.
        return BaseView(
            base.id,
            base.type,
            base.version,
            this.events?.map { it.clone() },
            this.dimension?.clone(),
            this.padding?.clone(),
            this.margin?.clone(),
            this.backgroundColor,
            this.gravity,
            this.border?.clone(),
            this.backgroundImage?.clone(),
            this.tapAnimation,
            this.tooltip?.clone(),
            this.elevation,
            this.androidProperties?.let { HashMap(it) }
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is BaseView) return false
        // DoubleArray has identity equals, so padding and margin go through arePaddingsEqual
        // instead of ==; the derived tapAnimation and elevation are compared, so null and false,
        // or null and 0.0, count as equal.
        return this.events == other.events &&
                dimension == other.dimension &&
                padding.arePaddingsEqual(other.padding) &&
                margin.arePaddingsEqual(other.margin) &&
                backgroundColor == other.backgroundColor &&
                gravity == other.gravity &&
                border == other.border &&
                backgroundImage == other.backgroundImage &&
                tapAnimation == other.tapAnimation &&
                tooltip == other.tooltip &&
                elevation == other.elevation &&
                androidProperties == other.androidProperties
    }

    override fun hashCode(): Int {
        var result = events?.hashCode() ?: 0
        result = 31 * result + (dimension?.hashCode() ?: 0)
        // contentHashCode hashes the array elements and gives 0 for a null array, in line with the
        // content comparison in equals.
        result = 31 * result + (padding.contentHashCode())
        result = 31 * result + (margin.contentHashCode())
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (gravity?.hashCode() ?: 0)
        result = 31 * result + (border?.hashCode() ?: 0)
        result = 31 * result + (backgroundImage?.hashCode() ?: 0)
        result = 31 * result + (tapAnimation.hashCode())
        result = 31 * result + (tooltip?.hashCode() ?: 0)
        result = 31 * result + (elevation.hashCode())
        result = 31 * result + (androidProperties?.hashCode() ?: 0)
        return result
    }
}
