/*
 * Renders one checkbox row of a server-driven form as an Epoxy model: bind() styles the row
 * container, the checkbox button and its label from a CheckBoxField, wires the listeners, then
 * calls setupCheckBoxLayout to set the initial state, the button drawable and the constraints. The
 * private setupFinished flag is false for all of bind, so state changes made while binding do not
 * reach the listeners; only later user toggles do. Each toggle is reported either as a
 * single-selection change or as a string value change, followed by an optional click-tracking
 * event. applyGravity turns a gravity string into ConstraintSet biases and applies the set, and
 * unbind() detaches the checked-change listener from the recycled holder and cancels a pending
 * image load.
 */
package com.garnelor.functionalscreen.modelview.input

import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.BaseViewGravity
import com.garnelor.functionalscreen.model.CheckBoxField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.scaleImageToDimension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@EpoxyModelClass
abstract class CheckBoxInputModel : EpoxyModelWithHolder<CheckBoxInputModel.RowHolder>() {

    /**
     * Supplies the label, the images, the checked and disabled state, gravity and events for the
     * row, and its id is what every listener callback reports.
     */
    @EpoxyAttribute lateinit var field: CheckBoxField
    /**
     * Passed unchanged to every listener call, so receivers can tell which input row the checkbox
     * belongs to.
     */
    @EpoxyAttribute lateinit var inputRowId: String
    @EpoxyAttribute lateinit var onClickListener: OnClickListener
    @EpoxyAttribute lateinit var onValueChangedListener: OnValueChangedListener
    @EpoxyAttribute lateinit var onInputSingleSelectedListener: OnInputSingleSelectedListener
    /**
     * Only the exact value "single" sends toggles to onInputSingleSelectedListener; null or any
     * other value sends them to onValueChangedListener.
     */
    @EpoxyAttribute var selectionType: String? = null
    /**
     * Guards the checked-change listener: it is false from the start of bind until the very end,
     * so the isChecked assignment in setupCheckBoxLayout, which runs after the listener is
     * attached, fires no callbacks.
     */
    private var setupFinished = false
    // The custom image load of the last bind, cancelled in unbind so it cannot reach a recycled row
    private var loadImagesJob: Job? = null

    val TAG: String = this::class.java.simpleName

    override fun getDefaultLayout(): Int {
        return R.layout.functional_screen_input_checkbox
    }

    /**
     * The order matters here: the listener is attached before setupCheckBoxLayout sets the initial
     * checked state, so setupFinished must be reset first and set to true only as the last step.
     */
    override fun bind(holder: RowHolder) {
        super.bind(holder)
        setupFinished = false
        // Only "fullWidth" changes the outcome (match-constraint width for the container and the
        // label), so null, "compact" or any other value all give wrap-content.
        val widthType = field.widthType ?: "compact"
        // Any value other than "left" or "right" skips both default setters below, so the defaults
        // from an earlier bind or the initial ones stay in effect.
        val imagePosition = field.imagePosition ?: "left"
        // Default label padding and checkbox gravity depend on the image position
        if (imagePosition == "left") {
            DEFAULT_CHECKBOX_LABEL_PADDING = doubleArrayOf(10.0, 0.0, 0.0, 0.0)
            DEFAULT_CHECKBOX_GRAVITY = "leftTop"
        } else if (imagePosition == "right") {
            DEFAULT_CHECKBOX_LABEL_PADDING = doubleArrayOf(0.0, 0.0, 10.0, 0.0)
            DEFAULT_CHECKBOX_GRAVITY = "rightTop"
        }

        // The row container is transparent with a #dddddd border, and its padding, margin, border
        // width and corner radius come from the getDefaultCheckboxLayout* getters.
        holder.layoutCheckBox.applyViewProperties(
            field,
            null,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(
                    if (widthType == "fullWidth") DefaultDimensionType.ConstraintLayoutMatchParent else DefaultDimensionType.WrapContent,
                    null
                ),
                height = DefaultDimension(
                    DefaultDimensionType.WrapContent,
                    null
                ),
                backgroundColor = "#00000000",
                padding = DEFAULT_CHECKBOX_LAYOUT_PADDING,
                margin = DEFAULT_CHECKBOX_LAYOUT_MARGIN,
                borderWidth = DEFAULT_CHECKBOX_LAYOUT_BORDER_WIDTH_DP,
                borderColor = "#dddddd",
                cornerRadius = DEFAULT_CHECKBOX_LAYOUT_CORNER_RADIUS
            ),
            null
        )

        // Determine which image to show initially
        val checkedImage = field.checkedImage
        // Only an explicit false picks the unchecked image; true and null both pick the checked
        // image. For example, setValue = null with defaultValue = false still styles the button
        // with checkedImage here, even though it ends up unchecked.
        val imageToShow = if (field.setValue == false) field.uncheckedImage else checkedImage

        // The button view is styled from the chosen image model with zero padding; the drawable
        // itself is set later in setupCheckBoxLayout.
        holder.checkBox.applyViewProperties(
            imageToShow,
            null,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(
                    DefaultDimensionType.WrapContent,
                    null
                ),
                height = DefaultDimension(
                    DefaultDimensionType.WrapContent,
                    null
                ),
                backgroundColor = "#00000000",
                padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                margin = DEFAULT_CHECKBOX_MARGIN,
                borderWidth = DEFAULT_CHECKBOX_BORDER_WIDTH_DP,
                borderColor = "#dddddd",
                cornerRadius = DEFAULT_CHECKBOX_CORNER_RADIUS
            ),
            null
        )

        // The label uses the padding set above by image position: 10 on the first side for "left"
        // and 10 on the third side for "right".
        holder.checkboxLabel.applyViewProperties(
            field.label,
            null,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(
                    if (widthType == "fullWidth") DefaultDimensionType.ConstraintLayoutMatchParent else DefaultDimensionType.WrapContent,
                    null
                ),
                height = DefaultDimension(
                    DefaultDimensionType.WrapContent,
                    null
                ),
                backgroundColor = "#00000000",
                padding = DEFAULT_CHECKBOX_LABEL_PADDING,
                margin = DEFAULT_CHECKBOX_MARGIN,
                borderWidth = DEFAULT_CHECKBOX_BORDER_WIDTH_DP,
                borderColor = "#dddddd",
                cornerRadius = DEFAULT_CHECKBOX_CORNER_RADIUS
            ),
            null
        )
        // A tap anywhere on the container flips an enabled checkbox, which fires the
        // checked-change listener below just as a direct tap on the box does.
        holder.layoutCheckBox.setOnClickListener {
            if (holder.checkBox.isEnabled) holder.checkBox.isChecked = !holder.checkBox.isChecked
        }

        holder.checkBox.setOnCheckedChangeListener { checkBox, isChecked ->
            if (setupFinished) {
                // In single-selection mode the raw Boolean goes to selectionChanged, so the
                // receiver can coordinate the sibling rows.
                if (selectionType != null && selectionType.equals("single")) {
                    StringBuilder()
                        .append("selectionChanged - id:")
                        .append(field.id)
                        .append(" value:")
                        .append(isChecked)

                    onInputSingleSelectedListener.selectionChanged(field.id, isChecked, inputRowId)
                } else {
                    // In multi-selection or unspecified mode the state is sent as the string
                    // "true" or "false".
                    onValueChangedListener.onValueChanged(field.id, isChecked.toString(), inputRowId)
                }

                // Only the first OnClickEvent in field.events is used, and it is reported after
                // the value callback and only when one exists.
                val onClickEvent = field.events?.find { it is OnClickEvent }
                if (onClickEvent != null) onClickListener.onClick(
                    field.id,
                    onClickEvent.action,
                    TrackClickEvent().apply {
                        baseViewId = field.id
                        baseViewType = field.type
                        // The tracking description falls back to the field id when the label or
                        // its text description is null.
                        baseViewDescription = field.label?.text?.description ?: field.id
                    },
                    (onClickEvent as OnClickEvent).tracking
                )
            }
        }

        setupCheckBoxLayout(
            holder.checkBox,
            field,
            DefaultTextProperties(
                textColor = "#de000000",
                textSize = 14f,
                textAlign = 2,
                textMaxLine = Int.MAX_VALUE
            ),
            holder.layoutCheckBox,
            holder.checkboxLabel
        )
        // From here on, checked changes come from the user and are forwarded to the listeners.
        setupFinished = true

    }

    /**
     * Runs once per bind, after the listener is attached. It sets the label text, the checked and
     * enabled state, the button drawable (custom images loaded asynchronously, or the tinted
     * built-in icons), and then builds the constraints for the container's parent and for the
     * checkbox and label inside it.
     */
    private fun setupCheckBoxLayout(
        checkbox: CheckBox,
        field: CheckBoxField,
        checkboxLabelProperties: DefaultTextProperties,
        checkBoxLayout: ConstraintLayout,
        checkboxLabel: TextView
    ) {
        // With a null label, bindLabelField is skipped and the label view keeps whatever text it
        // had before.
        field.label?.let { label ->
            checkboxLabel.bindLabelField(label, checkboxLabelProperties)
        }

        // Apply initial checked and enabled state
        field.setValue?.let { checkbox.isChecked = it } ?: checkbox.setChecked(field.defaultValue)
        // disabled = true blocks direct taps on the checkbox and the container's flip alike.
        checkbox.isEnabled = !field.disabled

        val checkedImage = field.checkedImage
        val uncheckedImage = field.uncheckedImage

        // Custom images are used only when both are present; if just one is set, the built-in
        // default icons are used instead.
        if (checkedImage != null && uncheckedImage != null) {
            // Both bitmaps are loaded off the main thread; if either load returns null the
            // coroutine ends and this branch sets no custom drawable.
            loadImagesJob = CoroutineScope(Dispatchers.Default).launch {
                val checkedBitmap =
                    SDUHelper.loadBitmap(checkbox.context, checkedImage.url) ?: return@launch
                val uncheckedBitmap =
                    SDUHelper.loadBitmap(checkbox.context, uncheckedImage.url) ?: return@launch

                val checkedScaledImage =
                    scaleImageToDimension(checkbox.context, checkedImage, checkedBitmap)
                val uncheckedScaledImage =
                    scaleImageToDimension(checkbox.context, uncheckedImage, uncheckedBitmap)

                val selectorDrawable = StateListDrawable()
                selectorDrawable.addState(
                    intArrayOf(android.R.attr.state_checked),
                    checkedScaledImage
                )
                // StateListDrawable picks the first state that matches, so the WILD_CARD entry
                // must be added after state_checked or it would hide the checked image.
                selectorDrawable.addState(StateSet.WILD_CARD, uncheckedScaledImage)

                // The drawable is assigned on the main thread because views may only be changed
                // there.
                withContext(Dispatchers.Main) {
                    checkbox.buttonDrawable = selectorDrawable
                }
            }
        } else {
            val selectorDrawable = StateListDrawable()

            val checkedDrawable = ContextCompat.getDrawable(
                checkbox.context,
                R.drawable.ic_checkbox_default_checked
            ).apply {
                // SRC_IN keeps the icon's alpha shape and replaces its color with
                // SettingVariables.checkboxTintColor; the unchecked icon is left untinted.
                this?.setColorFilter(
                    parseColorWithAlpha(
                        SettingVariables.checkboxTintColor,
                        false
                    ), PorterDuff.Mode.SRC_IN
                )
            }

            selectorDrawable.addState(
                intArrayOf(android.R.attr.state_checked),
                checkedDrawable
            )

            // Unchecked state (default)
            selectorDrawable.addState(
                StateSet.WILD_CARD,
                ContextCompat.getDrawable(checkbox.context, R.drawable.ic_checkbox_default_unchecked)
            )
            // Set synchronously, unlike the custom-image branch, so the default icons show right
            // away.
            checkbox.buttonDrawable = selectorDrawable
        }

        val imagePosition = field.imagePosition ?: "left"

        // Requires the container's parent to be a ConstraintLayout; any other parent makes this
        // cast throw.
        val checkBoxLayoutParent = checkBoxLayout.parent as ConstraintLayout
        checkbox.id = View.generateViewId()
        // The parent gets a generated id so the ConstraintSet connections below can refer to it.
        checkBoxLayoutParent.id = View.generateViewId()
        // ConstraintSet for the parent container of the checkbox layout
        ConstraintSet().apply {
            // applyTo is only called inside applyGravity, so these four edge connections reach the
            // layout only when field.gravity is non-null.
            clone(checkBoxLayoutParent)
            // Pin the checkbox layout to all edges of its parent
            connect(
                checkBoxLayout.id,
                ConstraintSet.START,
                checkBoxLayoutParent.id,
                ConstraintSet.START
            )
            connect(
                checkBoxLayout.id,
                ConstraintSet.END,
                checkBoxLayoutParent.id,
                ConstraintSet.END
            )
            connect(
                checkBoxLayout.id,
                ConstraintSet.TOP,
                checkBoxLayoutParent.id,
                ConstraintSet.TOP
            )
            connect(
                checkBoxLayout.id,
                ConstraintSet.BOTTOM,
                checkBoxLayoutParent.id,
                ConstraintSet.BOTTOM
            )

            // With all four edges pinned, the biases set by applyGravity place the container
            // inside its parent, and unknown strings fall back to CENTER.
            field.gravity?.let { gravity ->
                applyGravity(
                    checkBoxLayoutParent,
                    this,
                    checkBoxLayout.id,
                    gravity,
                    BaseViewGravity.CENTER
                )
            }
        }

        // A second ConstraintSet arranges the checkbox and the label inside the container itself,
        // which must also be a ConstraintLayout.
        val checkboxLayoutParent = checkbox.parent as ConstraintLayout
        checkbox.id = View.generateViewId()
        checkboxLayoutParent.id = View.generateViewId()

        ConstraintSet().apply {
            // Cloning after the id assignments means the set captures the current ids of the
            // checkbox and the container.
            clone(checkboxLayoutParent)

            // "right" puts the box at the end and the label before it; every other value,
            // including the "left" default, uses the opposite order.
            if (imagePosition == "right") {
                // CHECKBOX to the RIGHT of its label
                clear(checkbox.id, ConstraintSet.START)
                connect(
                    checkbox.id,
                    ConstraintSet.END,
                    checkboxLayoutParent.id,
                    ConstraintSet.END
                )
                connect(checkbox.id, ConstraintSet.TOP, checkboxLayoutParent.id, ConstraintSet.TOP)
                connect(
                    checkbox.id,
                    ConstraintSet.BOTTOM,
                    checkboxLayoutParent.id,
                    ConstraintSet.BOTTOM
                )

                // Apply gravity to the CheckBox
                val checkboxGravity =
                    checkedImage?.gravity?.takeIf { it.isNotEmpty() } ?: uncheckedImage?.gravity?.takeIf { it.isNotEmpty() } ?: DEFAULT_CHECKBOX_GRAVITY
                // applyGravity already calls applyTo here, but the later label connections take
                // effect only through the final applyGravity call for the label.
                applyGravity(
                    checkboxLayoutParent,
                    this,
                    checkbox.id,
                    checkboxGravity,
                    BaseViewGravity.LEFT_TOP
                )

                // The label is stretched between the parent's start and the checkbox's start, so
                // its width never overlaps the box.
                connect(
                    checkboxLabel.id,
                    ConstraintSet.START,
                    checkboxLayoutParent.id,
                    ConstraintSet.START
                )
                // TextView: to the LEFT of the CheckBox
                connect(
                    checkboxLabel.id,
                    ConstraintSet.END,
                    checkbox.id,
                    ConstraintSet.START
                )
                connect(
                    checkboxLabel.id,
                    ConstraintSet.TOP,
                    checkboxLayoutParent.id,
                    ConstraintSet.TOP
                )
                connect(
                    checkboxLabel.id,
                    ConstraintSet.BOTTOM,
                    checkboxLayoutParent.id,
                    ConstraintSet.BOTTOM
                )
                // Apply gravity to the TextView
                applyGravity(
                    checkboxLayoutParent,
                    this,
                    checkboxLabel.id,
                    field.label?.gravity?.takeIf { it.isNotEmpty() }
                        ?: "left",
                    BaseViewGravity.LEFT
                )
            } else {
                // Checkbox at the start, label to its end
                // CheckBox: at the START of the checkboxLayout
                connect(
                    checkbox.id,
                    ConstraintSet.START,
                    checkboxLayoutParent.id,
                    ConstraintSet.START
                )
                // Clearing END keeps the box at the start; otherwise a connection left over from
                // the XML or the "right" branch could pull it across.
                clear(checkbox.id, ConstraintSet.END)
                connect(checkbox.id, ConstraintSet.TOP, checkboxLayoutParent.id, ConstraintSet.TOP)
                connect(
                    checkbox.id,
                    ConstraintSet.BOTTOM,
                    checkboxLayoutParent.id,
                    ConstraintSet.BOTTOM
                )

                // Apply gravity to the CheckBox
                val checkboxGravity =
                    checkedImage?.gravity?.takeIf { it.isNotEmpty() } ?: uncheckedImage?.gravity?.takeIf { it.isNotEmpty() } ?: DEFAULT_CHECKBOX_GRAVITY
                // The same fallback chain applies here, but bind's default for this position is
                // "leftTop".
                applyGravity(
                    checkboxLayoutParent,
                    this,
                    checkbox.id,
                    checkboxGravity,
                    BaseViewGravity.LEFT_TOP
                )

                // TextView: to the RIGHT of the CheckBox
                connect(
                    checkboxLabel.id,
                    ConstraintSet.START,
                    checkbox.id,
                    ConstraintSet.END
                )
                // The label's end is pinned to the parent, so with the "fullWidth"
                // match-constraint width it fills the space after the box.
                connect(
                    checkboxLabel.id,
                    ConstraintSet.END,
                    checkboxLayoutParent.id,
                    ConstraintSet.END
                )
                connect(
                    checkboxLabel.id,
                    ConstraintSet.TOP,
                    checkboxLayoutParent.id,
                    ConstraintSet.TOP
                )
                connect(
                    checkboxLabel.id,
                    ConstraintSet.BOTTOM,
                    checkboxLayoutParent.id,
                    ConstraintSet.BOTTOM
                )

                // Apply gravity to the TextView
                applyGravity(
                    checkboxLayoutParent,
                    this,
                    checkboxLabel.id,
                    field.label?.gravity?.takeIf {
                        // An empty label gravity counts as missing and becomes "left", giving
                        // horizontal bias 0 and vertical bias 0.5.
                        it.isNotEmpty()
                    } ?: "left",
                    BaseViewGravity.LEFT
                )
            }
        }
    }

    /**
     * Maps a gravity string onto horizontal and vertical biases and then applies the whole
     * accumulated ConstraintSet to layout. Biases only move a view whose opposite sides are both
     * constrained, which is why callers connect all four edges first.
     */
    private fun applyGravity(
        layout: ConstraintLayout,
        constraintSet: ConstraintSet,
        viewId: Int,
        gravityString: String,
        defaultGravity: BaseViewGravity
    ) {
        // Strings that getType does not recognise resolve to defaultGravity, so every call ends in
        // one of the branches below.
        val gravity = BaseViewGravity.Shared.getType(gravityString, defaultGravity)
        when (gravity) {
            BaseViewGravity.LEFT -> {
                // Bias 0 aligns to the start or top, 1 to the end or bottom, and 0.5 centres. For
                // example, LEFT_TOP sets (0, 0) and CENTER_RIGHT sets (1, 0.5).
                constraintSet.setHorizontalBias(viewId, 0f)
                constraintSet.setVerticalBias(viewId, 0.5f) // Default vertical centering
            }

            BaseViewGravity.RIGHT -> {
                constraintSet.setHorizontalBias(viewId, 1f)
                constraintSet.setVerticalBias(viewId, 0.5f) // Default vertical centering
            }

            BaseViewGravity.CENTER -> {
                constraintSet.setHorizontalBias(viewId, 0.5f)
                constraintSet.setVerticalBias(viewId, 0.5f)
            }

            BaseViewGravity.TOP -> {
                constraintSet.setHorizontalBias(viewId, 0.5f)
                constraintSet.setVerticalBias(viewId, 0f)
            }

            BaseViewGravity.BOTTOM -> {
                constraintSet.setHorizontalBias(viewId, 0.5f)
                constraintSet.setVerticalBias(viewId, 1f)
            }

            BaseViewGravity.LEFT_TOP -> {
                constraintSet.setHorizontalBias(viewId, 0f)
                constraintSet.setVerticalBias(viewId, 0f)
            }

            BaseViewGravity.LEFT_BOTTOM -> {
                constraintSet.setHorizontalBias(viewId, 0f)
                constraintSet.setVerticalBias(viewId, 1f)
            }

            BaseViewGravity.RIGHT_TOP -> {
                constraintSet.setHorizontalBias(viewId, 1f)
                constraintSet.setVerticalBias(viewId, 0f)
            }

            BaseViewGravity.RIGHT_BOTTOM -> {
                constraintSet.setHorizontalBias(viewId, 1f)
                constraintSet.setVerticalBias(viewId, 1f)
            }

            BaseViewGravity.CENTER_TOP -> {
                constraintSet.setHorizontalBias(viewId, 0.5f)
                constraintSet.setVerticalBias(viewId, 0f)
            }

            BaseViewGravity.CENTER_BOTTOM -> {
                constraintSet.setHorizontalBias(viewId, 0.5f)
                constraintSet.setVerticalBias(viewId, 1f)
            }

            BaseViewGravity.CENTER_LEFT -> {
                constraintSet.setHorizontalBias(viewId, 0f)
                constraintSet.setVerticalBias(viewId, 0.5f)
            }

            BaseViewGravity.CENTER_RIGHT -> {
                constraintSet.setHorizontalBias(viewId, 1f)
                constraintSet.setVerticalBias(viewId, 0.5f)
            }
        }

        // Applies every constraint added to this set so far, not only the two biases, so repeated
        // calls re-apply the whole set to the layout.
        constraintSet.applyTo(layout)
    }

    /**
     * Runs when Epoxy recycles the row; the views are reset so the next model binds onto a neutral
     * holder.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.layoutCheckBox.resetView()
        holder.checkBox.resetView()
        // Detaches the listener so later toggles on the reused CheckBox no longer call this
        // model's listeners; the container's click listener is not cleared here and stays until
        // the next bind replaces it.
        holder.checkBox.setOnCheckedChangeListener(null)
        loadImagesJob?.cancel()
        holder.checkboxLabel.resetView()
    }

    /**
     * Holds the three views of the row layout, looked up through bindView by their ids: the
     * container, the checkbox and its label.
     */
    class RowHolder : KotlinHolder() {
        val layoutCheckBox: ConstraintLayout by bindView(R.id.layoutCheckbox)
        val checkBox: android.widget.CheckBox by bindView(R.id.checkbox)
        val checkboxLabel: TextView by bindView(R.id.tvCheckbox)
    }
}
