/*
 * Describes one image-input row of a screen definition. Jackson builds it through the annotated
 * constructor, which passes the shared layout fields up to Row and keeps the picker labels,
 * buttons, preview buttons and media settings here. Three settings arrive raw and nullable and are
 * resolved to defaults once, at construction. clone, equals and hashCode all work from those
 * resolved values, so a row read without imageQuality behaves like one read with 100, and copies
 * stay equal to their source.
 */
package com.garnelor.functionalscreen.model

import android.net.Uri
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so payloads with extra fields
 * still load.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImageInputRow @JsonCreator constructor(
    @JsonProperty("label")
    val label: LabelField?,
    @JsonProperty("selectLabel")
    val selectLabel: LabelField?,
    @JsonProperty("image")
    val image: ImageField?,
    @JsonProperty("pickImageButton")
    val pickImageButton: ButtonField?,
    @JsonProperty("takePhotoButton")
    val takePhotoButton: ButtonField?,
    @JsonProperty("selectPickImageButton")
    val selectPickImageButton: ButtonField?,
    @JsonProperty("selectTakePhotoButton")
    val selectTakePhotoButton: ButtonField?,

    @JsonProperty("imageUri")
    var imageUri: Uri?,

    @JsonProperty("id")
    override var id: String,
    @JsonProperty("type")
    override val type: String,
    @JsonProperty("version")
    override val version: Int,
    @JsonProperty("events")
    override var events: List<Event>?,
    @JsonProperty("dimension")
    override var dimension: Dimension?,
    @JsonProperty("padding")
    override var padding: DoubleArray?,
    @JsonProperty("margin")
    override var margin: DoubleArray?,
    @JsonProperty("backgroundColor")
    override var backgroundColor: String?,
    @JsonProperty("gravity")
    override var gravity: String?,
    @JsonProperty("border")
    override val border: Border?,

    @Suppress("PropertyName")
    @JsonProperty("visibility")
    val _visibility: Boolean? = null,
    @Suppress("PropertyName")
    @JsonProperty("imageQuality")
    val _imageQuality: Int? = null,

    @JsonProperty("videoQualityAndroid")
    val videoQualityAndroid: String?,

    @JsonProperty("videoQualityIOS")
    val videoQualityIOS: String?,

    @Suppress("PropertyName")
    @JsonProperty("cameraType")
    val _cameraType: String? = null,

    @JsonProperty("sizeLimit")
    val sizeLimit: Int?,

    @JsonProperty("videoDuration")
    val videoDuration: Int?,

    @JsonProperty("photoPreviewButtons")
    val photoPreviewButtons: PhotoPreviewButtons? = null,

    @JsonProperty("compressSize")
    val compressSize: Int?,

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
    _visibility
) {
    // Resolved from the raw JSON value and defaults to visible when the key is absent or null; it
    // overrides Row's property, while Row itself still receives the raw _visibility.
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    // Defaults to 100 when imageQuality is missing; no range check is applied, so any Int from the
    // payload is kept as it is.
    @JsonIgnore
    val imageQuality: Int = _imageQuality ?: 100

    // Falls back to "normal" when cameraType is absent or null.
    @JsonIgnore
    val cameraType: String = _cameraType ?: "normal"

    override fun clone(): ImageInputRow {
        // Row's own clone supplies the shared layout fields, so whatever copying it does for them
        // carries over here.
        val clone = super.clone()
        // Each nested field is cloned on its own, so edits to the copy's labels, buttons or
        // preview buttons don't reach the source, while imageUri is passed by reference. The
        // resolved visibility, imageQuality and cameraType fill the raw slots. A source built with
        // _imageQuality null therefore yields a clone whose _imageQuality is 100, and whose
        // resolved value is still 100.
        return ImageInputRow(
            label?.clone(),
            selectLabel?.clone(),
            image?.clone(),
            pickImageButton?.clone(),
            takePhotoButton?.clone(),
            selectPickImageButton?.clone(),
            selectTakePhotoButton?.clone(),
            imageUri,
            clone.id,
            clone.type,
            clone.version,
            clone.events,
            clone.dimension,
            clone.padding,
            clone.margin,
            clone.backgroundColor,
            clone.gravity,
            clone.border,
            clone.visibility,
            imageQuality,
            videoQualityAndroid,
            videoQualityIOS,
            cameraType,
            sizeLimit,
            videoDuration,
            photoPreviewButtons?.clone(),
            compressSize
        )
    }

    // Compares the resolved imageQuality and cameraType; the shared Row fields are left to the parent.
    override fun equals(other: Any?): Boolean {
        if (other is ImageInputRow) {
            // super.equals runs last, so the Row comparison happens only after every field here
            // has matched.
            if (other.label == label && other.selectLabel == selectLabel
                && other.image == image
                && other.pickImageButton == pickImageButton
                && other.takePhotoButton == takePhotoButton
                && other.selectPickImageButton == selectPickImageButton
                && other.selectTakePhotoButton == selectTakePhotoButton
                && other.imageUri == imageUri && other.imageQuality == imageQuality
                && other.videoQualityAndroid == videoQualityAndroid
                && other.videoQualityIOS == videoQualityIOS
                && other.cameraType == cameraType && other.sizeLimit == sizeLimit
                && other.videoDuration == videoDuration
                && other.photoPreviewButtons == photoPreviewButtons
                && other.compressSize == compressSize && super.equals(other)
            ) {
                return true
            }
        }
        // Any other type, and null, is never equal.
        return false
    }

    override fun hashCode(): Int {
        // Starts from Row's hash so the shared fields count too, then folds in the same fields
        // equals compares, so equal rows get equal hashes.
        var result = super.hashCode()
        // A null field adds 0; the multiplications by 31 wrap on Int overflow, which is harmless
        // for a hash.
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (selectLabel?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (pickImageButton?.hashCode() ?: 0)
        result = 31 * result + (takePhotoButton?.hashCode() ?: 0)
        result = 31 * result + (selectPickImageButton?.hashCode() ?: 0)
        result = 31 * result + (selectTakePhotoButton?.hashCode() ?: 0)
        result = 31 * result + (imageUri?.hashCode() ?: 0)
        // Uses the resolved value to match equals, so a raw null and a raw 100 hash the same.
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
