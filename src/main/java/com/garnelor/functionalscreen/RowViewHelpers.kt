/*
 * View helpers the Epoxy row, input and carousel models of modelview call while binding their
 * holders: click routing (with a field's tooltip balloon), the toggle's checked state and label,
 * and a row's background image.
 */
package com.garnelor.functionalscreen

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.BackgroundImage
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.model.ToggleField
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.util.BitmapUtils
import com.skydoves.balloon.Balloon

/** Routes the field's first click event to the listener. */
fun View.applyClickListener(field: BaseView, onClickListener: OnClickListener?) = setFieldClickListener(field, onClickListener, null)

/** As applyClickListener, showing the field's tooltip balloon under the view on each tap first. */
fun View.setFieldClickListener(field: BaseView, onClickListener: OnClickListener?, balloon: Balloon?) {
    val click = field.events?.firstOrNull { it is OnClickEvent } as? OnClickEvent
    if (click == null && balloon == null) return
    setOnClickListener {
        balloon?.showAlignBottom(this)
        if (click != null) onClickListener?.onClick(field.id, click.action, null, click.tracking)
    }
}

/** Sets the switch from the field's value (or its default), enables it, and shows its label. */
fun CompoundButton.bindToggleField(field: ToggleField, textProperties: DefaultTextProperties, labelView: TextView) {
    isChecked = field.setValue ?: field._defaultValue ?: false
    isEnabled = !field.disabled
    val label = field.label
    labelView.visibility = if (label == null) View.GONE else View.VISIBLE
    label?.let { labelView.bindLabelField(it, textProperties) }
}

/** Loads the background image into the view, fitted by its scale type or the default. */
fun bindBackgroundImage(imageView: ImageView, backgroundImage: BackgroundImage, defaultScaleType: ImageView.ScaleType) {
    imageView.scaleType = backgroundImage.scaleType?.let { parseScaleType(it) } ?: defaultScaleType
    BitmapUtils.displayImage(imageView, backgroundImage.url)
}
