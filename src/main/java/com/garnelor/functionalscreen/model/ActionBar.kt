/*
 * Holds the JSON-mapped settings of a screen's action bar: title, colours, icons, back-press
 * behaviour, logos and a badge. Jackson builds it through the annotated constructor and skips
 * unknown keys. clone rebuilds it with every nested model copied through that model's own clone.
 * equals and hashCode look only at the visual and behavioural fields, so two bars with different
 * identity fields still match.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class ActionBar @JsonCreator constructor(
        @JsonProperty("id") open val id: String,
        @JsonProperty("type") open val type: String,
        @JsonProperty("version") open val version: Int,
        @JsonProperty("title") open val title: String?,
        @JsonProperty("textColor") open val textColor: String?,
        @JsonProperty("actionBarColor") open val actionBarColor: String?,
        @JsonProperty("icon") open val icon: ButtonField?,
        @JsonProperty("icons") open val icons:List<ActionBarButton>?,
        @JsonProperty("allowBackPressed") open val allowBackPressed: Boolean?,
        @JsonProperty("backPressEvents") open val backPressEvents: List<Event>?,
        @JsonProperty("logo") open val logo:ImageField?,
        @JsonProperty("backLogo") open val backLogo: ImageField?,
        @JsonProperty("badge") open val badge: Badge?) {



  /**
   * Strings, version and the Boolean are immutable and passed as they are. Nested fields and each
   * list element go through their own clone. A null field or list stays null in the copy.
   */
  fun clone(): ActionBar {
    return ActionBar(id,type, version, title, textColor, actionBarColor, icon?.clone(), icons?.map {
      it.clone()
    },allowBackPressed, backPressEvents?.map {
      it.clone()
    },logo?.clone(),backLogo?.clone(),badge?.clone())
  }

  // id, type and version are not part of equality
  override fun equals(other: Any?): Boolean {
    return when (other) {
      is ActionBar ->
               title == other.title &&
              textColor == other.textColor &&
              actionBarColor == other.actionBarColor &&
              icon == other.icon &&
              icons == other.icons &&
              allowBackPressed == other.allowBackPressed &&
              backPressEvents == other.backPressEvents &&
              logo == other.logo &&
              backLogo == other.backLogo &&
              badge == other.badge
      else -> false
    }
  }

  /**
   * Chains the same ten fields that equals compares, multiplying by 31 at each step, so equal bars
   * give equal hashes. In Kotlin, hashCode on a null value gives 0, the same result as the
   * explicit elvis on title.
   */
  override fun hashCode(): Int {
     return ((((((((((title?.hashCode() ?: 0) * 31 +  textColor.hashCode()) * 31 +
         actionBarColor.hashCode()) * 31 + icon.hashCode()) * 31 +
         icons.hashCode()) * 31 + allowBackPressed.hashCode()) * 31 +
              backPressEvents.hashCode()) * 31 +
              logo.hashCode()) * 31 +
             backLogo.hashCode()) * 31 +
             badge.hashCode())
  }
}
