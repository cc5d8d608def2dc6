/*
 * Renders one password input row through Epoxy: a label, a masked EditText, an error or message
 * line and an icon that toggles whether the password is visible. bind applies default layout
 * properties, sets the focus and border, and attaches a text watcher that saves each edit into
 * SDUHelper under screen and field id and reports it to onValueChangedListener. Those saves and
 * reports happen only while the unbind flag is false. unbind resets the views and detaches that
 * watcher; the stored value is kept. The icon is either a bundled selector or two remotely
 * loaded bitmaps combined into a StateListDrawable keyed on the activated state, which the toggle
 * flips.
 */
package com.garnelor.functionalscreen.modelview.input

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.applyPadding
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.addKeyTextWatcher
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
import com.garnelor.functionalscreen.model.InputPasswordField
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener
import com.garnelor.functionalscreen.modelview.listener.OnLoseFocusListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener
import com.garnelor.functionalscreen.parseColorSafely
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.setCursorColor
import com.garnelor.functionalscreen.setupBackgroundColorAndBorder
import com.garnelor.functionalscreen.setupFocusListener
import com.garnelor.functionalscreen.util.BitmapUtils
import com.garnelor.functionalscreen.utils.ReflectionTextWatcher

/**
 * Epoxy generates the concrete subclass from the annotated attributes. Every lateinit attribute
 * must be set before bind runs, because reading an unset lateinit property throws.
 */
@EpoxyModelClass
abstract class InputPasswordModel : EpoxyModelWithHolder<InputPasswordModel.RowHolder>() {
    @EpoxyAttribute
    lateinit var field: InputPasswordField
    @EpoxyAttribute
    lateinit var screen: String
    @EpoxyAttribute
    lateinit var inputRowId: String
    /**
     * Returned by getDefaultLayout as the layout to inflate for the row, so it must contain every
     * id that RowHolder looks up.
     */
    @EpoxyAttribute
    var layoutRes: Int = 0

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener
    @EpoxyAttribute
    lateinit var onFocusListener: OnFocusListener
    @EpoxyAttribute
    lateinit var onKeyListener: OnKeyListener
    @EpoxyAttribute
    lateinit var onLoseFocusListener: OnLoseFocusListener
    @EpoxyAttribute
    lateinit var onValueChangedListener: OnValueChangedListener
    @EpoxyAttribute
    lateinit var onInputValidationListener: OnInputValidationListener
    /**
     * Holds the watcher that attachTextWatcher returns in bind, so that unbind can remove that
     * same instance from the EditText.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * These hold the drawables built from the Glide results for the activated and non-activated
     * icon states. applyPasswordIcon installs them only once both are non-null, and unbind clears
     * both.
     */
    var showPasswordIcon: Drawable? = null
    var hidePasswordIcon: Drawable? = null
    private val iconTargets = mutableListOf<CustomTarget<Bitmap>>()

    /**
     * Set to false at the start of bind and to true in unbind. The text-change callback checks it,
     * so text changes that arrive after unbind are neither saved nor reported.
     */
    private var unbind: Boolean = false

    /**
     * Each view is resolved lazily by id from the inflated layout through KotlinHolder's bindView
     * delegates.
     */
    class RowHolder : KotlinHolder() {
        val view by bindView<ViewGroup>(R.id.view)
        val tvLabel by bindView<TextView>(R.id.tvLabel)
        val tvError by bindView<TextView>(R.id.tvError)
        val editText by bindView<EditText>(R.id.editText)
        val ivIcon by bindView<ImageView>(R.id.ivIcon)
    }

    override fun getDefaultLayout(): Int {
        return layoutRes
    }

    override fun buildView(parent: ViewGroup): View {
        // The next global layout pass on the parent calls requestLayout on it once more; the
        // listener, added each time a row view is built, then removes itself, since left in
        // place each pass would ask for the next one without end.
        parent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                parent.requestLayout()
            }
        })
        return super.buildView(parent)
    }

    override fun bind(holder: RowHolder) {
        super.bind(holder)
        unbind = false
        // Removes watchers left on a recycled EditText before this binding attaches its own, so
        // text set during bind cannot fire callbacks from an earlier binding.
        ReflectionTextWatcher.clearTextWatchers(holder.editText)

        // These are the container defaults: full width, wrap height, transparent background, 12
        // padding on all four sides, and no margin or border.
        holder.view.applyViewProperties(
            field,
            onClickListener,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                backgroundColor = "#00000000",
                padding = doubleArrayOf(12.0, 12.0, 12.0, 12.0),
                margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                borderWidth = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                borderColor = "#00000000",
                cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
            ),
            null
        )

        holder.tvLabel.applyViewProperties(
            field.label,
            onClickListener,
            DefaultProperties(
                width =  DefaultDimension(DefaultDimensionType.MatchParent, null),
                height =  DefaultDimension(DefaultDimensionType.WrapContent, null),
                backgroundColor = "#00000000",
                padding =  doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                margin =  doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                borderWidth =  floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                borderColor = "#00000000",
                cornerRadius =  floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
            ),
            null,
            false
        )

        // The border color depends on focus and mode through resolveBorderColor. A missing
        // textField counts as mode "normal", and an EditText that is already focused gets the
        // focus color straight away.
        holder.editText.applyViewProperties(
            field.inputLabel,
            onClickListener,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                backgroundColor = "#00000000",
                padding = getDefaultInputPasswordEdittextPadding(),
                margin = getDefaultInputPasswordEdittextMargin(),
                borderWidth = getDefaultInputPasswordBorderWidth(),
                borderColor = resolveBorderColor(field.textField?.mode ?: "normal", holder.editText.isFocused),
                cornerRadius = getDefaultInputPasswordBorderCornerRadius(),
            ),
            null,
            false
        )

        holder.editText.setCursorColor(
            holder.editText.context,
            parseColorSafely(SettingVariables.inputPasswordCursorColor)
        )

        // The label row appears only when field.label exists; GONE also removes its space from the
        // layout.
        val label = field.label
        if (label != null) {
            holder.tvLabel.visibility = View.VISIBLE
            holder.tvLabel.bindLabelField(
            field = label,
            defaultTextProperties = DefaultTextProperties(
                textColor = "#8f000000",
                textSize = 12f,
                    textAlign = 2,
                    textMaxLine = Int.MAX_VALUE,
                )
            )
        } else {
            holder.tvLabel.visibility = View.GONE
        }


        // In INVALID mode errorText goes into tvError; a non-empty messageText below then replaces
        // it.
        if (InputMode.Shared.getMode(field.textField?.mode ?: "normal") == InputMode.INVALID) {
            field.errorText?.let {
                holder.tvError.setText(it)
            }
        }


        // A non-empty messageText takes over tvError and is colored by mode: red for INVALID,
        // green for VALID and black otherwise. A null or empty message leaves tvError as it is.
        field.messageText?.let {
            if(it.isNotEmpty()) {
                holder.tvError.setText(field.messageText)
                val mode = field.textField?.mode ?: "normal"
                when (InputMode.Shared.getMode(mode)) {
                    InputMode.INVALID -> holder.tvError.setTextColor(Color.RED)
                    InputMode.VALID -> holder.tvError.setTextColor(Color.GREEN)
                    else -> holder.tvError.setTextColor(Color.BLACK)
                }
            }
        }


        // Focus follows textField.onFocus. A missing textField counts as false, so the EditText
        // loses focus.
        if (field.textField?.onFocus ?: false) {
            if (!holder.editText.isFocused) {
                holder.editText.requestFocus()
            }
        } else {
            if (holder.editText.isFocused) {
                holder.editText.clearFocus()
            }
        }


        // The EditText starts masked, which matches the non-activated icon state set further down.
        holder.editText.transformationMethod = PasswordTransformationMethod()
        // The last argument is true when the EditText does not show the value SDUHelper holds for
        // this screen and field id (none stored, or a recycled view), or when
        // field.updateUponReload is set.
        holder.editText.configureEditText(
            screen,
            field,
            DefaultTextProperties(
                textColor = "#de000000",
                textSize = 14f,
                    textAlign = 2,
                    textMaxLine = Int.MAX_VALUE,
            ),
            SDUHelper.getInputValue(screen, field.id)?.toString() != holder.editText.text.toString() || field.updateUponReload
        )

        // Only onTextChange does work here: it stores the current text under screen and field.id
        // and passes the same text along with inputRowId to onValueChangedListener. The unbind
        // check stops late events from writing or reporting.
        textWatcher = holder.editText.addKeyTextWatcher(
            field,
            onKeyListener,
            object : OnKeyListener {
                override fun onEventTextChange(id: String, action: Action) {
                }

                override fun onTextChange() {
                    if (unbind.not()) {
                        SDUHelper.saveInputValue(screen, field.id, holder.editText.text.toString())
                        onValueChangedListener.onValueChanged(field.id, holder.editText.text.toString(), inputRowId)
                    }
                }
            },
            onInputValidationListener,
            inputRowId
        )

        // Every touch goes through handleEditTouch, which also returns false, so the EditText
        // still processes the event itself.
        holder.editText.setOnTouchListener { view, event ->
            handleEditTouch(holder, view, event)
        }

        //focus
        holder.editText.setupFocusListener(field, onFocusListener, object : OnFocusListener {
            override fun onEventFocusChanged(id: String, action: Action) {
            }

            // Reads the focus state after it changes and redraws the border, so the border color
            // tracks focus.
            override fun onFocusChanged() {
                val hasFocus = holder.editText.hasFocus()
                updateBorder(holder.editText, hasFocus)
            }
        })

            //Handle icon
            if (field.showPasswordIconUrl.isNullOrEmpty() || field.showPasswordIconUrl?.isEmpty() ?: true) {
                // The bundled selector is used when showPasswordIconUrl is null or empty.
                holder.ivIcon.setImageDrawable(ContextCompat.getDrawable(holder.ivIcon.context, R.drawable.ic_functional_screen_input_password_selector))
            } else {
                // The same happens when only hidePasswordIconUrl is missing, so remote icons are
                // used only when both URLs are non-empty.
                if(field.hidePasswordIconUrl.isNullOrEmpty() || field.hidePasswordIconUrl?.isEmpty() ?: true) {
                    holder.ivIcon.setImageDrawable(ContextCompat.getDrawable(holder.ivIcon.context, R.drawable.ic_functional_screen_input_password_selector))
                } else {
                    // These start two independent Glide loads, each sized 18 by 13 dp converted to
                    // pixels. Whichever finishes second completes the pair, and applyPasswordIcon
                    // then installs the state list; until then nothing here sets the icon.
                    loadIconFromUrl(holder.ivIcon, field.showPasswordIconUrl!!, true, BitmapUtils.dpToPx(18f, holder.ivIcon.context), BitmapUtils.dpToPx(13f, holder.ivIcon.context))
                    loadIconFromUrl(holder.ivIcon, field.hidePasswordIconUrl!!, false, BitmapUtils.dpToPx(18f, holder.ivIcon.context), BitmapUtils.dpToPx(13f, holder.ivIcon.context))
                }
            }
        // Widens the third padding entry by 28 (13 + 15) beyond the default so text keeps clear of
        // the icon, unless the field's own padding overrides it.
        holder.editText.applyTextPadding(field.inputLabel)

        // Each tap flips the activated state. When activated, the text is shown plainly with no
        // transformation; when not, the password variation and masking come back. The icon
        // drawable switches through its activated state.
        holder.ivIcon.setOnClickListener {
            holder.ivIcon.isActivated = !holder.ivIcon.isActivated
            if (holder.ivIcon.isActivated) {
                holder.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                holder.editText.setTransformationMethod(null)
            } else {
                holder.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                holder.editText.setTransformationMethod(PasswordTransformationMethod())
            }
        }

        // Every bind starts in the hidden state, matching the PasswordTransformationMethod set
        // earlier.
        holder.ivIcon.setActivated(false)

        // A field allowing more than one line pins the icon to the bottom with bias 1.0; otherwise
        // it is centered with 0.5. A null maxLine counts as 0, so the icon is centered. The layout
        // params are changed in place.
        if (field.inputLabel.text.maxLine ?: 0 > 1) {
            val layoutParams = holder.ivIcon.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.verticalBias = 1.0f
        } else {
            val layoutParams = holder.ivIcon.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.verticalBias = 0.5f
        }

    }

    /**
     * The flag is set before any reset so that watcher callbacks cannot save or report during
     * cleanup. The stored value is kept, so the next bind shows the typed password again.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        unbind = true
        holder.view.resetView()
        holder.tvLabel.resetView()
        holder.tvError.text = null
        holder.editText.resetView()
        holder.editText.onFocusChangeListener = null
        holder.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        holder.editText.transformationMethod = null
        holder.editText.removeTextChangedListener(textWatcher)
        holder.ivIcon.isActivated = false
        holder.ivIcon.setImageDrawable(null)
        iconTargets.forEach { Glide.with(holder.ivIcon.context.applicationContext).clear(it) }
        iconTargets.clear()
        showPasswordIcon = null
        hidePasswordIcon = null
    }

    /**
     * Focus takes priority over mode, so a focused field in "invalid" mode still gets the focus
     * color. The when has no else branch, so NORMAL, VALID and INVALID are the only results
     * getMode can give.
     */
    private fun resolveBorderColor(
        mode: String,
        isFocused: Boolean
    ): String {
        if (isFocused) {
            return SettingVariables.inputPasswordBorderFocusColor
        }

        val inputMode = InputMode.Shared.getMode(mode)

        // Return the border color based on the input mode
        return when (inputMode) {
            InputMode.NORMAL -> {
                SettingVariables.inputPasswordBorderNomalColor
            }

            InputMode.VALID -> {
                SettingVariables.inputPasswordBorderValidColor
            }

            InputMode.INVALID -> {
                SettingVariables.inputPasswordBorderInvalidColor
            }
        }
    }

    /**
     * Decodes the URL as a bitmap scaled to the given pixel size and wraps it in a BitmapDrawable
     * using the view's resources. It then stores the result in the slot chosen by
     * isShowPasswordIcon and tries to install the pair.
     */
    private fun loadIconFromUrl(view: ImageView, url: String, isShowPasswordIcon: Boolean, width: Int, height: Int) {
        iconTargets += Glide.with(view.context)
            .asBitmap()
            .load(url)
            .override(width, height)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    if(isShowPasswordIcon){
                        this@InputPasswordModel.showPasswordIcon = BitmapDrawable(view.context.resources, resource)
                    } else {
                        this@InputPasswordModel.hidePasswordIcon = BitmapDrawable(view.context.resources, resource)
                    }
                    view.applyPasswordIcon()
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    /**
     * State lists match the first fitting state in order: an activated view shows the show icon
     * and any other state shows the hide icon. If either icon is still null, the current drawable
     * stays as it is.
     */
    private fun ImageView.applyPasswordIcon() {
        val showIcon = this@InputPasswordModel.showPasswordIcon
        val hideIcon = this@InputPasswordModel.hidePasswordIcon

        if (showIcon != null && hideIcon != null) {
            val stateListDrawable = StateListDrawable().apply {
                // Active state (show icon)
                addState(intArrayOf(android.R.attr.state_activated), showIcon)
                // Not active state (hide icon)
                addState(intArrayOf(-android.R.attr.state_activated), hideIcon)
            }
            this.setImageDrawable(stateListDrawable)
        }
    }

    /**
     * The field padding comes first; the fallback copies the default EditText padding with its
     * third entry enlarged to make room for the icon.
     */
    private fun TextView.applyTextPadding(baseView: BaseView) {
        applyPadding(
            baseView.padding,
            doubleArrayOf(
                getDefaultInputPasswordEdittextPadding()[0],
                getDefaultInputPasswordEdittextPadding()[1],
                getDefaultInputPasswordEdittextPadding()[2] + 13f + 15,
                getDefaultInputPasswordEdittextPadding()[3],
            ))
    }

    /**
     * The starting values are the defaults and the mode or focus color. While the EditText is
     * focused, any width, color or radius in focusBorder replaces them, and those arrays are read
     * at indices 0 to 3, so they need at least four entries.
     */
    private fun updateBorder(editText: EditText, isFocused: Boolean) {
        var borderWidth = getDefaultInputPasswordBorderWidth()
        val mode = field.textField?.mode ?: "normal"
        var borderColor = resolveBorderColor(mode, isFocused)
        var borderRadius = getDefaultInputPasswordBorderCornerRadius()

        field.textField?.focusBorder?.takeIf { isFocused }?.let { border ->
            border.width?.let {
                borderWidth = floatArrayOf(it[0].toFloat(), it[1].toFloat(), it[2].toFloat(), it[3].toFloat())
            }
            border.color?.let { borderColor = it }
            border.cornerRadius?.let {
                borderRadius = floatArrayOf(it[0].toFloat(), it[1].toFloat(), it[2].toFloat(), it[3].toFloat())
            }
        }

        // While focused, the field's own inputLabel.border is passed as null, so only the computed
        // focus values shape the border.
        editText.setupBackgroundColorAndBorder(
            field.inputLabel.backgroundColor,
            if (isFocused) null else field.inputLabel.border,
            "#00000000",
            borderWidth,
            borderColor,
            borderRadius,
            null,
            field.backgroundImage
        )
    }

    /**
     * Asks the parent not to intercept touches, for example for scrolling, while a gesture on the
     * EditText is in progress, and releases the request on ACTION_UP. Returning false leaves
     * normal EditText handling in place.
     */
    private fun handleEditTouch(holder: RowHolder, view: View, event: MotionEvent): Boolean {
        holder.editText.parent.requestDisallowInterceptTouchEvent(true)
        if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            view.parent.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }

}


// File-level defaults of this model (they stood in the decompiled InputPasswordModelKt.java).
private fun getDefaultInputPasswordBorderCornerRadius() = floatArrayOf(4.0f, 4.0f, 4.0f, 4.0f)
private fun getDefaultInputPasswordEdittextMargin() = doubleArrayOf(0.0, 4.0, 0.0, 0.0)
private fun getDefaultInputPasswordEdittextPadding() = doubleArrayOf(12.0, 8.0, 12.0, 8.0)
private fun getDefaultInputPasswordBorderWidth() = floatArrayOf(1.0f, 1.0f, 1.0f, 1.0f)
