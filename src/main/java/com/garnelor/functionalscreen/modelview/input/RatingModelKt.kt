/*
 * Holds the defaults and helpers behind the rating row. The constants give the container and
 * description padding, margin, border, corner radius and text styling, and the getters hand back
 * those arrays. applyField copies a RatingField's settings onto a RatingBar. buildDrawable chooses
 * a star image, either one loaded from a URL or a bundled star chosen by RatingDrawableType. It
 * then redraws that image as a fixed-size bitmap through toSizedDrawable.
 */
@file:JvmName("RatingModelKt")

package com.garnelor.functionalscreen.modelview.input

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.RatingBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.RatingField
import com.garnelor.functionalscreen.scaleImageToDimension
import com.garnelor.functionalscreen.setLayoutGravity

const val DEFAULT_RATING_SELECTED_VALUE: Double = 0.0
const val DEFAULT_RATING_NUMBER_OF_STARS: Int = 5
const val DEFAULT_RATING_SCALE: Double = 1.0
const val DEFAULT_RATING_STEP: Double = 1.0
/**
 * The getters below return these array instances themselves, so writing into a returned array
 * changes the default for every later bind.
 */
private val DEFAULT_RATING_LAYOUT_PADDING = doubleArrayOf(12.0, 10.0, 12.0, 10.0)
private val DEFAULT_RATING_LAYOUT_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_RATING_LAYOUT_BORDER_WIDTH_DP = floatArrayOf(0f, 0f, 0f, 0f)
private val DEFAULT_RATING_LAYOUT_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
const val DEFAULT_RATING_LAYOUT_BACKGROUND_COLOR = "#00000000"
const val DEFAULT_RATING_LAYOUT_BORDER_COLOR = "#dddddd"

private val DEFAULT_RATING_DESCRIPTION_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

private val DEFAULT_RATING_DESCRIPTION_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 5.0)
private val DEFAULT_RATING_DESCRIPTION_BORDER_WIDTH_DP = floatArrayOf(0f, 0f, 0f, 0f)
private val DEFAULT_RATING_DESCRIPTION_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
const val DEFAULT_RATING_DESCRIPTION_BACKGROUND_COLOR = "#00000000"
const val DEFAULT_RATING_DESCRIPTION_BORDER_COLOR = "#dddddd"
const val DEFAULT_RATING_DESCRIPTION_TEXT_COLOR = "#8f000000"
const val DEFAULT_RATING_DESCRIPTION_TEXT_SIZE = 12f
const val DEFAULT_RATING_DESCRIPTION_TEXT_ALIGN = 2
const val DEFAULT_RATING_DESCRIPTION_TEXT_MAX_LINE = Integer.MAX_VALUE

/**
 * If setValue is non-null it wins over selectedValue: with setValue 4 and selectedValue 0.0 the
 * bar shows 4 stars; with setValue null it shows selectedValue.
 */
private fun setupRatingBar(ratingBar: RatingBar, field: RatingField) {
    ratingBar.numStars = field.numberOfStar
    // The rating snaps to multiples of the step; with step 0.5 and 5 stars the user can pick 0,
    // 0.5, 1 and so on up to 5.
    ratingBar.stepSize = field.step.toFloat()
    val rating = field.setValue?.toDouble()?.toFloat() ?: field.selectedValue.toFloat()
    ratingBar.rating = rating
    // Scaling through scaleX and scaleY enlarges the drawn bar without changing its measured
    // layout size, so a large scale can draw past the container's bounds.
    ratingBar.scaleX = field.scale.toFloat()
    ratingBar.scaleY = field.scale.toFloat()
    // A disabled field puts the bar in indicator mode, where it shows the rating but ignores
    // touch.
    ratingBar.setIsIndicator(field.disabled)
    ratingBar.setLayoutGravity(field.gravity)
}

/**
 * Each getter returns the matching shared default array unchanged.
 */
fun getLayoutPadding(): DoubleArray {
    return DEFAULT_RATING_LAYOUT_PADDING
}

fun getLayoutMargin(): DoubleArray {
    return DEFAULT_RATING_LAYOUT_MARGIN
}

fun getLayoutBorderWidthDp(): FloatArray {
    return DEFAULT_RATING_LAYOUT_BORDER_WIDTH_DP
}

fun getLayoutCornerRadius(): FloatArray {
    return DEFAULT_RATING_LAYOUT_CORNER_RADIUS
}

fun getDescriptionPadding(): DoubleArray {
    return DEFAULT_RATING_DESCRIPTION_PADDING
}

fun getDescriptionMargin(): DoubleArray {
    return DEFAULT_RATING_DESCRIPTION_MARGIN
}

fun getDescriptionBorderWidthDp(): FloatArray {
    return DEFAULT_RATING_DESCRIPTION_BORDER_WIDTH_DP
}

fun getDescriptionCornerRadius(): FloatArray {
    return DEFAULT_RATING_DESCRIPTION_CORNER_RADIUS
}

/**
 * Public entry point used by the holder; all bar configuration lives in the private
 * setupRatingBar.
 */
fun applyField(ratingBar: RatingBar, field: RatingField) {
    setupRatingBar(ratingBar = ratingBar, field = field)
}

/**
 * A suspend function, so it must be called from a coroutine; the result is always a bitmap-backed
 * drawable of fixed size.
 */
suspend fun buildDrawable(
    drawableType: RatingDrawableType,
    imageUrl: String?,
    context: Context
): Drawable {
    // A non-null URL is loaded and scaled; if the load returns null, bitmapDrawable stays null and
    // the bundled star is used instead.
    val bitmapDrawable = imageUrl?.let { url ->
        val imageField = ImageField(
            url = url,
            id = url,
            type = "image",
            version = 1,
            backgroundColor = ""
        )
        // The ImageField here only carries the URL and a gravity into scaleImageToDimension; its
        // colours are left empty.
        SDUHelper.loadBitmap(context = context, imageUri = url)?.let { img ->
            scaleImageToDimension(
                context = context,
                field = imageField,
                originalBitmap = img
            )
        }
    }
    // The type is consulted only when no remote image was produced; a loaded image is used for
    // every type.
    val iconDrawable = bitmapDrawable ?: when (drawableType) {
        RatingDrawableType.EMPTY -> AppCompatResources.getDrawable(
            context,
            R.drawable.ic_star_empty
        )
        RatingDrawableType.HALF -> AppCompatResources.getDrawable(
            context,
            R.drawable.ic_star_gold
        )
        RatingDrawableType.FULL -> AppCompatResources.getDrawable(
            context,
            R.drawable.ic_star_gold
        )
    }
    // Both the remote and the bundled image pass through the same resizing, so all stars end up
    // the same size.
    return toSizedDrawable(iconDrawable!!, resources = context.resources)
}

/**
 * toBitmap takes pixels, so the star is always 24×24 pixels, and its physical size shrinks on
 * denser screens.
 */
fun toSizedDrawable(iconDrawable: Drawable, resources: Resources): Drawable {
    val bitmap = iconDrawable.toBitmap(width = 24, height = 24)
    return BitmapDrawable(resources, bitmap)
}
