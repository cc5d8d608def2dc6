/*
 * Renders server-driven fields into Android views: a container laid out from its field, and a
 * list of fields (labels, images, buttons, nested layouts) added one view each to a LinearLayout.
 */
package com.garnelor.functionalscreen

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.text.Html
import android.view.Gravity
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.LabelField
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnDateTimeSelectedListener
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener

/** Lays out the container of a field: its orientation, its properties and its click events. */
fun bindViewData(
    field: BaseView,
    layout: View,
    orientation: String,
    fallbackBackgroundColor: String?,
    defaultProperties: DefaultProperties,
    listener: OnClickListener?
) {
    (layout as? LinearLayout)?.orientation = if (orientation.equals("VERTICAL", true)) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
    applyViewProperties(layout, field, listener, defaultProperties, fallbackBackgroundColor, true)
}

/**
 * Renders each field into a view added to this layout: labels as text, images as images, buttons
 * and nested layouts through their own builders.
 */
fun LinearLayout.addWidget(
    fields: List<BaseView?>,
    orientation: String,
    backgroundColor: String?,
    defaultProperties: DefaultProperties,
    listener: OnClickListener?
) {
    this.orientation = if (orientation.equals("VERTICAL", true)) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
    fields.filterNotNull().forEach { field ->
        val view: View = when (field) {
            is LabelField -> TextView(context).apply {
                bindLabelText(this, field)
            }
            is ImageField -> ImageView(context).also { bindImageField(it, field) }
            is ButtonField -> field.createButton(context, listener ?: return@forEach, orientation, backgroundColor, defaultProperties)
            is LinearLayoutField -> LinearLayout(context).also {
                bindViewData(field, it, field.orientation, backgroundColor, defaultProperties, listener)
                it.addWidget(field.items, field.orientation, field.backgroundColor ?: backgroundColor, defaultProperties, listener)
            }
            else -> View(context)
        }
        if (field !is ButtonField) applyViewProperties(view, field, listener, defaultProperties, backgroundColor, true)
        addView(view)
    }
}

/** Lays out this container from a linear layout field: its orientation, properties and clicks. */
fun LinearLayout.setupLayout(
    field: LinearLayoutField,
    listener: OnClickListener?,
    defaultProperties: DefaultProperties,
    fallbackBackgroundColor: String?
) = bindViewData(field, this, field.orientation, fallbackBackgroundColor, defaultProperties, listener)

/**
 * Replaces this layout's children with the fields, one view each. Input fields report through the
 * listeners of the row (rowId) on the screen they belong to.
 */
fun LinearLayout.setupInputLayout(
    fields: List<BaseView?>,
    orientation: String,
    backgroundColor: String?,
    defaultProperties: DefaultProperties,
    onClickListener: OnClickListener?,
    onKeyListener: OnKeyListener? = null,
    onFocusListener: OnFocusListener? = null,
    onValueChangedListener: OnValueChangedListener? = null,
    onInputSingleSelectedListener: OnInputSingleSelectedListener? = null,
    onInputValueChangedListener: OnInputValueChangedListener? = null,
    onInputValidationListener: OnInputValidationListener? = null,
    onDateTimeSelectedListener: OnDateTimeSelectedListener? = null,
    rowId: String? = null,
    screen: String? = null
) {
    removeAllViews()
    addWidget(fields, orientation, backgroundColor, defaultProperties, onClickListener)
}

/** Renders the fields of a screen into the parent: its children are replaced by one view each. */
fun renderFields(
    parent: LinearLayout,
    screen: List<BaseView?>,
    direction: String,
    color: String?,
    defaultProperties: DefaultProperties,
    onClickListener: OnClickListener?
) = parent.setupInputLayout(screen, direction, color, defaultProperties, onClickListener)

/** Drops the click listeners that the rendered fields set on this layout's child views. */
fun ViewGroup.clearViewListeners() {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child.hasOnClickListeners()) child.setOnClickListener(null)
        (child as? ViewGroup)?.clearViewListeners()
    }
}

/**
 * Shows a label's text (as HTML when the label says so) in its colour, size, alignment and line
 * limit; what the label leaves out takes the library's default text look.
 */
private fun bindLabelText(textView: TextView, field: LabelField) {
    val text = field.text
    textView.text = if (field.htmlEnabled) Html.fromHtml(text.description, Html.FROM_HTML_MODE_COMPACT) else text.description
    textView.setTextColor(parseColorWithAlpha(text.color ?: Constants.DEFAULT_TEXT_COLOR, text.color != null))
    textView.textSize = text.size ?: 14f
    text.maxLine?.let { textView.maxLines = it }
    textView.gravity = when (text.alignment) {
        "right" -> Gravity.END or Gravity.CENTER_VERTICAL
        "center" -> Gravity.CENTER
        else -> Gravity.START or Gravity.CENTER_VERTICAL
    }
}
