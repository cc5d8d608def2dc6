/*
 * Models a screen footer decoded from JSON, with Jackson picking FooterBar, FooterPanel or this
 * class from the type value. The footer carries its own events, rows and styling rather than
 * extending a shared base. clone, equals and hashCode all use the resolved scrollToTop instead of
 * the nullable raw flag.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes(
    value = [
        JsonSubTypes.Type(value = FooterBar::class, name = "footer:bar"),
        JsonSubTypes.Type(value = FooterPanel::class, name = "footer:panel"),
    ]
)
/**
 * An absent or unlisted type value falls back to BaseFooter, and visible leaves the value for the
 * constructor.
 */
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    use = JsonTypeInfo.Id.NAME,
    visible = true,
    defaultImpl = BaseFooter::class,
)
open class BaseFooter @JsonCreator constructor(
    @JsonProperty("id") val id:String,
    @JsonProperty("type") type:String?,
    @JsonProperty("version") val version:Int,
    @JsonProperty("events") val events: List<Event>?,
    @JsonProperty("rows") var rows: List<Row>,
    @JsonProperty("topBarShadowColor") val topBarShadowColor: String?,
    @JsonProperty("topBarShadowHeight") val topBarShadowHeight: Double?,
    @JsonProperty("topBarCornerRadius") open val topBarCornerRadius: Int?,
    @JsonProperty("backgroundColor") val backgroundColor: String?,
    @JsonProperty("asyncLoading") val asyncLoading: AsyncLoading?,
    @JsonProperty("scrollToTop") private val _scrollToTop: Boolean? = null,
) {
    /**
     * A footer scrolls to top unless the JSON sets this to false explicitly.
     */
    @JsonIgnore val scrollToTop = _scrollToTop ?: true

    /**
     * The type value, or empty when the JSON leaves it out.
     */
    val type: String = type ?: ""

    /**
     * Deep-copies events, rows and asyncLoading through their own clone calls; the remaining
     * values are strings and numbers, passed on as they are.
     */
    open fun clone(): BaseFooter{
        return BaseFooter(
            id, type, version, events?.map { it.clone() },
            rows.map { it.clone() }, topBarShadowColor,topBarShadowHeight,topBarCornerRadius,backgroundColor,asyncLoading?.clone(),scrollToTop
        )
    }

    /**
     * id, type, version and asyncLoading take no part, so two footers that differ only there
     * compare equal; a subclass instance can also equal a plain BaseFooter.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is BaseFooter -> events == other.events &&
                    rows == other.rows &&
                    topBarShadowColor == other.topBarShadowColor &&
                    topBarShadowHeight == other.topBarShadowHeight &&
                    topBarCornerRadius == other.topBarCornerRadius &&
                    backgroundColor == other.backgroundColor &&
                    scrollToTop == other.scrollToTop
            else -> false
        }
    }

    /**
     * Mixes exactly the fields that equals compares, with null contributing zero, so equal footers
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = events?.hashCode() ?:0
        result = 31 * result + rows.hashCode()
        result = 31 * result + (topBarShadowColor?.hashCode()?:0)
        result = 31 * result + (topBarShadowHeight?.hashCode()?:0)
        result = 31 * result + (topBarCornerRadius?.hashCode()?:0)
        result = 31 * result + (backgroundColor?.hashCode()?:0)
        result = 31 * result + scrollToTop.hashCode()
        return result
    }
}
