/*
 * Holds the settings of a text input that Jackson reads from JSON, ignoring unknown keys. When
 * mode, maxLength or onLoadFocusedShowKeyboard is null, it is replaced by "normal", Int.MAX_VALUE
 * or false in a mutable ignored property. clone, equals and hashCode all read these resolved
 * values, not the raw constructor values.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class TextField
@JsonCreator
constructor(
    @JsonProperty("mode") private var _mode: String?,
    @JsonProperty("maxLength") private val _maxLength: Int?,
    @JsonProperty("hintText") val hintText: String?,
    @JsonProperty("focusBorder") val focusBorder: Border?,
    @JsonProperty("onFocus") val onFocus: Boolean,
    @JsonProperty("onLoadFocusedShowKeyboard") private var _onLoadFocusedShowKeyboard: Boolean?,
) {

  // The underscored constructor values are read only here, at construction, so later writes to
  // these properties never change them.
  @JsonIgnore var mode: String = _mode ?: "normal"
  @JsonIgnore var maxLength: Int = _maxLength ?: Int.MAX_VALUE
  @JsonIgnore var onLoadFocusedShowKeyboard: Boolean = _onLoadFocusedShowKeyboard ?: false

  // Passes the resolved values back in as constructor input, so the copy gets the same values
  // without applying the defaults again.
  fun clone(): TextField {
    return TextField(
      mode,
      maxLength,
      hintText,
      focusBorder?.clone(),
      onFocus,
      onLoadFocusedShowKeyboard
    )
  }

  // A field built with a null mode is equal to one built with "normal", because both resolve to
  // the same value.
  override fun equals(other: Any?): Boolean {
    if (other !is TextField ||
      this.mode != other.mode ||
      this.maxLength != other.maxLength ||
      this.hintText != other.hintText ||
      this.focusBorder != other.focusBorder ||
      this.onFocus != other.onFocus ||
      this.onLoadFocusedShowKeyboard != other.onLoadFocusedShowKeyboard) {
      return false
    }

    return true
  }

  // Uses the same properties as equals, with 31 as the multiplier, and gives 0 for a null hintText
  // or focusBorder.
  override fun hashCode(): Int {
    var result = mode.hashCode()
    result = 31 * result + maxLength
    result = 31 * result + (hintText?.hashCode() ?: 0)
    result = 31 * result + (focusBorder?.hashCode() ?: 0)
    result = 31 * result + onFocus.hashCode()
    result = 31 * result + onLoadFocusedShowKeyboard.hashCode()
    return result
  }
}
