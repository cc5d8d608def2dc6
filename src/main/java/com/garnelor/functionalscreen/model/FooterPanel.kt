/*
 * Models an expandable footer panel read from JSON. On top of BaseFooter's rows and styling, it
 * holds a collapse height, an optional anchor height, an expand height, an optional header row and
 * a reload toggle. A missing reload toggle becomes "auto" and a missing corner radius becomes 0.
 * clone copies the base fields through BaseFooter's clone and also clones the header row. equals
 * and hashCode combine these panel fields with the base ones.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FooterPanel @JsonCreator constructor(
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
    @JsonProperty("collapseHeight") val collapseHeight: Double,
    @JsonProperty("anchorHeight") val anchorHeight: Double?,
    @JsonProperty("expandHeight") val expandHeight: Double,
    @JsonProperty("headerRow") val headerRow: LinearLayoutRow?,
    @JsonProperty("reloadToggle") _reloadToggle: String? = null) : BaseFooter(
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
  /**
   * An absent reloadToggle defaults to "auto". clone passes the derived value back through the
   * constructor, so copies keep it.
   */
  @JsonIgnore
  val reloadToggle: String = _reloadToggle ?: "auto"
  override val topBarCornerRadius: Int = _topBarCornerRadius ?: 0

  /**
   * The header row is the only panel field cloned here. The heights are immutable numbers and the
   * toggle is an immutable string, so they are passed unchanged.
   */
  override fun clone(): FooterPanel {
    val footerPanel = super.clone()
    val headerRow = headerRow?.clone()

    return FooterPanel(
        footerPanel.id,
        footerPanel.type,
        footerPanel.version,
        footerPanel.events,
        footerPanel.rows,
        footerPanel.topBarShadowColor,
        footerPanel.topBarShadowHeight,
        footerPanel.topBarCornerRadius,
        footerPanel.backgroundColor,
        footerPanel.asyncLoading,
        collapseHeight,
        anchorHeight,
        expandHeight,
        headerRow,
        reloadToggle)
  }

  override fun equals(other: Any?): Boolean {
    return other is FooterPanel &&
        collapseHeight == other.collapseHeight &&
        anchorHeight == other.anchorHeight &&
        expandHeight == other.expandHeight &&
        headerRow == other.headerRow &&
        reloadToggle == other.reloadToggle &&
        super.equals(other)
  }

  /**
   * When anchorHeight or headerRow is null it adds 0 to the hash, which matches equals treating
   * two nulls as equal.
   */
  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + collapseHeight.hashCode()
    result = 31 * result + (anchorHeight?.hashCode() ?: 0)
    result = 31 * result + expandHeight.hashCode()
    result = 31 * result + (headerRow?.hashCode() ?: 0)
    result = 31 * result + reloadToggle.hashCode()
    return result
  }
}
