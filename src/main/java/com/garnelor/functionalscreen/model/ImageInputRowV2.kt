/*
 * Holds the JSON-mapped settings for an image input row: labels, a preview image, pick-image and
 * take-photo buttons, the chosen image Uri, and capture settings such as quality, camera type,
 * size limit and video duration. Jackson builds it through the annotated constructor and hands the
 * common layout fields on to Row. Three ignored properties turn raw optional values into defaults.
 * clone, equals and hashCode all work on those resolved values, so copies and comparisons see the
 * defaults rather than the raw nulls.
 */
package com.garnelor.functionalscreen.model

import android.net.Uri
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so payloads with extra fields
 * still parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImageInputRowV2 @JsonCreator constructor(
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
    val selectPickImageButton : ButtonField?,
    @JsonProperty("selectTakePhotoButton")
    val selectTakePhotoButton : ButtonField?,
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
    @JsonProperty("visibility")
    val _visibility: Boolean? = null,
    @JsonProperty("imageQuality")
    val _imageQuality: Int? = null,
    @JsonProperty("videoQualityAndroid")
    val videoQualityAndroid: String?,
    @JsonProperty("videoQualityIOS")
    val videoQualityIOS: String?,
    @JsonProperty("cameraType")
    val _cameraType: String? = null,
    @JsonProperty("sizeLimit")
    val sizeLimit: Int?,
    @JsonProperty("videoDuration")
    val videoDuration: Int?,
    @JsonProperty("photoPreviewButtons")
    val photoPreviewButtons: PhotoPreviewButtons? = null,
    @JsonProperty("compressSize")
    val compressSize: Int?
) : Row(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, _visibility) {

    // Row receives the raw _visibility, which may be null, while this override reports true when
    // the JSON omitted or nulled the key, so readers going through visibility get a non-null
    // value.
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    // Falls back to 100 when the key is absent: JSON without imageQuality yields imageQuality 100
    // while _imageQuality stays null.
    @JsonIgnore
    val imageQuality: Int = _imageQuality ?: 100

    // An absent or null cameraType resolves to "normal".
    @JsonIgnore
    val cameraType: String = _cameraType ?: "normal"

    override fun clone(): ImageInputRowV2 {
        // super.clone supplies the shared Row fields, and these are taken from aux rather than
        // from this object.
        val aux = super.clone()
        // Nested label, image and button fields are cloned one by one, with null staying null,
        // while imageUri and the plain values are passed as they are. Resolved values go into the
        // underscore parameters, so a row read with no imageQuality is cloned with _imageQuality
        // 100. The clone's raw field then differs from the original's even though imageQuality
        // matches.
        return ImageInputRowV2(
            label = label?.clone(),
            selectLabel = selectLabel?.clone(),
            image = image?.clone(),
            pickImageButton = pickImageButton?.clone(),
            takePhotoButton = takePhotoButton?.clone(),
            selectPickImageButton = selectPickImageButton?.clone(),
            selectTakePhotoButton = selectTakePhotoButton?.clone(),
            imageUri = imageUri,
            id = aux.id,
            type = aux.type,
            version = aux.version,
            events = aux.events,
            dimension = aux.dimension,
            padding = aux.padding,
            margin = aux.margin,
            backgroundColor = aux.backgroundColor,
            gravity = aux.gravity,
            border = aux.border,
            _visibility = aux.visibility,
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

    // Compares this class's own fields first, using the resolved imageQuality and cameraType
    // rather than the raw parameters, so a row with a null _cameraType equals one with "normal".
    override fun equals(other: Any?): Boolean {
        return if (other is ImageInputRowV2
            && other.label == label
            && other.selectLabel == selectLabel
            && other.image == image
            && other.pickImageButton == pickImageButton
            && other.takePhotoButton == takePhotoButton
            && other.selectPickImageButton == selectPickImageButton
            && other.selectTakePhotoButton == selectTakePhotoButton
            && other.imageUri == imageUri
            && other.imageQuality == imageQuality
            && other.videoQualityAndroid == videoQualityAndroid
            && other.videoQualityIOS == videoQualityIOS
            && other.cameraType == cameraType
            && other.sizeLimit == sizeLimit
            && other.videoDuration == videoDuration
            && other.photoPreviewButtons == photoPreviewButtons
            && other.compressSize == compressSize) {
            // Only when every own field matches does Row's comparison decide the result for the
            // shared fields.
            super.equals(other)
        } else {
            false
        }
    }

    // Folds the same fields that equals compares into Row's hash with the usual 31 multiplier,
    // with a null field counting as 0.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (selectLabel?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (pickImageButton?.hashCode() ?: 0)
        result = 31 * result + (takePhotoButton?.hashCode() ?: 0)
        result = 31 * result + (selectPickImageButton?.hashCode() ?: 0)
        result = 31 * result + (selectTakePhotoButton?.hashCode() ?: 0)
        result = 31 * result + (imageUri?.hashCode() ?: 0)
        // imageQuality and cameraType are never null, so they need no 0 fallback. Hashing them
        // rather than the raw fields keeps a row and its clone, whose raw fields can differ, at
        // the same hash.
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
