/*
 * Places a button's left and right icons, with a layout that depends on whether the button has a
 * non-empty label. With a label, it works out side padding so that the icons and the text sit
 * centred across the button's width, which comes from the row width when one is given, and then
 * attaches the icons as compound drawables. Without a label, it resizes the button's layout params
 * to fit the icons plus the current padding. Each icon's size there is its configured dimension in
 * dp, or 24dp when none is given. The drawables arrive ready-made: the labelled path uses only
 * their presence and intrinsic widths, and the icon-only path reads sizes from the field's icon
 * dimensions.
 */
package com.garnelor.functionalscreen

import android.graphics.drawable.BitmapDrawable
import android.widget.Button
import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.util.BitmapUtils

internal fun applyButtonIconLayout(
    buttonField: ButtonField,
    leftIconDrawable: BitmapDrawable?,
    rightIconDrawable: BitmapDrawable?,
    button: Button,
    callToActionRowWidthDp: Float?
) {
    val label = buttonField.label
    // A label whose description is empty counts as no label and takes the icon-only branch.
    val hasLabel = label != null && label.text.description.isNotEmpty()
    if (hasLabel) {
        button.compoundDrawablePadding = BitmapUtils.dpToPx(8f, button.context)

        // With a row width in dp, the width comes from calculateButtonWidth; otherwise it is the
        // button's current width from its last layout pass.
        val buttonWidthPx = if (callToActionRowWidthDp != null) {
            calculateButtonWidth(buttonField, callToActionRowWidthDp, button.context)
        } else {
            button.width
        }

        val textContent = label.text.description
        // Measured with the button's own Paint, so it follows the current text size and typeface.
        val textWidthPx = button.paint.measureText(textContent)
        val iconTextSpacingPx = BitmapUtils.dpToPx(8f, button.context)
        val leftIconWidthPx = leftIconDrawable?.intrinsicWidth ?: 0
        val rightIconWidthPx = rightIconDrawable?.intrinsicWidth ?: 0

        var newPaddingLeft = button.paddingLeft
        var newPaddingRight = button.paddingRight

        // Pad the sides so that icons and label end up centred in the button.
        if (leftIconDrawable != null && rightIconDrawable != null) {
            // Example: a 300px button, 100px text and 8px spacing give fixedPadding 92. A 24px
            // left icon then gets left padding 68, so padding, icon, gap and half the text add up
            // to 150px, the button's centre.
            val fixedPadding =
                (buttonWidthPx / 2) - (textWidthPx / 2f) - iconTextSpacingPx
            newPaddingLeft = (fixedPadding - leftIconWidthPx).toInt()
            newPaddingRight = (fixedPadding - rightIconWidthPx).toInt()
        } else if (leftIconDrawable != null) {
            // The side without an icon keeps the plain half-width minus half-text, and only the
            // icon side gives up room for the icon and gap.
            val basePadding = (buttonWidthPx / 2) - (textWidthPx / 2f)
            newPaddingLeft = (basePadding - iconTextSpacingPx - leftIconWidthPx).toInt()
            newPaddingRight = basePadding.toInt()
        } else if (rightIconDrawable != null) {
            val basePadding = (buttonWidthPx / 2) - (textWidthPx / 2f)
            newPaddingLeft = basePadding.toInt()
            newPaddingRight = (basePadding - iconTextSpacingPx - rightIconWidthPx).toInt()
        }

        // A result under 10dp, including a negative one when text and icons are wider than the
        // button, falls back to that side's existing padding.
        if (BitmapUtils.pxToDp(newPaddingLeft, button.context) < 10f)
            newPaddingLeft = button.paddingLeft
        if (BitmapUtils.pxToDp(newPaddingRight, button.context) < 10f)
            newPaddingRight = button.paddingRight

        button.setPadding(
            newPaddingLeft,
            button.paddingTop,
            newPaddingRight,
            button.paddingBottom
        )

        // Intrinsic bounds draw each icon at its own size, and a null leaves that side empty.
        button.setCompoundDrawablesWithIntrinsicBounds(leftIconDrawable, null, rightIconDrawable, null)
    } else {
        // Icon-only button: size it to fit the icons, 24dp each when no dimension is given.
        if (leftIconDrawable != null && rightIconDrawable != null) {
            var totalWidth = 0
            // An absent or non-positive dimension becomes 0 here and then the 24dp default below.
            val leftIconWidth = buttonField.leftIcon!!.dimension?.width?.let {
                BitmapUtils.dpToPx(it.toFloat(), button.context)
            } ?: 0
            totalWidth += if (leftIconWidth > 0) leftIconWidth else BitmapUtils.dpToPx(24f, button.context)
            var totalHeight = 0
            val leftIconHeight = buttonField.leftIcon!!.dimension?.height?.let {
                BitmapUtils.dpToPx(it.toFloat(), button.context)
            } ?: 0
            totalHeight += if (leftIconHeight > 0) leftIconHeight else BitmapUtils.dpToPx(24f, button.context)
            val rightIconWidth = buttonField.rightIcon!!.dimension?.width?.let {
                BitmapUtils.dpToPx(it.toFloat(), button.context)
            } ?: 0
            totalWidth += if (rightIconWidth > 0) rightIconWidth else BitmapUtils.dpToPx(24f, button.context)
            val rightIconHeight = buttonField.rightIcon!!.dimension?.height?.let {
                BitmapUtils.dpToPx(it.toFloat(), button.context)
            } ?: 0
            // Widths add up, while height is the taller of the two icons.
            totalHeight = maxOf(
                totalHeight,
                if (rightIconHeight > 0) rightIconHeight else BitmapUtils.dpToPx(24f, button.context)
            )
            val drawablePadding = BitmapUtils.dpToPx(8f, button.context)
            val buttonLayoutParams = button.layoutParams
            // One 8dp gap separates the two icons. For example, two undimensioned icons at density
            // 2 give 48 + 48 + 16 plus horizontal padding.
            buttonLayoutParams.width = totalWidth + drawablePadding + button.paddingStart + button.paddingEnd
            buttonLayoutParams.height = totalHeight + button.paddingTop + button.paddingBottom
        } else if (leftIconDrawable != null) {
            var totalWidth = 0
            val leftIconWidth = buttonField.leftIcon!!.dimension?.width?.let {
                BitmapUtils.dpToPx(it.toFloat(), button.context)
            } ?: 0
            totalWidth += if (leftIconWidth > 0) leftIconWidth else BitmapUtils.dpToPx(24f, button.context)
            var totalHeight = 0
            val leftIconHeight = buttonField.leftIcon!!.dimension?.height?.let {
                BitmapUtils.dpToPx(it.toFloat(), button.context)
            } ?: 0
            // Comparing with 0 just yields the icon height or the 24dp default.
            totalHeight = maxOf(
                totalHeight,
                if (leftIconHeight > 0) leftIconHeight else BitmapUtils.dpToPx(24f, button.context)
            )
            val buttonLayoutParams = button.layoutParams
            // A single icon needs no gap, so the width is the icon plus horizontal padding.
            buttonLayoutParams.width = totalWidth + button.paddingStart + button.paddingEnd
            buttonLayoutParams.height = totalHeight + button.paddingTop + button.paddingBottom
        } else if (rightIconDrawable != null) {
            var totalWidth = 0
            val rightIconWidth = buttonField.rightIcon!!.dimension?.width?.let {
                BitmapUtils.dpToPx(it.toFloat(), button.context)
            } ?: 0
            totalWidth += if (rightIconWidth > 0) rightIconWidth else BitmapUtils.dpToPx(24f, button.context)
            var totalHeight = 0
            val rightIconHeight = buttonField.rightIcon!!.dimension?.height?.let {
                BitmapUtils.dpToPx(it.toFloat(), button.context)
            } ?: 0
            totalHeight = maxOf(
                totalHeight,
                if (rightIconHeight > 0) rightIconHeight else BitmapUtils.dpToPx(24f, button.context)
            )
            val buttonLayoutParams = button.layoutParams
            buttonLayoutParams.width = totalWidth + button.paddingStart + button.paddingEnd
            buttonLayoutParams.height = totalHeight + button.paddingTop + button.paddingBottom
        } else {
            // With neither a label nor icons, the button shrinks to its padding alone.
            val buttonLayoutParams = button.layoutParams
            buttonLayoutParams.width = button.paddingStart + button.paddingEnd
            buttonLayoutParams.height = button.paddingTop + button.paddingBottom
        }

        button.setCompoundDrawablesWithIntrinsicBounds(leftIconDrawable, null, rightIconDrawable, null)
    }
}
