/*
 * Holds the retake and confirm buttons of a photo preview and their layout string, as read by
 * Jackson. equals and hashCode compare all three fields, and the nested enum turns the layout
 * string into a constant.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class PhotoPreviewButtons
@JsonCreator constructor(
  @param:JsonProperty("retakeButton") val retakeButton: ButtonField,
  @param:JsonProperty("confirmButton") val confirmButton: ButtonField,
  @param:JsonProperty("buttonPosition") val buttonPosition: String) {


  fun clone(): PhotoPreviewButtons {
    // The new instance shares the same ButtonField objects rather than copying them.
    return PhotoPreviewButtons(
        retakeButton = retakeButton,
        confirmButton = confirmButton,
        buttonPosition = buttonPosition)
  }

  override fun equals(other: Any?): Boolean {
    if (other is PhotoPreviewButtons) {
      return other.retakeButton == retakeButton &&
          other.confirmButton == confirmButton &&
          other.buttonPosition == buttonPosition
    }
    return false
  }

  override fun hashCode(): Int {
    var hashCode = retakeButton.hashCode()
    hashCode = 31 * hashCode + confirmButton.hashCode()
    hashCode = 31 * hashCode + buttonPosition.hashCode()
    return hashCode
  }

  enum class ButtonPosition(val value: String) {
    HORIZONTAL("horizontal"),
    VERTICAL("vertical");

    /**
     * Scans the constants with a case-sensitive match: "horizontal" gives HORIZONTAL, while an
     * unknown string such as "diagonal" falls back to VERTICAL instead of throwing.
     */
    fun getType(value: String): ButtonPosition {
      ButtonPosition.values().forEach {
        if (it.value == value) {
          return it
        }
      }
      return VERTICAL
    }
  }
}
