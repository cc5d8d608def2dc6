/*
 * Models chart legend settings that Jackson parses from JSON. Each raw nullable constructor
 * property has a resolved counterpart that applies a default when the key is absent. Alignment,
 * orientation and form stay plain strings. The nested enums list the accepted strings and map a
 * string back to a constant, falling back to the first constant when nothing matches. clone,
 * equals and hashCode all work on the resolved values.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ChartLegend @JsonCreator constructor(
  @JsonProperty("horizontalAlignment") val _horizontalAlignment: String? = null,
  @JsonProperty("verticalAlignment") val _verticalAlignment: String? = null,
  @JsonProperty("orientation") val _orientation: String? = null,
  @JsonProperty("drawInside") val _drawInside: Boolean? = null,
  @JsonProperty("textFont") val _textFont: ChartFont? = null,
  @JsonProperty("form") val _form: String? = null,
  @JsonProperty("formSize") val _formSize: Double? = null,
  @JsonProperty("yOffset") val _yOffset: Int? = null,
  @JsonProperty("xOffset") val _xOffset: Int? = null
) {

  enum class HorizontalAlignment(val value: String) {
    LEFT("left"),
    RIGHT("right"),
    CENTER("center");

    /**
     * This is declared on the instance, so calling it needs an existing constant. For example,
     * LEFT.getType("right") returns RIGHT, and an unknown string such as "middle" returns LEFT.
     */
    fun getType(value: String): HorizontalAlignment = values().firstOrNull { it.value == value } ?: LEFT
  }

  enum class VerticalAlignment(val value: String) {
    TOP("top"),
    BOTTOM("bottom"),
    CENTER("center");

    fun getType(value: String): VerticalAlignment = values().firstOrNull { it.value == value } ?: TOP
  }

  enum class Orientation(val value: String) {
    HORIZONTAL("horizontal"),
    VERTICAL("vertical");

    fun getType(value: String): Orientation = values().firstOrNull { it.value == value } ?: HORIZONTAL
  }

  enum class Form(val value: String) {
    SQUARE("square"),
    CIRCLE("circle"),
    LINE("line"),
    EMPTY("empty"),
    NONE("none");

    fun getType(value: String): Form = values().firstOrNull { it.value == value } ?: SQUARE

    companion object {
      /**
       * A companion version of the lookup, callable as Form.getType without a constant. For
       * example, "dash" yields SQUARE.
       */
      fun getType(value: String): Form = values().firstOrNull { it.value == value } ?: SQUARE
    }
  }

  /**
   * The string is stored as given and never checked against HorizontalAlignment, so an unlisted
   * value like "middle" is kept unchanged.
   */
  @JsonIgnore
  val horizontalAlignment: String = _horizontalAlignment ?: HorizontalAlignment.LEFT.value

  @JsonIgnore
  val verticalAlignment: String = _verticalAlignment ?: VerticalAlignment.TOP.value

  @JsonIgnore
  val orientation: String = _orientation ?: Orientation.HORIZONTAL.value

  @JsonIgnore
  val drawInside: Boolean = _drawInside ?: false

  @JsonIgnore
  val textFont: ChartFont = _textFont ?: ChartFont()

  @JsonIgnore
  val form: String = _form ?: Form.SQUARE.value

  @JsonIgnore
  val formSize: Double = _formSize ?: 8.0

  @JsonIgnore
  val yOffset: Int = _yOffset ?: 10

  @JsonIgnore
  val xOffset: Int = _xOffset ?: 10

  /**
   * textFont is passed through its own clone() instead of the same reference. The other arguments
   * are resolved strings and numbers.
   */
  fun clone(): ChartLegend {
    return ChartLegend(
      horizontalAlignment,
      verticalAlignment,
      orientation,
      drawInside,
      textFont.clone(),
      form,
      formSize,
      yOffset,
      xOffset
    )
  }

  /**
   * Compares resolved values, so a legend built with no arguments equals one given "left", "top"
   * and "horizontal" explicitly. The font comparison relies on ChartFont.equals.
   */
  override fun equals(other: Any?): Boolean {
    return if (other is ChartLegend) {
      other.horizontalAlignment == horizontalAlignment &&
          other.verticalAlignment == verticalAlignment &&
          other.orientation == orientation &&
          other.drawInside == drawInside &&
          other.textFont == textFont &&
          other.form == form &&
          other.formSize == formSize &&
          other.yOffset == yOffset &&
          other.xOffset == xOffset
    } else false
  }

  override fun hashCode(): Int {
    var result = horizontalAlignment.hashCode()
    result = 31 * result + verticalAlignment.hashCode()
    result = 31 * result + orientation.hashCode()
    result = 31 * result + drawInside.hashCode()
    result = 31 * result + textFont.hashCode()
    result = 31 * result + form.hashCode()
    result = 31 * result + formSize.hashCode()
    // The Int offsets are added directly, because an Int's hash is its own value.
    result = 31 * result + yOffset
    result = 31 * result + xOffset
    return result
  }
}
