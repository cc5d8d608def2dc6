/*
 * Told when an image loaded from a URL is ready, with its bitmap, or when it failed to load.
 */
package com.garnelor.functionalscreen.util

import android.graphics.Bitmap

interface LoadImageListener {
    fun onImageLoaded(bitmap: Bitmap?)
    fun onLoadImageFailed()
}
