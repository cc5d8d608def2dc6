/*
 * Wraps any of four image-input row models in one holder with mutable capture settings, so later
 * code can read and change them without knowing the row's exact type. Each factory copies the same
 * six settings from its row. Each fills two of them with defaults when the row leaves them null.
 */
package com.garnelor.functionalscreen.viewmodel

import com.garnelor.functionalscreen.model.ImageInputRow
import com.garnelor.functionalscreen.model.ImageInputRowV2
import com.garnelor.functionalscreen.model.ImagesInputRow
import com.garnelor.functionalscreen.model.ImagesInputRowV2
import com.garnelor.functionalscreen.model.Row

/**
 * The source row is kept beside the copied settings. Assigning a var here changes only this
 * holder, not the row. Since this is a data class, equality and copy also include the row.
 */
data class ImageInputRowViewModel(
    val row: Row,
    var imageQuality: Int,
    var compressSize: Int?,
    var sizeLimit: Int,
    var videoDuration: Int?,
    var videoQualityAndroid: String,
    var cameraType: String,
) {

    companion object {
        /**
         * A null sizeLimit becomes 999999 and a null videoQualityAndroid becomes "low".
         * compressSize and videoDuration are copied as they are and may stay null, so readers must
         * handle that.
         */
        fun fromImageInputRow(row: ImageInputRow): ImageInputRowViewModel =
            ImageInputRowViewModel(
                row = row,
                imageQuality = row.imageQuality,
                compressSize = row.compressSize,
                sizeLimit = row.sizeLimit ?: 999999,
                videoDuration = row.videoDuration,
                videoQualityAndroid = row.videoQualityAndroid ?: "low",
                cameraType = row.cameraType,
            )

        /**
         * Same copying and defaults as fromImageInputRow, applied to the V2 single-image row.
         */
        fun fromImageInputRowV2(row: ImageInputRowV2): ImageInputRowViewModel =
            ImageInputRowViewModel(
                row = row,
                imageQuality = row.imageQuality,
                compressSize = row.compressSize,
                sizeLimit = row.sizeLimit ?: 999999,
                videoDuration = row.videoDuration,
                videoQualityAndroid = row.videoQualityAndroid ?: "low",
                cameraType = row.cameraType,
            )

        /**
         * Same copying and defaults as fromImageInputRow, applied to the multi-image row.
         */
        fun fromImagesInputRow(row: ImagesInputRow): ImageInputRowViewModel =
            ImageInputRowViewModel(
                row = row,
                imageQuality = row.imageQuality,
                compressSize = row.compressSize,
                sizeLimit = row.sizeLimit ?: 999999,
                videoDuration = row.videoDuration,
                videoQualityAndroid = row.videoQualityAndroid ?: "low",
                cameraType = row.cameraType,
            )

        /**
         * Same copying and defaults as fromImageInputRow, applied to the V2 multi-image row.
         */
        fun fromImagesInputRowV2(row: ImagesInputRowV2): ImageInputRowViewModel =
            ImageInputRowViewModel(
                row = row,
                imageQuality = row.imageQuality,
                compressSize = row.compressSize,
                sizeLimit = row.sizeLimit ?: 999999,
                videoDuration = row.videoDuration,
                videoQualityAndroid = row.videoQualityAndroid ?: "low",
                cameraType = row.cameraType,
            )
    }
}
