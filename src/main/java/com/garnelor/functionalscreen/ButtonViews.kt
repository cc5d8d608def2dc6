/*
 * Draws a server-described button into an Android Button: its container properties, its label in
 * the label's text style (or the caller's defaults), its left and right icons as compound drawables
 * laid out around the label, a borderless ripple when the field asks for a tap animation, and the
 * click events of any field handed on to a click listener.
 */
package com.garnelor.functionalscreen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.Button
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garnelor.functionalscreen.extensions.applyText
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.util.BitmapUtils

/** The button's container: size, colours, border and clicks from the field, else the defaults. */
fun applyButtonDefaults(
    button: Button,
    field: ButtonField,
    listener: OnClickListener?,
    defaultProperties: DefaultProperties,
    parentBackgroundColor: String?,
    inheritBackground: Boolean
) = applyViewProperties(button, field, listener, defaultProperties, parentBackgroundColor, inheritBackground)

fun Button.applyButtonProperties(
    field: ButtonField,
    listener: OnClickListener?,
    defaultProperties: DefaultProperties,
    parentBackgroundColor: String?
) = applyViewProperties(this, field, listener, defaultProperties, parentBackgroundColor, false)

/**
 * Shows the label in its own text style, falling back to the given defaults, and puts the icons
 * beside it once they are loaded. callToActionRowWidthDp, when given, is the width the icons and
 * label are centred across.
 */
fun Button.setupButton(
    field: ButtonField,
    defaultTextProperties: DefaultTextProperties,
    callToActionRowWidthDp: Float? = null
) {
    val label = field.label
    if (label != null) applyText(label.text, label.htmlEnabled, defaultTextProperties, false, null) else text = ""
    val left = field.leftIcon
    val right = field.rightIcon
    if (left == null && right == null) return
    var leftDrawable: BitmapDrawable? = null
    var rightDrawable: BitmapDrawable? = null
    var pending = listOfNotNull(left, right).size
    val done = {
        pending--
        if (pending == 0) {
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null)
            applyButtonIconLayout(field, leftDrawable, rightDrawable, this, callToActionRowWidthDp)
        }
    }
    left?.let { loadIcon(this, it) { d -> leftDrawable = d; done() } }
    right?.let { loadIcon(this, it) { d -> rightDrawable = d; done() } }
}

@JvmName("setupButtonOf")
fun setupButton(button: Button, field: ButtonField, defaultTextProperties: DefaultTextProperties, callToActionRowWidthDp: Float?) =
    button.setupButton(field, defaultTextProperties, callToActionRowWidthDp)

/** Loads an icon at its configured size in dp (24dp when it gives none); a failed load gives null. */
private fun loadIcon(button: Button, icon: ImageField, onLoaded: (BitmapDrawable?) -> Unit) {
    val context = button.context
    val widthPx = BitmapUtils.dpToPx((icon.dimension?.width?.takeIf { it > 0 } ?: 24.0).toFloat(), context)
    val heightPx = BitmapUtils.dpToPx((icon.dimension?.height?.takeIf { it > 0 } ?: 24.0).toFloat(), context)
    Glide.with(context).asBitmap().load(icon.url).override(widthPx, heightPx)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onLoaded(BitmapDrawable(context.resources, resource))
            }
            override fun onLoadFailed(errorDrawable: Drawable?) = onLoaded(null)
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
}

/**
 * The button's width in pixels: its own width in dp when the field gives one, else the whole row
 * width.
 */
fun calculateButtonWidth(buttonField: ButtonField, callToActionRowWidthDp: Float, context: Context): Int {
    val own = buttonField.dimension?.width?.takeIf { it > 0 }?.toFloat()
    return BitmapUtils.dpToPx(own ?: callToActionRowWidthDp, context)
}

/** Hands the field's click events to the listener when the view is tapped. */
fun View.attachEvents(field: BaseView, listener: OnClickListener) {
    setOnClickListener {
        field.events?.filterIsInstance<OnClickEvent>()?.forEach { event ->
            listener.onClick(field.id, event.action, null, event.tracking)
        }
    }
}

/** Gives the view the platform's borderless ripple as its tap feedback. */
fun setBorderlessRipple(view: View) {
    val outValue = TypedValue()
    view.context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
    view.foreground = view.context.getDrawable(outValue.resourceId)
}
