/*
 * Tags an integer as either an image quality or a compression size.
 */
package com.garnelor.functionalscreen.viewmodel

data class ImageOutputQuality(
    val type: Type,
    val value: Int,
) {
    enum class Type {
        IMAGE_QUALITY,
        COMPRESSION_SIZE,
    }
}
