/*
 * Models a footer bar read from JSON, adding a height to the rows and styling kept by BaseFooter.
 * A missing height becomes 0.0 and a missing corner radius becomes 0. clone rebuilds the bar from
 * the base copy plus these two values, and equals and hashCode extend the base versions with the
 * height.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FooterBar @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("rows") rows: List<Row>,
    @JsonProperty("topBarShadowColor") topBarShadowColor: String?,
    @JsonProperty("topBarShadowHeight") topBarShadowHeight: Double?,
    @JsonProperty("topBarCornerRadius") _topBarCornerRadius: Int? = null,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("asyncLoading") asyncLoading: AsyncLoading?,
    @JsonProperty("height") _height: Double? = null) : BaseFooter(
        id,
        type,
        version,
        events,
        rows,
        topBarShadowColor,
        topBarShadowHeight,
        _topBarCornerRadius,
        backgroundColor,
        asyncLoading) {
  @JsonIgnore
  val height: Double = _height ?: 0.0
  /**
   * Overrides the base radius so that a radius absent from the JSON reads as 0.
   */
  override val topBarCornerRadius = _topBarCornerRadius ?: 0

  /**
   * Most arguments come from the object that BaseFooter's clone returns. The corner radius and
   * height are taken from this bar, already defaulted.
   */
  override fun clone(): FooterBar {
    val footerBar = super.clone()
    return FooterBar(
        footerBar.id,
        footerBar.type,
        footerBar.version,
        footerBar.events,
        footerBar.rows,
        footerBar.topBarShadowColor,
        footerBar.topBarShadowHeight,
        topBarCornerRadius,
        footerBar.backgroundColor,
        footerBar.asyncLoading,
        height)
  }

  override fun equals(other: Any?): Boolean {
    return other is FooterBar && height == other.height && super.equals(other)
  }

  /**
   * Height is added to the base hash in the same way that equals adds it to the base comparison.
   */
  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + height.hashCode()
    return result
  }
}
