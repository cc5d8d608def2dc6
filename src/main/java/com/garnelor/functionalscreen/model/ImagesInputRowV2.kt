/*
 * Models one image-input row that Jackson reads from JSON, with the shared row fields passed up to
 * Row and the picker-specific settings kept here. Optional JSON values are held raw in
 * underscore-prefixed properties, and resolved properties turn them into fixed defaults. clone,
 * equals and hashCode all work on these resolved values, so a key missing from the JSON and the
 * same key set to its default count as the same row.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * padding and margin are DoubleArray, and this suppression silences the lint warning about arrays
 * in a data class; because equals and hashCode are declared below, Kotlin does not generate its
 * own versions of them.
 */
@Suppress("ArrayInDataClass")
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImagesInputRowV2 @JsonCreator constructor(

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
    @JsonProperty("compressSize") val compressSize: Int?,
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
    _visibility,
) {

    // A null or absent "visibility" resolves to true, so a row is shown unless the JSON turns it
    // off.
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

    // Base Row fields come from super.clone() as `it`, and this class's own fields come from this
    // instance.
    override fun clone() = super.clone().let {
        // Nested models (label, each image, the three icons and the preview buttons) are cloned
        // one by one, while events, dimension, padding and margin are passed on from `it` as they
        // are. Resolved values go back in as raw ones: a row read without "maxImage" has _maxImage
        // null, but its clone has _maxImage 0. maxImage is 0 in both, so equals still holds.
        ImagesInputRowV2(
            label = label?.clone(),
            images = images?.map { it.clone() },
            selectedImage = selectedImage.clone(),
            selectImageIcon = selectImageIcon.clone(),
            clearImageIcon = clearImageIcon.clone(),
            _maxImage = maxImage,
            id = it.id,
            type = it.type,
            version = it.version,
            events = it.events,
            dimension = it.dimension,
            padding = it.padding,
            margin = it.margin,
            backgroundColor = it.backgroundColor,
            gravity = it.gravity,
            border = it.border,
            _visibility = it.visibility,
            _imageQuality = imageQuality,
            videoQualityAndroid = videoQualityAndroid,
            videoQualityIOS = videoQualityIOS,
            _cameraType = cameraType,
            sizeLimit = sizeLimit,
            videoDuration = videoDuration,
            photoPreviewButtons = photoPreviewButtons?.clone(),
            compressSize = compressSize
        )
    }

    // Compares resolved properties rather than raw ones, so _imageQuality null and _imageQuality
    // 100 both give imageQuality 100 and match. super.equals then checks the shared Row fields.
    override fun equals(other: Any?): Boolean {
        return (other is ImagesInputRowV2) &&
                other.label == label &&
                other.images == images &&
                other.selectedImage == selectedImage &&
                other.selectImageIcon == selectImageIcon &&
                other.clearImageIcon == clearImageIcon &&
                other.maxImage == maxImage &&
                other.imageQuality == imageQuality &&
                other.videoQualityAndroid == videoQualityAndroid &&
                other.videoQualityIOS == videoQualityIOS &&
                other.cameraType == cameraType &&
                other.sizeLimit == sizeLimit &&
                other.videoDuration == videoDuration &&
                other.photoPreviewButtons == photoPreviewButtons &&
                other.compressSize == compressSize &&
                super.equals(other)
    }

    // Uses the same fields as equals and in the same resolved form, so rows that are equal also
    // hash equally. Each nullable field adds 0 when it is null, and every step multiplies the
    // running value by 31 before adding the next field's hash.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + selectedImage.hashCode()
        result = 31 * result + selectImageIcon.hashCode()
        result = 31 * result + clearImageIcon.hashCode()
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
