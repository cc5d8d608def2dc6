/*
 * Renders a phone-number input row as an Epoxy model, made of a container, a phone label, a
 * country-code label, a country-code text, an editable number and a message line, all styled from
 * an InputPhoneField. bind clears any old watchers, styles each view with defaults, shows or hides
 * the labels, colours the message by mode and syncs focus. It then configures the EditText and
 * attaches a watcher that saves the country code and number through SDUHelper and reports them to
 * onValueChangedListener. The setupFinished and unbind flags gate that watcher so that only edits
 * made between the end of bind and unbind are saved. unbind resets every view; the saved value
 * stays, so a rebind shows the number typed before.
 */
package com.garnelor.functionalscreen.modelview.input

import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.addKeyTextWatcher
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.configureEditText
import com.garnelor.functionalscreen.parseColorSafely
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.setCursorColor
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.InputMode
import com.garnelor.functionalscreen.model.InputPhoneField
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener
import com.garnelor.functionalscreen.utils.ReflectionTextWatcher

@EpoxyModelClass
abstract class InputPhoneModel : EpoxyModelWithHolder<InputPhoneModel.RowHolder>() {

    /**
     * Returned by getDefaultLayout, so each instance chooses the layout to inflate, and that
     * layout must contain every id that RowHolder binds.
     */
    @EpoxyAttribute
    var layoutRes: Int = 0

    /**
     * Passed to both the key watcher and onValueChanged so listeners can tell which row produced
     * the event.
     */
    @EpoxyAttribute
    lateinit var inputRowId: String

    /**
     * Holds the watcher returned by addKeyTextWatcher in the latest bind, and is replaced on every
     * bind.
     */
    private var textWatcher: TextWatcher? = null

    @EpoxyAttribute
    lateinit var onKeyListener: OnKeyListener

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    @EpoxyAttribute
    lateinit var onInputValidationListener: OnInputValidationListener

    @EpoxyAttribute
    lateinit var field: InputPhoneField

    @EpoxyAttribute
    lateinit var screen: String

    @EpoxyAttribute
    lateinit var onValueChangedListener: OnValueChangedListener

    /**
     * Stays false for the whole of bind until its last step, so text that configureEditText writes
     * into the EditText is not treated as user input.
     */
    private var setupFinished = false
    /**
     * Set in unbind, so a watcher still attached to a recycled EditText cannot save or report
     * values for this model afterwards.
     */
    private var unbind = false

    override fun bind(holder: RowHolder) {
        super.bind(holder)

        unbind = false

        field.apply {
            // Views are recycled, so watchers left by an earlier bind must be removed first;
            // otherwise they would fire for another field's row.
            ReflectionTextWatcher.clearTextWatchers(holder.etPhoneNumber)

            // Resetting here, before any view changes text, keeps the watcher silent throughout
            // this bind even when the model is rebound.
            setupFinished = false
            // The container gets defaults of match-parent width, wrap-content height, a
            // transparent background, a #dddddd border and the row padding, margin and radius
            // constants, alongside the field's own properties.
            applyViewProperties(
                view = holder.llParent,
                field = this,
                onClickListener = onClickListener,
                defaultProperties = DefaultProperties(
                    DefaultDimension(DefaultDimensionType.MatchParent, null),
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    null,
                    null,
                    "#00000000",
                    defaultInputPhoneLayoutPadding,
                    defaultInputPhoneLayoutMargin,
                    defaultInputPhoneLayoutBorderWidthDp,
                    "#dddddd",
                    defaultInputPhoneLayoutCornerRadius
                ),
                null,
                false
            )

            // Same pattern as the container, using the field's label properties and the
            // label-specific default constants.
            applyViewProperties(
                view = holder.tvPhoneNumberLabel,
                field = label,
                onClickListener = onClickListener,
                defaultProperties = DefaultProperties(
                    DefaultDimension(DefaultDimensionType.MatchParent, null),
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    null,
                    null,
                    "#00000000",
                    defaultInputPhoneLabelPadding,
                    defaultInputPhoneLabelMargin,
                    defaultInputPhoneLabelBorderWidthDp,
                    "#dddddd",
                    defaultInputPhoneLabelCornerRadius
                ),
                null,
                false
            )

            applyViewProperties(
                view = holder.tvCountryCodeLabel,
                field = countryCodeLabel,
                onClickListener = onClickListener,
                defaultProperties = DefaultProperties(
                    DefaultDimension(DefaultDimensionType.MatchParent, null),
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    null,
                    null,
                    "#00000000",
                    defaultInputPhoneCountryCodeLabelPadding,
                    defaultInputPhoneCountryCodeLabelMargin,
                    defaultInputPhoneCountryCodeLabelBorderWidthDp,
                    "#dddddd",
                    defaultInputPhoneCountryCodeLabelCornerRadius
                ),
                null,
                false
            )

            applyViewProperties(
                view = holder.tvCountryCode,
                field = countryCode,
                onClickListener = onClickListener,
                defaultProperties = DefaultProperties(
                    DefaultDimension(DefaultDimensionType.MatchParent, null),
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    null,
                    null,
                    "#00000000",
                    defaultInputPhoneCountryCodePadding,
                    defaultInputPhoneCountryCodeMargin,
                    defaultInputPhoneCountryCodeBorderWidthDp,
                    "#dddddd",
                    defaultInputPhoneCountryCodeCornerRadius
                ),
                null,
                false
            )

            // The EditText is styled like the other views, but its default border colour is
            // #e1e4e8 instead of #dddddd.
            applyViewProperties(
                view = holder.etPhoneNumber,
                field = inputLabel,
                onClickListener = onClickListener,
                defaultProperties = DefaultProperties(
                    DefaultDimension(DefaultDimensionType.MatchParent, null),
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    null,
                    null,
                    "#00000000",
                    defaultInputPhoneInputLabelPadding,
                    defaultInputPhoneInputLabelMargin,
                    defaultInputPhoneInputLabelBorderWidthDp,
                    "#e1e4e8",
                    defaultInputPhoneInputLabelCornerRadius
                ),
                null,
                false
            )
            holder.etPhoneNumber.apply {
                // The cursor colour comes from the global SettingVariables value rather than from
                // the field, after passing through parseColorSafely.
                setCursorColor(holder.etPhoneNumber.context, parseColorSafely(SettingVariables.inputPhoneCursorColor))
            }
            // With a label, the view is shown and bound with 12sp black defaults; without one it
            // is set to GONE, so it takes no space in the row.
            label?.apply {
                holder.tvPhoneNumberLabel.visibility = View.VISIBLE
                holder.tvPhoneNumberLabel.bindLabelField(
                    this,
                    DefaultTextProperties(
                        "#000000",
                        12f,
                        2,
                        Int.MAX_VALUE
                    )
                )
            } ?: run {
                holder.tvPhoneNumberLabel.visibility = View.GONE
            }
            // The country-code label follows the same show-or-GONE rule as the phone label.
            countryCodeLabel?.apply {
                holder.tvCountryCodeLabel.visibility = View.VISIBLE
                holder.tvCountryCodeLabel.bindLabelField(
                    this,
                    DefaultTextProperties(
                        "#000000",
                        12f,
                        2,
                        Int.MAX_VALUE
                    )
                )
            } ?: run {
                holder.tvCountryCodeLabel.visibility = View.GONE
            }
            // The country code is always bound, at 14sp, and is never hidden; the watcher reads
            // its text when it saves a value.
            holder.tvCountryCode.bindLabelField(
                countryCode,
                DefaultTextProperties(
                    "#000000",
                    14f,
                    2,
                    Int.MAX_VALUE
                )
            )

            // errorText is written first, and a non-empty messageText replaces it. For example,
            // errorText "a" with messageText "b" shows "b".
            holder.tvError.text = null
            errorText?.let {
                holder.tvError.text = it
            }
            if (!messageText.isNullOrEmpty()) {
                holder.tvError.text = messageText
                // A missing textField or mode counts as "normal". Text is black for NORMAL, green
                // for VALID and red for INVALID, and the colour changes only when messageText is
                // shown.
                when (InputMode.Shared.getMode(field.textField?.mode ?: "normal")) {
                    InputMode.NORMAL -> {
                        holder.tvError.setTextColor(android.graphics.Color.BLACK)
                    }

                    InputMode.VALID -> {
                        holder.tvError.setTextColor(android.graphics.Color.GREEN)
                    }

                    InputMode.INVALID -> {
                        holder.tvError.setTextColor(android.graphics.Color.RED)
                    }
                }
            }
            // A null onFocus counts as false. Focus is requested or cleared only when the current
            // state differs, so an unchanged state triggers no focus change.
            if (field.textField?.onFocus ?: false) {
                if (!holder.etPhoneNumber.isFocused) {
                    holder.etPhoneNumber.requestFocus()
                }
            } else {
                if (holder.etPhoneNumber.isFocused) {
                    holder.etPhoneNumber.clearFocus()
                }
            }
            // Validation is requested when SDUHelper holds no value for this screen and the
            // field's id, or when updateUponReload is set.
            val savedValue = SDUHelper.getInputValue(screen, id)
            holder.etPhoneNumber.configureEditText(
                screen,
                field,
                textProperties = DefaultTextProperties(
                    "#de000000",
                    14F,
                    -2,
                    Int.MAX_VALUE
                ),
                shouldSetText = savedValue == null || updateUponReload
            )
            // A number saved for this field (the map the watcher below stores) is shown again.
            (savedValue as? Map<*, *>)?.get(keyPhoneNumber)?.let {
                holder.etPhoneNumber.setText(it.toString())
                holder.etPhoneNumber.setSelection(holder.etPhoneNumber.text.length)
            }

            // The watcher built here forwards key events to onKeyListener and validation to
            // onInputValidationListener, and this inner listener handles storing the value.
            textWatcher = holder.etPhoneNumber.addKeyTextWatcher(
                field,
                onKeyListener = onKeyListener,
                listener = object : OnKeyListener {
                    override fun onTextChange() {
                        // Both flags must allow it: a change during bind (setupFinished false) or
                        // after unbind (unbind true) is dropped.
                        if (setupFinished && !unbind) {
                            // The map holds two entries, keyCountryCode mapped to the country-code
                            // text and keyPhoneNumber mapped to the typed number. It is saved
                            // under screen and field id and then sent to the listener.
                            HashMap<String, String>().apply {
                                put(field.keyCountryCode, holder.tvCountryCode.text.toString())
                                put(field.keyPhoneNumber, holder.etPhoneNumber.text.toString())
                                SDUHelper.saveInputValue(screen, field.id, this)
                                onValueChangedListener.onValueChanged(field.id, this, inputRowId)
                            }
                        }
                    }

                    // Event-style text changes are ignored for this input.
                    override fun onEventTextChange(id: String, action: Action) {
                    }
                },
                onInputValidationListener = onInputValidationListener,
                inputRowId = inputRowId
            )

            // This runs only after configureEditText and the watcher are set up, so from here on
            // only later text changes are saved.
            setupFinished = true
        }
    }

    override fun buildView(parent: ViewGroup): View {
        // Each built view adds a one-shot listener to the parent's tree observer, which removes
        // itself and asks the parent for a new layout after the next global layout pass.
        parent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                relayoutGroup(parent)
            }
        })
        return super.buildView(parent)
    }

    private fun relayoutGroup(group: ViewGroup) {
        group.requestLayout()
    }

    override fun getDefaultLayout(): Int {
        return layoutRes
    }

    /**
     * The flag is set before the views are reset, so any text change that resetView causes is
     * ignored by the watcher.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        unbind = true
        holder.llParent.resetView()
        holder.tvPhoneNumberLabel.resetView()
        holder.tvCountryCodeLabel.resetView()
        holder.tvCountryCode.resetView()
        holder.etPhoneNumber.resetView()
        holder.tvError.resetView()
    }

    /**
     * Views are looked up lazily by id in the inflated layout, so every id below must exist in
     * layoutRes.
     */
    class RowHolder : KotlinHolder() {
        val llParent: ViewGroup by bindView(R.id.llParent)
        val tvPhoneNumberLabel: TextView by bindView(R.id.tvPhoneNumberLabel)
        val etPhoneNumber: EditText by bindView(R.id.etPhoneNumber)
        val tvCountryCodeLabel: TextView by bindView(R.id.tvCountryCodeLabel)
        val tvCountryCode: TextView by bindView(R.id.tvCountryCode)
        val tvError: TextView by bindView(R.id.tvError)
    }
}


// File-level defaults of this model (they stood in the decompiled InputPhoneModelKt.java).
private val defaultInputPhoneLayoutPadding get() = doubleArrayOf(12.0, 10.0, 12.0, 10.0)
private val defaultInputPhoneLayoutMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val defaultInputPhoneLayoutBorderWidthDp get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val defaultInputPhoneLayoutCornerRadius get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val defaultInputPhoneLabelPadding get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val defaultInputPhoneLabelMargin get() = doubleArrayOf(10.0, 0.0, 0.0, 5.0)
private val defaultInputPhoneLabelBorderWidthDp get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val defaultInputPhoneLabelCornerRadius get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val defaultInputPhoneCountryCodeLabelPadding get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val defaultInputPhoneCountryCodeLabelMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 5.0)
private val defaultInputPhoneCountryCodeLabelBorderWidthDp get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val defaultInputPhoneCountryCodeLabelCornerRadius get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val defaultInputPhoneCountryCodePadding get() = doubleArrayOf(12.0, 8.0, 12.0, 8.0)
private val defaultInputPhoneCountryCodeMargin get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val defaultInputPhoneCountryCodeBorderWidthDp get() = floatArrayOf(1.0f, 1.0f, 1.0f, 1.0f)
private val defaultInputPhoneCountryCodeCornerRadius get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val defaultInputPhoneInputLabelPadding get() = doubleArrayOf(12.0, 8.0, 12.0, 8.0)
private val defaultInputPhoneInputLabelMargin get() = doubleArrayOf(10.0, 0.0, 0.0, 0.0)
private val defaultInputPhoneInputLabelBorderWidthDp get() = floatArrayOf(1.0f, 1.0f, 1.0f, 1.0f)
private val defaultInputPhoneInputLabelCornerRadius get() = floatArrayOf(3.0f, 3.0f, 3.0f, 3.0f)
