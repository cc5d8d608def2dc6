/*
 * Renders a row of up to ten single-character code boxes plus an optional action button inside an
 * Epoxy list. bind shows the first pinLength boxes, sizes them from the display width through
 * scaleFieldSize, styles and wires each one in setupCodeField, prefills them from the pin field's
 * description text, adds SMS one-time-code autofill hints and focuses the first box. Each text
 * change runs handleDigitInput, which moves focus forward, joins all boxes with readPinCode and,
 * once the joined length equals pinLength, reports the code to onSmsPinInputRowSetListener and
 * enables the button. A key listener moves focus back when delete is pressed in an empty box, and
 * unbind resets the row view so it can be recycled.
 */
package com.garnelor.functionalscreen.modelview.row

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.autofill.HintConstants
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.LabelField
import com.garnelor.functionalscreen.model.PinInputRow
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnSmsPinInputRowSetListener
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.util.BitmapUtils
import com.garnelor.functionalscreen.utils.MiscUtils
import kotlin.math.roundToInt

/**
 * Epoxy generates the concrete subclass that supplies these attributes, so the abstract class is
 * never created directly.
 */
@EpoxyModelClass
abstract class PinInputRowModel: BaseRowModel<PinInputRowModel.RowHolder>() {

    /**
     * Shared by the row container and the call-to-action button; it is lateinit, so it must be set
     * before bind runs.
     */
    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    /**
     * Left out of Epoxy's hash, so swapping in a different listener instance does not by itself
     * count as a model change; bind passes it on together with row.drag.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: View.OnTouchListener? = null

    /**
     * Receives row.id and the joined code each time handleDigitInput sees a code of exactly
     * pinLength characters.
     */
    @EpoxyAttribute
    lateinit var onSmsPinInputRowSetListener: OnSmsPinInputRowSetListener

    /**
     * Source of every displayed value: pin length, box styling and prefill text, the optional
     * button, the drag flag and visibility.
     */
    @EpoxyAttribute
    lateinit var row: PinInputRow

    private val tag = "PinInputRowModel"

    /**
     * Identifies this model by the row's id.
     */
    override fun getLabel(): String {
        return row.id
    }

    /**
     * The order matters: boxes are styled and prefilled before the autofill hints are set, and the
     * final requestFocus on code1 runs after the prefill, which may already have moved focus
     * forward through the text watchers.
     */
    override fun bind(holder: RowHolder) {
        super.bind(holder)

        val viewGroup = holder.row
        // May be null, in which case the button keeps whatever styling it already has; the pin
        // field both styles and prefills every box.
        val callToAction = row.callToActionButton
        val pinCodeField = row.pinCode

        applyDragTouchListener(viewGroup, onDragHandleTouchListener, row.drag)

        // Display width in pixels, passed through BitmapUtils.pxToDp and truncated to Int; it is
        // used only to pick the scaling band in scaleFieldSize.
        val screenWidth = BitmapUtils.pxToDp(MiscUtils.getOrCreateDisplayMetrics(viewGroup.context).widthPixels, viewGroup.context).toInt()

        // Defaults given to the container: full width, content height, and zero padding, margins,
        // border width and radius.
        viewGroup.applyViewProperties(
            row,
            onClickListener,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                backgroundColor = "#00000000",
                padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                borderWidth = floatArrayOf(0f, 0f, 0f, 0f),
                borderColor = "#dddddd",
                cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
            ),
            null
        )

        // Prefill source: the character at each index goes into the box with the same index.
        // Indexes past the end give null, which leaves that box's text unchanged.
        val codePins = pinCodeField.text.description

        // Fallback size for a pinLength outside 4..10. The when below has no else branch, so in
        // that case box visibility stays as it was and every box gets this size.
        var fieldSize = scaleFieldSize(screenWidth, 47)

        val pinLength = row.pinLength

        // Shows exactly the first pinLength boxes and hides the rest with GONE, so they take no
        // space. The base size shrinks as the count grows so the row still fits: 4 boxes use 70
        // and 10 boxes use 28 before scaling.
        when (row.pinLength) {
            4 -> {
                fieldSize = scaleFieldSize(screenWidth, 70)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.GONE
                holder.code6.visibility = View.GONE
                holder.code7.visibility = View.GONE
                holder.code8.visibility = View.GONE
                holder.code9.visibility = View.GONE
                holder.code10.visibility = View.GONE
            }

            5 -> {
                fieldSize = scaleFieldSize(screenWidth, 56)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.VISIBLE
                holder.code6.visibility = View.GONE
                holder.code7.visibility = View.GONE
                holder.code8.visibility = View.GONE
                holder.code9.visibility = View.GONE
                holder.code10.visibility = View.GONE
            }

            6 -> {
                fieldSize = scaleFieldSize(screenWidth, 47)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.VISIBLE
                holder.code6.visibility = View.VISIBLE
                holder.code7.visibility = View.GONE
                holder.code8.visibility = View.GONE
                holder.code9.visibility = View.GONE
                holder.code10.visibility = View.GONE
            }

            7 -> {
                fieldSize = scaleFieldSize(screenWidth, 40)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.VISIBLE
                holder.code6.visibility = View.VISIBLE
                holder.code7.visibility = View.VISIBLE
                holder.code8.visibility = View.GONE
                holder.code9.visibility = View.GONE
                holder.code10.visibility = View.GONE
            }

            8 -> {
                fieldSize = scaleFieldSize(screenWidth, 35)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.VISIBLE
                holder.code6.visibility = View.VISIBLE
                holder.code7.visibility = View.VISIBLE
                holder.code8.visibility = View.VISIBLE
                holder.code9.visibility = View.GONE
                holder.code10.visibility = View.GONE
            }

            9 -> {
                fieldSize = scaleFieldSize(screenWidth, 31)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.VISIBLE
                holder.code6.visibility = View.VISIBLE
                holder.code7.visibility = View.VISIBLE
                holder.code8.visibility = View.VISIBLE
                holder.code9.visibility = View.VISIBLE
                holder.code10.visibility = View.GONE
            }

            10 -> {
                fieldSize = scaleFieldSize(screenWidth, 28)
                holder.code1.visibility = View.VISIBLE
                holder.code2.visibility = View.VISIBLE
                holder.code3.visibility = View.VISIBLE
                holder.code4.visibility = View.VISIBLE
                holder.code5.visibility = View.VISIBLE
                holder.code6.visibility = View.VISIBLE
                holder.code7.visibility = View.VISIBLE
                holder.code8.visibility = View.VISIBLE
                holder.code9.visibility = View.VISIBLE
                holder.code10.visibility = View.VISIBLE
            }
        }

        // Hidden boxes are set up as well, so they get the same listeners and prefill as the
        // visible ones, and any text they hold still counts in readPinCode.
        setupCodeField(
            field = holder.code1,
            holder = holder,
            character = codePins.getOrNull(0),
            size = fieldSize,
            pinCodeField = pinCodeField,
            pinLength = row.pinLength,
        )

        setupCodeField(
            field = holder.code2,
            holder = holder,
            character = codePins.getOrNull(1),
            size = fieldSize,
            pinCodeField = pinCodeField,
            pinLength = row.pinLength,
        )

        setupCodeField(
            field = holder.code3,
            holder = holder,
            character = codePins.getOrNull(2),
            size = fieldSize,
            pinCodeField = pinCodeField,
            pinLength = row.pinLength,
        )

        setupCodeField(
            field = holder.code4,
            holder = holder,
            character = codePins.getOrNull(3),
            size = fieldSize,
            pinCodeField = pinCodeField,
            pinLength = row.pinLength,
        )

        setupCodeField(
            field = holder.code5,
            holder = holder,
            character = codePins.getOrNull(4),
            size = fieldSize,
            pinCodeField = pinCodeField,
            pinLength = row.pinLength,
        )

        setupCodeField(
            field = holder.code6,
            holder = holder,
            character = codePins.getOrNull(5),
            size = fieldSize,
            pinCodeField = pinCodeField,
            pinLength = row.pinLength,
        )

        setupCodeField(
            field = holder.code7,
            holder = holder,
            character = codePins.getOrNull(6),
            size = fieldSize,
            pinCodeField = pinCodeField,
            pinLength = row.pinLength,
        )

        setupCodeField(
            field = holder.code8,
            holder = holder,
            character = codePins.getOrNull(7),
            size = fieldSize,
            pinCodeField = pinCodeField,
            pinLength = row.pinLength,
        )

        setupCodeField(
            field = holder.code9,
            holder = holder,
            character = codePins.getOrNull(8),
            size = fieldSize,
            pinCodeField = pinCodeField,
            pinLength = row.pinLength,
        )

        setupCodeField(
            field = holder.code10,
            holder = holder,
            character = codePins.getOrNull(9),
            size = fieldSize,
            pinCodeField = pinCodeField,
            pinLength = row.pinLength,
        )

        // Runs after all boxes are configured; its early return depends on whether code1 is
        // already attached to a window.
        setupAutofill(holder, row.pinLength)

        // The button's enabled state is not set here; handleDigitInput controls it.
        callToAction?.let {
            holder.button.applyViewProperties(
                field = it,
                onClickListener = onClickListener,
                defaultProperties = DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    backgroundColor = "#a5c711",
                    padding = defaultRowButtonButtonPadding,
                    margin = defaultRowButtonButtonMargin,
                    borderWidth = defaultRowButtonButtonBorderWidth,
                    borderColor = "#8eab10",
                    cornerRadius = defaultRowButtonButtonCornerRadius,
                ),
                null,
                false
            )
        }

        // Leaves the first box focused, wherever the prefill text had moved focus.
        holder.code1.requestFocus()

        val defaultRowViewModelVisibility = row.visibility

        // Collapses or keeps the container's height according to row.visibility, once all content
        // is in place.
        viewGroup.collapseGroupHeight(defaultRowViewModelVisibility)
    }

    /**
     * Called from each box's afterTextChanged. It finds the next box by comparing the view with
     * the holder's fields; code10 has no next box. Then it rebuilds the whole code from every box
     * and updates both the listener and the button.
     */
    private fun handleDigitInput(view: View, holder: RowHolder, editable: Editable, pinLength: Int) {
        val text = editable.toString()

        var nextEditText: EditText? = null

        when (view) {
            holder.code1 -> {
                nextEditText = holder.code2 as EditText
            }
            holder.code2 -> {
                nextEditText = holder.code3 as EditText
            }
            holder.code3 -> {
                nextEditText = holder.code4 as EditText
            }
            holder.code4 -> {
                nextEditText = holder.code5 as EditText
            }
            holder.code5 -> {
                nextEditText = holder.code6 as EditText
            }
            holder.code6 -> {
                nextEditText = holder.code7 as EditText
            }
            holder.code7 -> {
                nextEditText = holder.code8 as EditText
            }
            holder.code8 -> {
                nextEditText = holder.code9 as EditText
            }
            holder.code9 -> {
                nextEditText = holder.code10 as EditText
            }
            holder.code10 -> {
                nextEditText = null
            }
        }

        // Focus moves only when the box holds exactly one character. Clearing a box (length 0) or
        // holding two or more characters leaves focus where it is. In the last box the text is
        // selected instead, so the next key replaces it.
        if (text.length == 1) {
            if (nextEditText != null) {
                nextEditText.requestFocus()
            } else {
                (view as EditText).selectAll()
            }
        }

        // Joined text of all ten boxes, not only the visible ones.
        val pinCode = readPinCode(holder)

        // Fires on every change that leaves the joined length equal to pinLength, so a listener
        // can receive more than one code. For example, overwriting a digit in a full row delivers
        // the new code again.
        if (pinCode.length == pinLength) {
            onSmsPinInputRowSetListener.onPinEntered(row.id, pinCode)

        }

        val isButtonEnabled: Boolean = !pinCode.isNullOrBlank() &&
                pinCode.count() > 0 &&
                pinCode.count() == pinLength

        // Enabled only when the joined code has exactly pinLength characters. With pinLength 6,
        // five filled boxes give length 5 and keep it disabled. The blank check also keeps a code
        // made only of whitespace disabled.
        holder.button.isEnabled = !pinCode.isNullOrBlank() &&
                pinCode.count() > 0 &&
                pinCode.count() == pinLength
    }

    /**
     * Selecting the box's whole content makes the next typed character replace it instead of
     * adding a second one.
     */
    private fun selectAllText(view: View) {
        if (view is EditText) {
            (view as EditText).selectAll()
        }
    }

    /**
     * Joins the ten boxes in order. Empty boxes add nothing, so the result's length counts filled
     * characters, not positions: boxes holding "1", "" and "3" give "13".
     */
    private fun readPinCode(holder: RowHolder): String {
        return String.format(
            "%s%s%s%s%s%s%s%s%s%s",
            holder.code1.text.toString(),
            holder.code2.text.toString(),
            holder.code3.text.toString(),
            holder.code4.text.toString(),
            holder.code5.text.toString(),
            holder.code6.text.toString(),
            holder.code7.text.toString(),
            holder.code8.text.toString(),
            holder.code9.text.toString(),
            holder.code10.text.toString(),
        )
    }

    /**
     * Shrinks the base size on narrow displays. Widths up to 320 use 0.81 of the size, widths up
     * to 360 use 0.9, and wider displays keep it. Width 320 falls in the first band because the
     * first matching branch wins. Example: size 47 at width 300 gives 38.07, rounded to 38; size
     * 70 at width 340 gives 63.
     */
    private fun scaleFieldSize(screenWidth: Int, size: Int): Int {
        return when(screenWidth) {
            in Int.MIN_VALUE..320 -> {
                return (size * 0.9 * 0.9).roundToInt()
            }

            in 320..360 -> {
                return (size * 0.9).roundToInt()
            }

            else -> {
                size
            }
        }
    }

    /**
     * Tags boxes 1..pinLength with androidx SMS one-time-code hints for their character positions,
     * each with a fresh autofill id, so an autofill service can spread a received code across
     * them. It returns at once if code1 is already attached to a window. It needs API 28 and a
     * pinLength of at most 8; lengths 9 and 10 get no hints.
     */
    private fun setupAutofill(holder: RowHolder, pinLength: Int) {
        if (holder.code1.isAttachedToWindow) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val autofillManager = holder.code1.context.getSystemService(AutofillManager::class.java)


            if (pinLength <= 8) {
                holder.code1.apply {
                    setAutofillHints(HintConstants.generateSmsOtpHintForCharacterPosition(1))
                    importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                    autofillId = autofillManager.nextAutofillId
                }

                holder.code2.apply {
                    setAutofillHints(HintConstants.generateSmsOtpHintForCharacterPosition(2))
                    importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                    autofillId = autofillManager.nextAutofillId
                }

                holder.code3.apply {
                    setAutofillHints(HintConstants.generateSmsOtpHintForCharacterPosition(3))
                    importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                    autofillId = autofillManager.nextAutofillId
                }

                holder.code4.apply {
                    setAutofillHints(HintConstants.generateSmsOtpHintForCharacterPosition(4))
                    importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                    autofillId = autofillManager.nextAutofillId
                }

                // Each extra position is tagged only when pinLength reaches it: pinLength 6 tags
                // boxes 1 to 6 and leaves 7 and 8 untouched.
                if (pinLength in 5..8) {
                    holder.code5.apply {
                        setAutofillHints(HintConstants.generateSmsOtpHintForCharacterPosition(5))
                        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                        autofillId = autofillManager.nextAutofillId
                    }
                }

                if (pinLength in 6..8) {
                    holder.code6.apply {
                        setAutofillHints(HintConstants.generateSmsOtpHintForCharacterPosition(6))
                        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                        autofillId = autofillManager.nextAutofillId
                    }
                }

                if (pinLength in 7..8) {
                    holder.code7.apply {
                        setAutofillHints(HintConstants.generateSmsOtpHintForCharacterPosition(7))
                        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                        autofillId = autofillManager.nextAutofillId
                    }
                }

                if (pinLength == 8) {
                    holder.code8.apply {
                        setAutofillHints(HintConstants.generateSmsOtpHintForCharacterPosition(8))
                        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
                        autofillId = autofillManager.nextAutofillId
                    }
                }
            }

        }
    }


    /**
     * The layout must define the row, code1..code10 and verifyButton ids that RowHolder looks up.
     */
    override fun getDefaultLayout(): Int {
        return R.layout.functional_screen_row_pin_input
    }

    /**
     * Reports content from the row's drag flag alone.
     */
    override fun hasContent(): Boolean {
        return row.drag
    }

    /**
     * Resets the container through resetRowState and removes its touch listener, so a recycled
     * view does not keep this model's drag handling.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)

        holder.row.resetView()

        holder.row.setOnTouchListener(null)
    }

    /**
     * Styles one box as a fixed square of size by size with a white background and a border on
     * every side, then adds click, focus, text, editor-action and key listeners before the
     * optional prefill.
     */
    private fun setupCodeField(
        field: View,
        holder: RowHolder,
        character: Char?,
        size: Int,
        pinCodeField: LabelField,
        pinLength: Int,
    ) {
        field.applyViewProperties(
            field = pinCodeField,
            onClickListener = null,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.FixedValue, size),
                height = DefaultDimension(DefaultDimensionType.FixedValue, size),
                backgroundColor = "#ffffff",
                padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                margin = doubleArrayOf(0.0, 0.0, 10.0, 0.0),
                borderWidth = floatArrayOf(1f, 1f, 1f, 1f),
                borderColor = "#dddddd",
                cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
            ),
            null,
            false
        )

        // Tapping or focusing a box selects its content, so a new digit overwrites the old one.
        field.setOnClickListener {
            selectAllText(it)
        }

        field.setOnFocusChangeListener { sender, hasFocus -> if (hasFocus) selectAllText(sender) }

        holder.textWatchers.remove(field)?.let { (field as EditText).removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit flows into handleDigitInput, including the setText prefill at the end of
            // this method.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    handleDigitInput(field, holder, it, pinLength)
                }
            }
        }
        (field as EditText).addTextChangedListener(watcher)
        holder.textWatchers[field] = watcher



        // Enter or IME Done clicks the button only when it is enabled, that is, when the code is
        // complete. Returning false lets the default handling run too.
        field.setOnEditorActionListener { v, actionId, event ->
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                if (holder.button.isEnabled) {
                    holder.button.performClick()
                }
            }
            false
        }

        // The previous box is found by comparing this field with the holder's fields; code1 has
        // none.
        field.setOnKeyListener { v, keyCode, event ->
            val previousEditText: EditText?

            if (field == holder.code1) {
                previousEditText = null
            }
            else if (field == holder.code2) {
                previousEditText = holder.code1 as EditText
            }
            else if (field == holder.code3) {
                previousEditText = holder.code2 as EditText
            }
            else if (field == holder.code4) {
                previousEditText = holder.code3 as EditText
            }
            else if (field == holder.code5) {
                previousEditText = holder.code4 as EditText
            }
            else if (field == holder.code6) {
                previousEditText = holder.code5 as EditText
            }
            else if (field == holder.code7) {
                previousEditText = holder.code6 as EditText
            }
            else if (field == holder.code8) {
                previousEditText = holder.code7 as EditText
            }
            else if (field == holder.code9) {
                previousEditText = holder.code8 as EditText
            }
            else if (field == holder.code10) {
                previousEditText = holder.code9 as EditText
            }
            else {
                previousEditText = null
            }


            // Checks the box's current text. When the box still holds a digit, DEL clears it
            // through normal editing and focus stays; a second DEL on the now-empty box moves
            // focus back.
            if (event?.keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (field.text.isEmpty()) {
                    previousEditText?.requestFocus()
                }
            }

            // Returning false lets the EditText still handle the key itself.
            false
        }

        // Set after the watcher is attached, so a prefilled character runs handleDigitInput during
        // bind. It can move focus, call onPinEntered and enable the button.
        character?.let {
            (field as EditText).setText(it.toString())
        }
    }

    /**
     * Views are looked up by id through KotlinHolder's bindView. The boxes are typed TextView but
     * are cast to EditText elsewhere, so the layout must use EditText views for code1..code10 or
     * those casts throw.
     */
    inner class RowHolder : KotlinHolder() {
        val row by bindView<ViewGroup>(R.id.row)
        val code1 by bindView<TextView>(R.id.code1)
        val code2 by bindView<TextView>(R.id.code2)
        val code3 by bindView<TextView>(R.id.code3)
        val code4 by bindView<TextView>(R.id.code4)
        val code5 by bindView<TextView>(R.id.code5)
        val code6 by bindView<TextView>(R.id.code6)
        val code7 by bindView<TextView>(R.id.code7)
        val code8 by bindView<TextView>(R.id.code8)
        val code9 by bindView<TextView>(R.id.code9)
        val code10 by bindView<TextView>(R.id.code10)
        val button by bindView<Button>(R.id.verifyButton)
        val textWatchers = HashMap<View, TextWatcher>()
    }
}
