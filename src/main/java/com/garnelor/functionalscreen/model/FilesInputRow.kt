/*
 * A row model for a list of chosen files, deserialized from JSON by Jackson. Besides the Row
 * properties it holds an optional layout, the current file names, a label template and a delete
 * icon for each entry, and optional limits on file count and size. clone, equals and hashCode all
 * cover these row fields and then hand the inherited properties to Row.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FilesInputRow @JsonCreator constructor(
    @param:JsonProperty("layout") val layout: LinearLayoutField?,
    @param:JsonProperty("fileNames") var fileNames: MutableList<String>?,
    @param:JsonProperty("fileNameLabel") val fileNameLabel: LabelField,
    @param:JsonProperty("deleteIcon") val deleteIcon: ImageField,
    @param:JsonProperty("maxFiles") val maxFiles: Int?,
    @param:JsonProperty("sizeLimit") val sizeLimit: Int?,
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("events") events: List<Event>,
    @param:JsonProperty("dimension") dimension: Dimension?,
    @param:JsonProperty("padding") padding: DoubleArray?,
    @param:JsonProperty("margin") margin: DoubleArray?,
    @param:JsonProperty("backgroundColor") backgroundColor: String?,
    @param:JsonProperty("gravity") gravity: String?,
    @param:JsonProperty("border") border: Border?,
    @param:JsonProperty("visibility") visibility: Boolean? = null
) : Row(
    id,
    type,
    version,
    events,
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border,
    visibility
) {
    /**
     * Both a missing and a true JSON value give a visible row; only an explicit false hides it.
     * JsonIgnore keeps Jackson from treating this derived value as a JSON property.
     */
    @JsonIgnore
    override val visibility: Boolean = visibility != false

    public override fun clone(): FilesInputRow {
        return super.clone().run {
            FilesInputRow(
                layout = layout?.clone(),
                fileNames = fileNames?.toList()?.toMutableList(),
                fileNameLabel = fileNameLabel.clone(),
                deleteIcon = deleteIcon.clone(),
                maxFiles = maxFiles,
                sizeLimit = sizeLimit,
                id = id,
                type = type,
                version = version,
                events = events ?: emptyList(),
                dimension = dimension,
                padding = padding,
                margin = margin,
                gravity = gravity,
                backgroundColor = backgroundColor,
                border = border,
                visibility = visibility
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is FilesInputRow) {
            // Two rows are equal only if every row-specific field matches and Row's own comparison
            // also passes.
            other.layout == layout &&
                    other.fileNames == fileNames &&
                    other.fileNameLabel == fileNameLabel &&
                    other.deleteIcon == deleteIcon && other.maxFiles == maxFiles &&
                    other.sizeLimit == sizeLimit &&
                    super.equals(other)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (layout?.hashCode() ?: 0)
        // fileNames, maxFiles and sizeLimit use Kotlin's nullable hashCode extension, which gives
        // 0 for null. This matches the explicit ?: 0 used for layout.
        result = 31 * result + fileNames.hashCode()
        result = 31 * result + fileNameLabel.hashCode()
        result = 31 * result + deleteIcon.hashCode()
        result = 31 * result + maxFiles.hashCode()
        result = 31 * result + sizeLimit.hashCode()
        return result
    }
}
