/*
 * Describes one tab in a tab container: the screen parameters it opens, labels and images for the
 * selected and unselected states, and an optional badge. Events, id, type and version are held by
 * BaseTabField. clone makes a deep copy by cloning each nested part. equals and hashCode use the
 * same six fields plus the base's.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TabField @JsonCreator constructor(
    @JsonProperty("screenParams") val screenParams: TabScreenParams,
    @JsonProperty("selectedLabel") val selectedLabel: LabelField?,
    @JsonProperty("unselectedLabel") val unselectedLabel: LabelField?,
    @JsonProperty("selectedImage") val selectedImage: ImageField?,
    @JsonProperty("unselectedImage") val unselectedImage: ImageField?,
    @JsonProperty("badge") val badge: Badge?,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int
) : BaseTabField(events, id, type, version) {

    override fun clone(): TabField {
        // Nested fields are cloned one by one: null ones stay null through the safe call, and
        // non-null ones become independent copies. Events come from the base copy as it made them.
        val base = super.clone()
        return TabField(
            screenParams.clone(),
            selectedLabel?.clone(),
            unselectedLabel?.clone(),
            selectedImage?.clone(),
            unselectedImage?.clone(),
            badge?.clone(),
            base.events, base.id, base.type, base.version
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is TabField
                && screenParams == other.screenParams
                && selectedLabel == other.selectedLabel
                && unselectedLabel == other.unselectedLabel
                && selectedImage == other.selectedImage
                && unselectedImage == other.unselectedImage
                && badge == other.badge
                && super.equals(other)
    }

    override fun hashCode(): Int {
        // Null nested fields hash as 0; for example, a tab with no badge adds 31 * result + 0 at
        // the last step.
        var result = super.hashCode()
        result = 31 * result + screenParams.hashCode()
        result = 31 * result + (selectedLabel?.hashCode() ?: 0)
        result = 31 * result + (unselectedLabel?.hashCode() ?: 0)
        result = 31 * result + (selectedImage?.hashCode() ?: 0)
        result = 31 * result + (unselectedImage?.hashCode() ?: 0)
        result = 31 * result + (badge?.hashCode() ?: 0)
        return result
    }
}
