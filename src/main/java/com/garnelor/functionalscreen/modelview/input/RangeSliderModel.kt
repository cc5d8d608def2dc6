/*
 * Renders a server-described range slider field as an Epoxy model. The model stores the field and
 * its listeners, hands them to its holder on bind, and asks the holder to clear its views on
 * unbind. The holder first styles the container and slider: it sets the bounds, the step, the
 * colours and the two thumb values. It then binds the description, the min and max labels, the
 * tick labels and the side images. While the user drags, a change listener reports both thumb
 * values on every change and fires the field's input-value-change action at most once per debounce
 * window. A touch listener restarts that window when a drag starts and always fires the action on
 * release, and lastValueChangeEventTriggered is the state the two listeners share.
 */
package com.garnelor.functionalscreen.modelview.input

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.util.StateSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.RangeSlider
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.bindSliderDisplay
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.extensions.bindLabel
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.LayoutBehaviour
import com.garnelor.functionalscreen.model.OnInputValueChangeEvent
import com.garnelor.functionalscreen.model.RangeSliderField
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.setupInputLayout
import com.garnelor.functionalscreen.updateSliderDisplay
import com.garnelor.functionalscreen.util.BitmapUtils
import java.util.Calendar

/**
 * Epoxy generates a concrete subclass of this abstract model with a setter for each
 * EpoxyAttribute. All five attributes are lateinit, so each must be set before bind runs, or
 * reading it throws UninitializedPropertyAccessException.
 */
@EpoxyModelClass
abstract class RangeSliderModel:
    EpoxyModelWithHolder<RangeSliderModel.RangeSliderHolder>() {

    /**
     * Taken from the runtime class, so an instance of the generated subclass reports that
     * subclass's simple name rather than RangeSliderModel.
     */
    val TAG = this::class.java.simpleName

    /**
     * Holds the whole slider configuration: bounds, step, colours, labels, images, initial values
     * and events. The holder reads all of it.
     */
    @EpoxyAttribute
    lateinit var field: RangeSliderField

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    @EpoxyAttribute
    lateinit var onValueChangedListener: OnValueChangedListener

    /**
     * Passed unchanged to onValueChanged, so whoever receives the values can tell which input row
     * they came from.
     */
    @EpoxyAttribute
    lateinit var inputRowId: String

    @EpoxyAttribute
    lateinit var onInputValueChangedListener: OnInputValueChangedListener

    /**
     * Passes every attribute in one call, so a recycled holder overwrites all of its previous
     * values before any view is touched.
     */
    override fun bind(holder: RangeSliderHolder) {
        super.bind(holder)
        holder.bind(field, onClickListener, onValueChangedListener, inputRowId, onInputValueChangedListener)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.functional_screen_range_slider
    }

    /**
     * Clearing the views also detaches the change listener, so a recycled slider stops reporting
     * to this model's listeners.
     */
    override fun unbind(holder: RangeSliderHolder) {
        super.unbind(holder)
        holder.clearViews()
    }

    /**
     * Keeps its own copies of the model's attributes because the slider listener lambdas read
     * these holder fields when they run, not when they are created.
     */
    class RangeSliderHolder : KotlinHolder() {
        val TAG = RangeSliderHolder::class.java.simpleName

        lateinit var field: RangeSliderField
        lateinit var onClickListener: OnClickListener
        lateinit var onValueChangedListener: OnValueChangedListener
        lateinit var inputRowId: String
        lateinit var onInputValueChangedListener: OnInputValueChangedListener
        /**
         * Kept as a field so clearViews removes exactly the instance that bindSlider added.
         * Calling clearViews before any bind would throw, because this field is lateinit.
         */
        lateinit var onChangeListener : RangeSlider.OnChangeListener

        /**
         * Epoch milliseconds of the last fired input-value-change action, or of the last drag
         * start. It starts at 0, so the first change outside a drag passes any debounce that is
         * smaller than the current epoch time.
         */
        var lastValueChangeEventTriggered : Long = 0L

        val clSlider: ViewGroup by bindView(R.id.clSlider)
        val slider: RangeSlider by bindView(R.id.slider)
        val tvDescription: TextView by bindView(R.id.tvDescription)
        val tvDisplay: TextView by bindView(R.id.tvDisplay)
        val tvMin: TextView by bindView(R.id.tvMin)
        val tvMax: TextView by bindView(R.id.tvMax)
        val ivLeft: SimpleDraweeView by bindView(R.id.ivLeft)
        val ivRight: SimpleDraweeView by bindView(R.id.ivRight)
        val llTickLabels: LinearLayout by bindView(R.id.llTickLabels)

        /**
         * Passed to bindLabel as the default text properties for the description. The min and max
         * labels use a separate object with the same values.
         */
        val defaultDescriptionProperties:DefaultTextProperties = DefaultTextProperties("#8f000000",12f, 2, Int.MAX_VALUE)
        val defaultMinMaxProperties :DefaultTextProperties = DefaultTextProperties("#8f000000",12f, 2, Int.MAX_VALUE)
        /**
         * Both side images use this one object, with a fixed size of 24 for width and height. The
         * getImage* helpers run once, when the holder is constructed, not on every bind.
         */
        val defaultImageProperties : DefaultProperties = DefaultProperties(
            width= DefaultDimension(DefaultDimensionType.FixedValue, 24),
            height = DefaultDimension(DefaultDimensionType.FixedValue, 24),
            padding = DEFAULT_RANGE_SLIDER_IMAGE_PADDING,
            margin = DEFAULT_RANGE_SLIDER_IMAGE_MARGIN,
            borderWidth = DEFAULT_RANGE_SLIDER_IMAGE_BORDER_WIDTH_DP,
            cornerRadius = DEFAULT_RANGE_SLIDER_IMAGE_CORNER_RADIUS,
            backgroundColor = "#00000000",
            borderColor = "#dddddd",
        )

        /**
         * Stores every argument before running the bind steps, because bindSlider creates
         * listeners that call onValueChangedListener, onInputValueChangedListener and inputRowId.
         */
        fun bind(
            field: RangeSliderField,
            onClickListener: OnClickListener,
            onValueChangedListener: OnValueChangedListener,
            inputRowId: String,
            onInputValueChangedListener: OnInputValueChangedListener
        ) {

            this.field = field
            this.onClickListener = onClickListener
            this.onValueChangedListener = onValueChangedListener
            this.inputRowId  = inputRowId
            this.onInputValueChangedListener = onInputValueChangedListener

            bindSlider()

            bindLabels()

            bindImages()
        }

        /**
         * A side shows its image only when that side has no text label. For example, if both
         * leftLabel and leftImage are set, ivLeft is hidden and tvMin shows the label. If the
         * field has no backgroundColor, the images fall back to a transparent one.
         */
        private fun bindImages() {
            if (field.leftLabel == null && field.leftImage!=null){
                ivLeft.visibility = View.VISIBLE
                ivLeft.applyViewProperties(
                    field = field.leftImage!!,
                    onClickListener = onClickListener,
                    defaultProperties = defaultImageProperties,
                    parentBackgroundColor = field.backgroundColor?:"#00000000"
                )
                ivLeft.bindImageFieldWithLabelAndScale(field.leftImage!!,
                    null, ImageView.ScaleType.CENTER_INSIDE)
            }else{
                ivLeft.visibility = View.GONE
            }

            if (field.rightLabel == null && field.rightImage != null){
                ivRight.visibility = View.VISIBLE
                ivRight.applyViewProperties(
                    field = field.rightImage!!,
                    onClickListener = onClickListener,
                    defaultProperties = defaultImageProperties,
                    parentBackgroundColor = field.backgroundColor?:"#00000000"
                )
                ivRight.bindImageFieldWithLabelAndScale(field.rightImage!!, null, ImageView.ScaleType.CENTER_INSIDE)
            }else{
                ivRight.visibility = View.GONE
            }
        }

        /**
         * Each label's else branch clears the text and hides the view, so a recycled holder never
         * shows the previous field's text.
         */
        private fun bindLabels() {
            // The description is shown only when the label exists and its text description is
            // non-empty. A label object with blank text is treated the same as no label.
            if (field.label != null && !field.label!!.text?.description.isNullOrEmpty()) {
                tvDescription.applyViewProperties(
                    field.label,
                    onClickListener,
                    defaultProperties = DefaultProperties(
                        width = DefaultDimension(
                            type = DefaultDimensionType.WrapContent
                        ),
                        height = DefaultDimension(type = DefaultDimensionType.WrapContent),
                        padding = DEFAULT_RANGE_SLIDER_DESCRIPTION_PADDING,
                        margin = DEFAULT_RANGE_SLIDER_DESCRIPTION_MARGIN,
                        borderWidth = DEFAULT_RANGE_SLIDER_DESCRIPTION_BORDER_WIDTH_DP,
                        cornerRadius = DEFAULT_RANGE_SLIDER_DESCRIPTION_CORNER_RADIUS,
                        backgroundColor = "#00000000",
                        borderColor = "#dddddd",
                    )
                )

                tvDescription.bindLabel(field.label!!, defaultDescriptionProperties)
                tvDescription.visibility = View.VISIBLE
            } else {
                tvDescription.text = ""
                tvDescription.visibility = View.GONE
            }

            // Copied to a local val so the null check smart-casts and the calls below need no !!.
            val leftLabel = field.leftLabel
            if (leftLabel != null) {
                tvMin.applyViewProperties(
                    leftLabel,
                    onClickListener,
                    defaultProperties = DefaultProperties(
                        width = DefaultDimension(
                            type = DefaultDimensionType.WrapContent
                        ),
                        height = DefaultDimension(type = DefaultDimensionType.WrapContent),
                        padding = DEFAULT_RANGE_SLIDER_MIN_MAX_PADDING,
                        margin = DEFAULT_RANGE_SLIDER_MIN_MAX_MARGIN,
                        borderWidth = DEFAULT_RANGE_SLIDER_MIN_MAX_BORDER_WIDTH_DP,
                        cornerRadius = DEFAULT_RANGE_SLIDER_MIN_MAX_CORNER_RADIUS,
                        backgroundColor = "#00000000",
                        borderColor = "#dddddd",
                    )
                )
                tvMin.bindLabel(leftLabel, defaultMinMaxProperties)
                tvMin.visibility = View.VISIBLE
            } else {
                tvMin.text = ""
                tvMin.visibility = View.GONE
            }

            // Uses the same min/max defaults as tvMin, so the labels at both ends of the track get
            // identical fallback padding, margin and border.
            val rightLabel = field.rightLabel
            if (rightLabel != null) {
                tvMax.applyViewProperties(
                    rightLabel,
                    onClickListener,
                    defaultProperties = DefaultProperties(
                        width = DefaultDimension(
                            type = DefaultDimensionType.WrapContent
                        ),
                        height = DefaultDimension(type = DefaultDimensionType.WrapContent),
                        padding = DEFAULT_RANGE_SLIDER_MIN_MAX_PADDING,
                        margin = DEFAULT_RANGE_SLIDER_MIN_MAX_MARGIN,
                        borderWidth = DEFAULT_RANGE_SLIDER_MIN_MAX_BORDER_WIDTH_DP,
                        cornerRadius = DEFAULT_RANGE_SLIDER_MIN_MAX_CORNER_RADIUS,
                        backgroundColor = "#00000000",
                        borderColor = "#dddddd",
                    )
                )
                tvMax.bindLabel(rightLabel, defaultMinMaxProperties)
                tvMax.visibility = View.VISIBLE
            } else {
                tvMax.text = ""
                tvMax.visibility = View.GONE
            }

            // Old tick views are removed before setupInputLayout runs, so rebinding replaces the
            // ticks instead of adding to them. Every tick gets the same weight of 1 in a
            // horizontal layout with percent layout behaviour.
            if (!field.tickLabels.isNullOrEmpty()) {
                llTickLabels.visibility = View.VISIBLE
                llTickLabels.removeAllViews()

                llTickLabels.setupInputLayout(field.tickLabels!!, "HORIZONTAL", null,
                    defaultProperties = DefaultProperties(
                        width = DefaultDimension(
                            type = DefaultDimensionType.Weight,
                            value = 1
                        ),
                        height = DefaultDimension(type = DefaultDimensionType.WrapContent),
                    padding = DEFAULT_RANGE_SLIDER_TICK_LABEL_PADDING,
                        margin = DEFAULT_RANGE_SLIDER_TICK_LABEL_MARGIN,
                        borderWidth = DEFAULT_RANGE_SLIDER_TICK_LABEL_BORDER_WIDTH_DP,
                        cornerRadius = DEFAULT_RANGE_SLIDER_TICK_LABEL_CORNER_RADIUS,
                        backgroundColor = "#00000000",
                        borderColor = "#dddddd",
                    layoutBehaviour = LayoutBehaviour.PERCENT),
                    onClickListener)
            } else {
                llTickLabels.visibility = View.GONE
            }
        }

        private fun bindSlider() {
            // The container spans the parent's width and wraps its height unless the field's own
            // properties override these defaults.
            clSlider.applyViewProperties(
                field,
                onClickListener,
                defaultProperties = DefaultProperties(
                    width = DefaultDimension(
                        type = DefaultDimensionType.MatchParent
                    ),
                    height = DefaultDimension(type = DefaultDimensionType.WrapContent),
                    padding = DEFAULT_RANGE_SLIDER_LAYOUT_PADDING,
                    margin = DEFAULT_RANGE_SLIDER_LAYOUT_MARGIN,
                    borderWidth = DEFAULT_RANGE_SLIDER_LAYOUT_BORDER_WIDTH_DP,
                    cornerRadius = DEFAULT_RANGE_SLIDER_LAYOUT_CORNER_RADIUS,
                    backgroundColor = "#00000000",
                    borderColor = "#dddddd",
                )
            )
            // Bounds and step are set before slider.values further down. Material's slider
            // requires each value to lie inside valueFrom to valueTo and on the step grid, and it
            // rejects values that do not.
            slider.valueFrom = field.minValue.toFloat()
            slider.valueTo = field.maxValue.toFloat()
            slider.stepSize = field.step.toFloat()

            // Both the track height and the thumb radius below default to 10 dp when the field has
            // no value, and dpToPx converts them to pixels for this slider's context.
            val trackHeight = field.track?.height ?: 10.0
            slider.trackHeight = BitmapUtils.dpToPx(trackHeight.toFloat(), slider.context)

            // A null or empty colour string falls back to a fixed default. The WILD_CARD state set
            // applies the one colour in every view state, such as pressed, focused or disabled.
            val activeColor = if (!field.track?.colorActive.isNullOrEmpty()) field.track!!.colorActive!! else "#7d3985"
            val trackActiveColor = ColorStateList(
                arrayOf( StateSet.WILD_CARD ),
                intArrayOf(activeColor.parseColorWithAlpha(true))
            )
            slider.trackActiveTintList = trackActiveColor

            val inactiveColor = if (!field.track?.colorInactive.isNullOrEmpty()) field.track!!.colorInactive!! else "#7d398525"
            val trackInactiveColor = ColorStateList(
                arrayOf( StateSet.WILD_CARD ),
                intArrayOf(inactiveColor.parseColorWithAlpha(true))
            )
            slider.trackInactiveTintList = trackInactiveColor

            val thumbColor = if (!field.thumb?.color.isNullOrEmpty()) field.thumb!!.color!! else "#a5c711"
            val thumbCl = ColorStateList(arrayOf( StateSet.WILD_CARD ),
                intArrayOf(thumbColor.parseColorWithAlpha(true)))
            slider.thumbTintList = thumbCl

            slider.thumbRadius = BitmapUtils.dpToPx((field.thumb?.radius ?: 10.0).toFloat(), slider.context)

            // A setValue map takes priority only when it holds both keys. These are the same keys
            // the change listener sends to onValueChanged. In every other case, the field's
            // selectedMinValue and selectedMaxValue become the two thumbs.
            when {
                field.setValue != null && field.setValue is HashMap<*, *> -> {
                    val setValue = field.setValue as HashMap<*, *>
                    // The stored values are only used when both bounds are present
                    if (setValue.containsKey("selectedMinValue") && setValue.containsKey("selectedMaxValue")) {
                        slider.values = mutableListOf(
                            setValue["selectedMinValue"] as Float,
                            setValue["selectedMaxValue"] as Float
                        )
                    } else {
                        slider.values = mutableListOf(
                            field.selectedMinValue.toFloat(),
                            field.selectedMaxValue.toFloat()
                        )
                    }
                }
                else -> {
                    slider.values = mutableListOf(
                        field.selectedMinValue.toFloat(),
                        field.selectedMaxValue.toFloat()
                    )
                }
            }

            // Label behaviour changes only when floatingLabel is present. Without it, the slider
            // keeps whatever behaviour it already had.
            field.floatingLabel?.let {
                when {
                    it.show -> slider.labelBehavior = LabelFormatter.LABEL_FLOATING
                    else -> slider.labelBehavior = LabelFormatter.LABEL_GONE
                }
            }

            // The format string goes to String.format with the thumb value in the default locale.
            // For example, "%.1f" applied to 4.0f gives "4.0".
            field.floatingLabel?.format?.let {
                slider.setLabelFormatter { value: Float -> format(it, value) }
            } ?: slider.setLabelFormatter(null)

            // Until the first change arrives, the display is filled with the selected values
            // of the two thumbs.
            field.bindSliderDisplay(tvDisplay, onClickListener)
            field.updateSliderDisplay(tvDisplay, slider.values[0], slider.values[1])

            // This listener is added only after slider.values has been set above, so the initial
            // values do not report back. It ignores the fromUser flag, so later changes made in
            // code do report, sending both thumbs as a map on every change.
            onChangeListener = RangeSlider.OnChangeListener { rangeSlider, _, _ ->
                onValueChangedListener.onValueChanged(field.id, hashMapOf("selectedMinValue" to rangeSlider.values[0],"selectedMaxValue" to rangeSlider.values[1]), inputRowId)
                field.updateSliderDisplay(tvDisplay, rangeSlider.values[0], rangeSlider.values[1])
                val events = field.events
                (events?.firstOrNull { it is OnInputValueChangeEvent } as? OnInputValueChangeEvent)?.let {inputValueChangeEvent ->
                    val currentTime = Calendar.getInstance().timeInMillis
                    // The timestamp moves only when the action fires. With a debounce of 300 and a
                    // last firing at 600, a change at 1000 fires, a change at 1200 is skipped
                    // because 200 is below 300, and a change at 1300 fires.
                    if (currentTime - lastValueChangeEventTriggered >= inputValueChangeEvent.debounce) {
                        inputValueChangeEvent.hapticFeedback?.let { feedbackEffect ->
                            SDUHelper.performHapticFeedback(rangeSlider.context, feedbackEffect)
                        }
                        onInputValueChangedListener.onInputValueChanged(field.id, inputValueChangeEvent.action)
                        lastValueChangeEventTriggered = currentTime
                    }
                }
            }
            slider.addOnChangeListener(onChangeListener)

            // The touch listener shares the timestamp with the change listener. Both clocks read
            // epoch milliseconds, so their values can be compared directly.
            slider.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
                @SuppressLint("RestrictedApi")
                override fun onStartTrackingTouch(slider: RangeSlider) {
                    // Resetting the timestamp at drag start makes the first change of a drag wait
                    // a full debounce window before the action fires.
                    lastValueChangeEventTriggered = System.currentTimeMillis()
                }

                @SuppressLint("RestrictedApi")
                override fun onStopTrackingTouch(slider: RangeSlider) {
                    // On release, the action and any haptic feedback fire without a debounce
                    // check, so the value the thumb settles on is always reported.
                    val events = field.events
                    (events?.firstOrNull { it is OnInputValueChangeEvent } as? OnInputValueChangeEvent)?.let {inputValueChangeEvent ->
                        val currentTime = Calendar.getInstance().timeInMillis
                        inputValueChangeEvent.hapticFeedback?.let { feedbackEffect ->
                            SDUHelper.performHapticFeedback(slider.context, feedbackEffect)
                        }
                        onInputValueChangedListener.onInputValueChanged(field.id, inputValueChangeEvent.action)
                        lastValueChangeEventTriggered = currentTime
                    }
                }
            })
        }

        /**
         * Formats with the device's default locale, so the decimal separator follows the user's
         * language settings.
         */
        private fun format (format : String, value : Float) : String {
            return String.format(format, value)
        }

        /**
         * Clears each bound view and detaches the change listener stored in onChangeListener.
         * The slider's touch listeners are detached as well.
         */
        fun clearViews(){
            clSlider.resetView()
            tvDescription.resetView()
            tvDisplay.resetView()
            tvMin.resetView()
            tvMax.resetView()
            slider.removeOnChangeListener(onChangeListener)
            slider.clearOnSliderTouchListeners()
        }
    }
}


// File-level defaults of this model (they stood in the decompiled RangeSliderModelKt.java).
private val DEFAULT_RANGE_SLIDER_LAYOUT_PADDING = doubleArrayOf(12.0, 10.0, 12.0, 10.0)
private val DEFAULT_RANGE_SLIDER_LAYOUT_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_RANGE_SLIDER_LAYOUT_BORDER_WIDTH_DP = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RANGE_SLIDER_LAYOUT_CORNER_RADIUS = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RANGE_SLIDER_DESCRIPTION_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_RANGE_SLIDER_DESCRIPTION_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 5.0)
private val DEFAULT_RANGE_SLIDER_DESCRIPTION_BORDER_WIDTH_DP = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RANGE_SLIDER_DESCRIPTION_CORNER_RADIUS = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RANGE_SLIDER_MIN_MAX_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_RANGE_SLIDER_MIN_MAX_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_RANGE_SLIDER_MIN_MAX_BORDER_WIDTH_DP = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RANGE_SLIDER_MIN_MAX_CORNER_RADIUS = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RANGE_SLIDER_TICK_LABEL_PADDING = doubleArrayOf(0.0, 5.0, 0.0, 5.0)
private val DEFAULT_RANGE_SLIDER_TICK_LABEL_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_RANGE_SLIDER_TICK_LABEL_BORDER_WIDTH_DP = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RANGE_SLIDER_TICK_LABEL_CORNER_RADIUS = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RANGE_SLIDER_IMAGE_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_RANGE_SLIDER_IMAGE_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_RANGE_SLIDER_IMAGE_BORDER_WIDTH_DP = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RANGE_SLIDER_IMAGE_CORNER_RADIUS = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
