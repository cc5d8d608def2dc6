/*
 * Renders one server-described text input row in an Epoxy list. It keeps the row's icon, border,
 * message line and stored value in step with focus, typing and validation results. bind styles the
 * container, label and edit field, sets or keeps the text through configureEditText, then installs
 * a text watcher and a focus listener that both lead into updateIconState and updateBorder. unbind
 * detaches those listeners and resets the views; the stored value in SDUHelper is kept. The
 * setupFinished and unbind flags gate the watcher, and onValidationResult works through view
 * references cached on the last bind.
 */
package com.garnelor.functionalscreen.modelview.input

import android.content.Context
import android.graphics.Bitmap
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.addKeyTextWatcher
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.applyPadding
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.configureEditText
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.InputMode
import com.garnelor.functionalscreen.model.InputTextField
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener
import com.garnelor.functionalscreen.modelview.listener.OnLoseFocusListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener
import com.garnelor.functionalscreen.parseColorSafely
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.setCursorColor
import com.garnelor.functionalscreen.setupBackgroundColorAndBorder
import com.garnelor.functionalscreen.setupFocusListener
import com.garnelor.functionalscreen.util.BitmapUtils
import com.garnelor.functionalscreen.util.LoadImageListener
import com.garnelor.functionalscreen.util.ScaleType
import com.garnelor.functionalscreen.utils.MiscUtils
import com.garnelor.functionalscreen.utils.ReflectionTextWatcher

@EpoxyModelClass
abstract class InputTextModel : EpoxyModelWithHolder<InputTextModel.RowHolder>(),ValidationCallback {

    /**
     * Returned by getDefaultLayout, so this attribute alone decides which layout Epoxy inflates
     * for the row; RowHolder's ids must exist in it.
     */
    @EpoxyAttribute var layoutRes: Int = 0
    @EpoxyAttribute lateinit var screen: String
    @EpoxyAttribute lateinit var field: InputTextField
    /**
     * Passed with field.id to addKeyTextWatcher and to onValueChanged, so listeners can tell which
     * row a change came from.
     */
    @EpoxyAttribute lateinit var inputRowId: String
    @EpoxyAttribute lateinit var onLoseFocusListener: OnLoseFocusListener
    @EpoxyAttribute lateinit var onFocusListener: OnFocusListener
    @EpoxyAttribute lateinit var onKeyListener: OnKeyListener
    @EpoxyAttribute lateinit var onInputValidationListener: OnInputValidationListener
    @EpoxyAttribute lateinit var onValueChangedListener: OnValueChangedListener
    @EpoxyAttribute lateinit var onClickListener: OnClickListener

    /**
     * Cached on every bind because onValidationResult receives no holder; these stay null until
     * the first bind and are not cleared by unbind.
     */
    private var editText: EditText? = null
    private var ivIcon: ImageView? = null
    private var messageTextView: TextView? = null

    /**
     * False while bind runs, so text written by configureEditText refreshes the icon but is
     * neither saved to SDUHelper nor reported through onValueChangedListener.
     */
    private var setupFinished = false
    /**
     * Set by unbind and cleared by bind; the watcher callback checks it and does nothing once the
     * row is unbound.
     */
    private var unbind = false

    /**
     * Kept so unbind can remove exactly the watcher that bind added.
     */
    var textWatcher: TextWatcher? = null

    /**
     * Used only inside setupModeIcon to choose between the check icon, the error icon and no icon.
     */
    enum class IconType {
        VALID, INVALID, NONE
    }

    /**
     * Shows the message under the field, using GONE when it is empty so the row takes no space.
     * The color comes from the mode, for example mode "invalid" with "Required" shows that text in
     * the invalid color.
     */
    private fun updateMessageView(tv: TextView, mode: String,messageText: String) {
        tv.text = messageText
        tv.visibility = if (messageText.isNotEmpty()) View.VISIBLE else View.GONE

        when (InputMode.getMode(mode)) {
            InputMode.NORMAL ->
                tv.setTextColor(parseColorWithAlpha("#0000008A", true))
            InputMode.VALID ->
                tv.setTextColor(parseColorWithAlpha("#43AA04", true))
            InputMode.INVALID ->
                tv.setTextColor(parseColorWithAlpha("#DD2727", true))
        }
    }

    /**
     * A non-empty iconUrl always wins: it is loaded at 24 by 24 with FIT_CENTER and the mode is
     * ignored. Otherwise the mode string picks a drawable and setupModeIcon widens or restores the
     * end padding to match.
     */
    private fun setupModeIcon(field: InputTextField, icon: ImageView, editText: EditText) {
        // 0️⃣ Ưu tiên iconUrl trước
        val url = field.iconUrl
        if (!url.isNullOrEmpty()) {
            BitmapUtils.displayImageResized(
                icon,
                field.iconUrl,
                ScaleType.FIT_CENTER,
                object : LoadImageListener {
                    override fun onImageLoaded(bitmap: Bitmap?) {
                        Log.d("functional-screen", "onImageLoaded - url:${field.iconUrl}")
                    }
                    override fun onLoadImageFailed() {
                        Log.d("functional-screen", "onLoadImageFailed - url:${field.iconUrl}")
                    }
                },
                24,
                24
            )
            // The end padding is widened for the URL icon before returning.
            applyInputPadding(field.inputLabel, editText, true)
            return
        }

        // 1️⃣ Map màu input mode → enum IconType
        val mode = field.textField?.mode ?: "normal"

        // Matches exact strings, so any other value, including the "normal" used when textField is
        // null, gives NONE.
        val type = when (mode) {
            "valid" -> IconType.VALID
            "invalid" -> IconType.INVALID
            else -> IconType.NONE
        }

        when (type) {
            IconType.VALID -> {
                icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        icon.context,
                        R.drawable.ic_functional_screen_input_text_correct
                    )
                )
                applyInputPadding(field.inputLabel,editText, true)
            }

            IconType.INVALID -> {
                icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        icon.context,
                        R.drawable.ic_functional_screen_input_text_error
                    )
                )
                applyInputPadding(field.inputLabel,editText, true)
            }

            IconType.NONE -> {
                icon.setImageDrawable(null)
                applyInputPadding(field.inputLabel,editText, false)
            }
        }

    }

    /**
     * Posts showKeyboard to the view's queue after the delay, so it runs on the UI thread later;
     * if the view has been detached by then, showKeyboard returns without acting.
     */
    private fun requestFocusDelayed(editText: View) {
        val delayTime: Long = 200 // 200ms delay
        editText.postDelayed({
            showKeyboard(editText)
        }, delayTime)
    }

    /**
     * Border color comes from resolveModeText, and focusBorder values replace the defaults
     * whenever present, in both focused and unfocused state. Width and radius arrays need at least
     * four entries, or indexing throws. Example: unfocused with mode "invalid" and no focusBorder
     * gives inputTextBorderInvalidColor with the default width and radius.
     */
    private fun updateBorder(editText: EditText, hasFocus: Boolean) {
        // 1. Mặc định
        var width = DEFAULT_INPUT_TEXT_BORDER_WIDTH
        var radius = DEFAULT_INPUT_TEXT_BORDER_CORNER_RADIUS


        // Màu theo mode (mặc định)
        val modeColor = (field.textField?.mode ?: "normal").resolveModeText(hasFocus)

        var borderColor = modeColor

        // 2. Đọc override nếu có
        field.textField?.focusBorder?.let { fb ->

            fb.width?.let {
                width = floatArrayOf(it[0].toFloat(), it[1].toFloat(), it[2].toFloat(), it[3].toFloat())
            }
            fb.color?.let {
                borderColor = it
            }
            fb.cornerRadius?.let {
                radius = floatArrayOf(it[0].toFloat(), it[1].toFloat(), it[2].toFloat(), it[3].toFloat())
            }
        }
        Log.d("functional-screen", "updateBorder - borderColor: $borderColor  borderWidth: ${width[0]}  borderRadius: ${radius[0]}")
        // The field's own border is passed only while unfocused; when focused it is null and only
        // the computed width, color and radius are given.
        editText.setupBackgroundColorAndBorder(
            field.inputLabel.backgroundColor,
            if ( hasFocus ) null else field.inputLabel.border,
            "#00000000",
            width,
            borderColor,
            radius,
            null,
            field.backgroundImage
        )
    }

    /**
     * Builds the default padding from DEFAULT_INPUT_TEXT_EDITTEXT_PADDING and adds 39 to its third
     * entry when an icon is shown. Example: a default third entry d becomes d + 24 + 15 = d + 39.
     * The field's own padding is passed alongside these defaults.
     */
    private fun applyInputPadding(field: BaseView,editText: EditText, hasIcon: Boolean) {
        editText.applyPadding(
            field.padding,
            doubleArrayOf(
                DEFAULT_INPUT_TEXT_EDITTEXT_PADDING[0],
                DEFAULT_INPUT_TEXT_EDITTEXT_PADDING[1],
                // chừa chỗ cho icon 24 và khoảng cách 15
                if ( hasIcon) DEFAULT_INPUT_TEXT_EDITTEXT_PADDING[2] + 24 + 15 else DEFAULT_INPUT_TEXT_EDITTEXT_PADDING[2],
                DEFAULT_INPUT_TEXT_EDITTEXT_PADDING[3]
            )
        )
    }

    // ===================== ICON STATE ================================

    private fun updateIconState(
        editText: EditText,
        icon: ImageView,
        hasFocus: Boolean
    ) {
        // Focused with non-empty text shows the delete icon; any other case falls back to the mode
        // or URL icon. The click listener stays in place after that switch, but clearText's focus
        // check makes taps do nothing while unfocused.
        val txt = editText.text

        Log.d("functional-screen", "editText - hasFocus: $hasFocus  text: $txt")

        if (hasFocus && editText.text.toString().isNotEmpty()) {
            icon.setImageDrawable(ContextCompat.getDrawable(icon.context, R.drawable.ic_functional_screen_input_text_delete))
            icon.setOnClickListener {
                clearText(editText)
            }
            applyInputPadding(field.inputLabel,editText, true)
        } else {
            setupModeIcon(field,icon, editText)
        }
    }

    /**
     * The attachment check matters because this runs from a delayed post that can fire after the
     * row is recycled or removed.
     */
    private fun showKeyboard(editText: View) {
        if (!editText.isAttachedToWindow) {
            return
        }
        // Focus is requested first because the input method shows for the focused view;
        // SHOW_IMPLICIT requests the keyboard without forcing it.
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun clearText(editText: EditText) {
        val hasFocus = editText.hasFocus()
        val isFocus = editText.isFocused
        Log.d("functional-screen", "clearText - hasFocus:$hasFocus  isFocused:$isFocus")
        // Clearing fires the text watcher, which then swaps the delete icon back to the mode icon
        // and, once setupFinished is true, saves and reports the empty value.
        if(editText.hasFocus()){
            editText.text.clear()
        }
    }

    /**
     * Focus takes priority over the mode: any focused field uses inputTextBorderFocusColor, and
     * unfocused fields map through InputMode.getMode to the normal, valid or invalid color.
     */
    private fun String.resolveModeText(hasFocus: Boolean): String {
        return if (hasFocus) {
            SettingVariables.inputTextBorderFocusColor
        } else {
            when (InputMode.getMode(this)) {
                InputMode.NORMAL -> SettingVariables.inputTextBorderNomalColor
                InputMode.VALID -> SettingVariables.inputTextBorderValidColor
                InputMode.INVALID -> SettingVariables.inputTextBorderInvalidColor
            }
        }
    }

    /**
     * Reads focus from the view itself, then refreshes the icon before the border. The keyboard
     * opens only when the view is focused and the caller asks for it; bind passes false, while the
     * focus listener and the load-focus path pass true.
     */
    private fun applyFocusState(
        editText: EditText,
        icon: ImageView,
        showKeyboard: Boolean
    ) {
        val hasFocus = editText.hasFocus()

        updateIconState(editText, icon, hasFocus)
        updateBorder(editText, hasFocus)

        if (hasFocus && showKeyboard) {
            requestFocusDelayed(editText)
        }
    }


    override fun getDefaultLayout(): Int = layoutRes


    /**
     * The flag is set and both listeners are detached before the views are reset, so the resets do
     * not reach this model's callbacks.
     */
    override fun unbind(holder: RowHolder) {
        Log.d("functional-screen", "unbind @$this")
        super.unbind(holder)
        unbind = true
        holder.editText.removeTextChangedListener(textWatcher)
        holder.editText.onFocusChangeListener = null

        holder.view.resetView()
        holder.tvLabel.resetView()
        holder.editText.resetView()
        // Restores a multi-line text input type so the next model bound to this recycled EditText
        // starts from the same baseline before configureEditText applies its own settings.
        holder.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE

        holder.editText.setHorizontallyScrolling(false)

        holder.ivIcon.setImageDrawable(null)
        // The stored value is kept, so the next bind restores the typed text unless
        // updateUponReload is set.
    }


    override fun bind(holder: RowHolder) {
        super.bind(holder)
        unbind = false
        Log.d("functional-screen", "bind @$this")
        ReflectionTextWatcher.clearTextWatchers(holder.editText)
        setupFinished = false

        // refs
        editText = holder.editText
        ivIcon = holder.ivIcon
        messageTextView = holder.tvError

        // Container defaults are full width, wrap height and 12 padding on each side, with no
        // border; the field's own properties are applied over these.
        holder.view.applyViewProperties(
            field = field,
            onClickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                backgroundColor = "#00000000",
                padding = doubleArrayOf(12.0, 12.0, 12.0, 12.0),
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                borderWidth = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                borderColor = "#00000000",
                cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
            ),
            null
        )

        holder.tvLabel.applyViewProperties(field.label,onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                backgroundColor = "#00000000",
                padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                borderWidth = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                borderColor = "#00000000",
                cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
            ),
            null,
            false
        )

        // The default border color is taken from the recycled view's current focus, so a view that
        // is still focused starts with the focus color.
        holder.editText.applyViewProperties(
            field.inputLabel,onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                backgroundColor = "#00000000",
                padding = DEFAULT_INPUT_TEXT_EDITTEXT_PADDING,
                margin = DEFAULT_INPUT_TEXT_EDITTEXT_MARGIN,
                borderWidth = DEFAULT_INPUT_TEXT_BORDER_WIDTH,
                borderColor = (field.textField?.mode ?: "normal").resolveModeText(holder.editText.isFocused),
                cornerRadius = DEFAULT_INPUT_TEXT_BORDER_CORNER_RADIUS
            ),
            null,
            false
        )

        holder.editText.setCursorColor(holder.editText.context,parseColorSafely(SettingVariables.inputTextCursorColor))

        // A null label hides the label view entirely.
        val label = field.label
        if (label!=null){
            holder.tvLabel.visibility = View.VISIBLE
            holder.tvLabel.bindLabelField(label,
                DefaultTextProperties("#8f000000", 12.0f, 2, Int.MAX_VALUE)
            )
        }else{
            holder.tvLabel.visibility = View.GONE
        }


        when(InputMode.getMode(field.textField?.mode ?: "normal")) {
            InputMode.INVALID -> {
                field.errorText?.let {
                    Log.d("functional-screen","errorText: $it")
                    holder.tvError.text = it
                }
            }
            else -> {
            }
        }
        // The message shown prefers messageText, then errorText, and an empty string hides the
        // view. Example: messageText null and errorText "Invalid" shows "Invalid" in the current
        // mode's color.
        updateMessageView(holder.tvError,field.textField?.mode?:"normal",field.messageText ?: field.errorText ?:"")

        // Focus follows textField.onFocus; a null textField or a false flag clears any focus left
        // on the recycled view.
        if (field.textField?.onFocus == true) {
            if (!holder.editText.isFocused) holder.editText.requestFocus()
        } else {
            if (holder.editText.isFocused) holder.editText.clearFocus()
        }

        // Builds a string only for the log lines that follow.
        var inputData = ""
        SDUHelper.getInputData(screen).forEach {
            inputData = inputData + "[${it.key} : ${it.value}]"
        }
        Log.d("functional-screen", "editText.setup - inputData : $inputData")
        Log.d("functional-screen", "editText.setup - field.id : ${field.id} - updateUponReload : ${field.updateUponReload}")
        Log.d("functional-screen", "editText.setup - needLoadText : ${SDUHelper.getInputValue(screen, field.id)?.toString() != holder.editText.text.toString() || field.updateUponReload}")

        // shouldSetText is true when the EditText does not show what is stored for this screen and
        // field id (nothing stored, or a recycled view that shows another row's text), or when
        // updateUponReload is set. A value the watcher saved is not replaced by the field's
        // configured text.
        holder.editText.configureEditText(
            screen = screen,
            field = field,
            textProperties = DefaultTextProperties("#de000000", 14.0f, -2, Int.MAX_VALUE),
            shouldSetText = SDUHelper.getInputValue(screen, field.id)?.toString() != holder.editText.text.toString() || field.updateUponReload)


        // Sets the initial icon and border for the current focus without opening the keyboard.
        applyFocusState(holder.editText, holder.ivIcon, showKeyboard = false)

        // Passing this as the last argument lets validation results come back through
        // onValidationResult. The local listener is wrapped alongside the external onKeyListener.
        textWatcher = holder.editText.addKeyTextWatcher(
            field,
            onKeyListener,
            object : OnKeyListener {
                override fun onEventTextChange(id: String, action: Action) {
                }

                override fun onTextChange() {
                    Log.d("functional-screen","editText - onTextChange - unbind: $unbind - text: ${holder.editText.text} - listener: $this @${holder.editText}")
                    // Every change refreshes the icon, since the delete icon depends on text being
                    // present. Saving and onValueChanged wait for setupFinished, so only edits
                    // after bind are stored and reported.
                    if (!unbind) {
                        updateIconState(holder.editText, holder.ivIcon, holder.editText.hasFocus())
                        if (setupFinished) {
                            SDUHelper.saveInputValue(screen, field.id, holder.editText.text.toString())
                            onValueChangedListener.onValueChanged(field.id,holder.editText.text.toString(),inputRowId)
                        }
                    }
                }
            },
            onInputValidationListener,
            inputRowId,
            this
        )

        // Asks the parent to stop intercepting touches for every event, and releases that on
        // ACTION_UP; ACTION_MASK strips the pointer index bits. Returning false lets the EditText
        // still handle the touch itself.
        holder.editText.setOnTouchListener { v, event ->
            // Điều khiển riêng editable container
            // prevent ScrollView from stealing touch events
            holder.editText.parent.requestDisallowInterceptTouchEvent(true)

            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                // when done -> re-enable handling
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            return@setOnTouchListener false
        }

        // Every focus change recomputes icon and border and, when focus is gained, schedules the
        // keyboard.
        holder.editText.setupFocusListener(field,onFocusListener,object : OnFocusListener {
            override fun onEventFocusChanged(id: String, action: Action) {
            }

            override fun onFocusChanged() {
                Log.d("functional-screen", "editText - onFocusChanged @${this@InputTextModel}")
                applyFocusState(holder.editText, holder.ivIcon, showKeyboard = true)
            }
        })

        // A null maxLine or a maxLine of 1 centers the icon vertically; any other maxLine places
        // it at the bottom of the constraint range with a bias of 1.
        if(field.inputLabel.text.maxLine == null){
            val layoutParamsIcon = holder.ivIcon.layoutParams as ConstraintLayout.LayoutParams
            layoutParamsIcon.verticalBias = 0.5f
        }else if (field.inputLabel.text.maxLine == 1) {
            val layoutParamsIcon = holder.ivIcon.layoutParams as ConstraintLayout.LayoutParams
            layoutParamsIcon.verticalBias = 0.5f
        }else {
            val layoutParamsIcon = holder.ivIcon.layoutParams as ConstraintLayout.LayoutParams
            layoutParamsIcon.verticalBias = 1f
        }

        // Opens the keyboard on load only if focus was already taken earlier in bind through
        // textField.onFocus.
        if (field.textField?.onLoadFocusedShowKeyboard == true){
            if (holder.editText.hasFocus()) {
                applyFocusState(holder.editText, holder.ivIcon, showKeyboard = true)
            }
        }

        setupFinished = true
    }

    /**
     * Each built view adds a listener to the parent's ViewTreeObserver that requests one more
     * layout of the parent after the next global layout pass, then removes itself (left in place,
     * each pass would ask for the next one without end).
     */
    override fun buildView(parent: ViewGroup): View {
        Log.d("functional-screen", "-------------------------------------------")
        parent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                parent.requestLayout()
            }
        })
        return super.buildView(parent)
    }

    /**
     * Views are looked up lazily by id through KotlinHolder's bind delegate, so each id must exist
     * in the inflated layout.
     */
    class RowHolder : KotlinHolder() {
        val view: ViewGroup by bindView(R.id.view)
        val tvLabel: TextView by bindView(R.id.tvLabel)
        val tvError: TextView by bindView(R.id.tvError)
        val editText: EditText by bindView(R.id.editText)
        val ivIcon: ImageView by bindView(R.id.ivIcon)
    }

    /**
     * An empty mode changes nothing. Any other mode updates the message line, and only VALID also
     * hides the keyboard, clears focus and shows the URL or check icon with widened padding.
     * Nothing happens before the first bind, since the cached views are still null then.
     */
    override fun onValidationResult(inputMode: String, messageText: String) {
        if (inputMode.isNotEmpty()) {
            // Có mode → cập nhật messageView, icon
            messageTextView?.let {
                updateMessageView(it,inputMode,messageText)

                if (InputMode.getMode(inputMode) == InputMode.VALID) {
                    editText?.let{ value ->
                        MiscUtils.hideKeyboardForView(value)
                        value.clearFocus()
                        // The icon is set after clearFocus so it replaces any icon drawn in
                        // response to the focus loss.
                        ivIcon?.let { icon ->
                            val url = field.iconUrl
                            if (!url.isNullOrEmpty()) {
                                Log.d("functional-screen", "4 - ${field.iconUrl}")
                                BitmapUtils.displayImageResized(
                                    icon,
                                    field.iconUrl,
                                    ScaleType.FIT_CENTER,
                                    object : LoadImageListener {
                                        override fun onImageLoaded(bitmap: Bitmap?) {
                                            Log.d("functional-screen", "onImageLoaded - url:${field.iconUrl}")
                                        }
                                        override fun onLoadImageFailed() {
                                            Log.d("functional-screen", "onLoadImageFailed - url:${field.iconUrl}")
                                        }
                                    },
                                    24,
                                    24
                                )
                            } else {
                                icon.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        icon.context,
                                        R.drawable.ic_functional_screen_input_text_correct
                                    )
                                )
                            }

                            applyInputPadding(field.inputLabel,value, true)
                        }
                    }

                }
            }
        }
    }
}


// File-level defaults of this model (they stood in the decompiled InputTextModelKt.java).
private val DEFAULT_INPUT_TEXT_BORDER_WIDTH = floatArrayOf(1.0f, 1.0f, 1.0f, 1.0f)
private val DEFAULT_INPUT_TEXT_BORDER_CORNER_RADIUS = floatArrayOf(4.0f, 4.0f, 4.0f, 4.0f)
private val DEFAULT_INPUT_TEXT_EDITTEXT_PADDING = doubleArrayOf(12.0, 8.0, 12.0, 8.0)
private val DEFAULT_INPUT_TEXT_EDITTEXT_MARGIN = doubleArrayOf(0.0, 4.0, 0.0, 0.0)
