/*
 * Holds the settings of an image-input row read from JSON: nested image fields, optional limits
 * and camera or video quality settings, along with the common row fields it passes to Row. Jackson
 * builds it through the annotated constructor. Optional raw values are resolved to defaults in
 * properties that are not mapped to JSON. clone() rebuilds the row from a base-class clone plus
 * clones of the nested fields. equals and hashCode work on the resolved values, so a missing JSON
 * value and its explicit default compare the same.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing the mapping, so extra fields in the payload are
 * tolerated.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImagesInputRow @JsonCreator constructor(
    @JsonProperty("label") val label: LabelField?,
    @JsonProperty("images") var images: List<ImageField>?,
    @JsonProperty("selectedImage") val selectedImage: ImageField,
    @JsonProperty("selectImageIcon") val selectImageIcon: ImageField,
    @JsonProperty("clearImageIcon") val clearImageIcon: ImageField,
    @JsonProperty("maxImage") val _maxImage: Int? = null,

    @JsonProperty("id") override var id: String,
    @JsonProperty("type") override val type: String,
    @JsonProperty("version") override val version: Int,
    @JsonProperty("events") override var events: List<Event>?,
    @JsonProperty("dimension") override var dimension: Dimension?,
    @JsonProperty("padding") override var padding: DoubleArray?,
    @JsonProperty("margin") override var margin: DoubleArray?,
    @JsonProperty("backgroundColor") override var backgroundColor: String?,
    @JsonProperty("gravity") override var gravity: String?,
    @JsonProperty("border") override val border: Border?,
    @JsonProperty("visibility") val _visibility: Boolean? = null,
    @JsonProperty("imageQuality") val _imageQuality: Int? = null,
    @JsonProperty("videoQualityAndroid") val videoQualityAndroid: String?,
    @JsonProperty("videoQualityIOS") val videoQualityIOS: String?,
    @JsonProperty("cameraType") val _cameraType: String? = null,
    @JsonProperty("sizeLimit") val sizeLimit: Int?,
    @JsonProperty("videoDuration") val videoDuration: Int?,
    @JsonProperty("photoPreviewButtons") val photoPreviewButtons: PhotoPreviewButtons? = null,
    @JsonProperty("compressSize") val compressSize: Int?
) : Row(
    id, type, version,
    events, dimension, padding, margin, backgroundColor,
    gravity, border, _visibility
) {

    // Row receives the raw nullable _visibility, but this override resolves it: a row whose JSON
    // has no "visibility" key reads as visible.
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    // An absent "maxImage" resolves to 0.
    @JsonIgnore
    val maxImage: Int = _maxImage ?: 0

    // An absent "imageQuality" resolves to 100.
    @JsonIgnore
    val imageQuality: Int = _imageQuality ?: 100

    // An absent "cameraType" resolves to "normal".
    @JsonIgnore
    val cameraType: String = _cameraType ?: "normal"

    override fun clone(): ImagesInputRow {
        // The Row-level fields of the copy come from this base clone, not from this instance, so
        // any copying that Row.clone does applies to them.
        val baseClone = super.clone()

        // Each nested field is copied through its own clone(), with optional ones staying null
        // when absent, so the copy does not hold this row's nested instances.
        val clonedLabel = this.label?.clone()
        val clonedImages = this.images?.map { it.clone() }
        val clonedSelectedImage = this.selectedImage.clone()
        val clonedSelectImageIcon = this.selectImageIcon.clone()
        val clonedClearImageIcon = this.clearImageIcon.clone()
        val clonedPhotoPreviewButtons = this.photoPreviewButtons?.clone()

        // The clone receives the resolved values, not the raw JSON ones
        return ImagesInputRow(
            label = clonedLabel,
            images = clonedImages,
            selectedImage = clonedSelectedImage,
            selectImageIcon = clonedSelectImageIcon,
            clearImageIcon = clonedClearImageIcon,
            _maxImage = this.maxImage,
            id = baseClone.id,
            type = baseClone.type,
            version = baseClone.version,
            events = baseClone.events,
            dimension = baseClone.dimension,
            padding = baseClone.padding,
            margin = baseClone.margin,
            backgroundColor = baseClone.backgroundColor,
            gravity = baseClone.gravity,
            border = baseClone.border,
            _visibility = baseClone.visibility,
            _imageQuality = this.imageQuality,
            videoQualityAndroid = this.videoQualityAndroid,
            videoQualityIOS = this.videoQualityIOS,
            _cameraType = this.cameraType,
            sizeLimit = this.sizeLimit,
            videoDuration = this.videoDuration,
            photoPreviewButtons = clonedPhotoPreviewButtons,
            compressSize = this.compressSize
        )
    }

    override fun equals(other: Any?): Boolean {
        // Null and every other type, including other Row subclasses, give false; there is no
        // identity shortcut.
        if (other !is ImagesInputRow) return false
        // Only resolved properties are compared, never the raw underscore ones. For example, a
        // parsed row with no maxImage and its clone, whose _maxImage is 0, both resolve to 0 and
        // stay equal. super.equals runs last, after all the cheaper local checks.
        return label == other.label &&
                images == other.images &&
                selectedImage == other.selectedImage &&
                selectImageIcon == other.selectImageIcon &&
                clearImageIcon == other.clearImageIcon &&
                maxImage == other.maxImage &&
                imageQuality == other.imageQuality &&
                videoQualityAndroid == other.videoQualityAndroid &&
                videoQualityIOS == other.videoQualityIOS &&
                cameraType == other.cameraType &&
                sizeLimit == other.sizeLimit &&
                videoDuration == other.videoDuration &&
                photoPreviewButtons == other.photoPreviewButtons &&
                compressSize == other.compressSize &&
                super.equals(other)
    }

    override fun hashCode(): Int {
        // Starts from the base hash, then folds each field in as result = 31 * result + h, with
        // null contributing 0. It uses the same resolved fields as equals, so rows that equals
        // treats as equal also hash alike here.
        var result = super.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        // A list hash depends on every element's hash and on their order, so reordering images
        // changes the result.
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + selectedImage.hashCode()
        result = 31 * result + selectImageIcon.hashCode()
        result = 31 * result + clearImageIcon.hashCode()
        // An Int hashes to its own value, so maxImage 3 adds 3 after the multiply.
        result = 31 * result + maxImage.hashCode()
        result = 31 * result + imageQuality.hashCode()
        result = 31 * result + (videoQualityAndroid?.hashCode() ?: 0)
        result = 31 * result + (videoQualityIOS?.hashCode() ?: 0)
        result = 31 * result + cameraType.hashCode()
        result = 31 * result + (sizeLimit?.hashCode() ?: 0)
        result = 31 * result + (videoDuration?.hashCode() ?: 0)
        result = 31 * result + (photoPreviewButtons?.hashCode() ?: 0)
        result = 31 * result + (compressSize?.hashCode() ?: 0)
        return result
    }
}
