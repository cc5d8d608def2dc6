/*
 * Renders one server-described slider input inside an Epoxy list and reports changes to its value.
 * The model receives the field description, the row id and three listeners as Epoxy attributes,
 * and passes them to its holder on bind. The holder stores them and styles its views in order:
 * first the container and slider, then the description, end labels and tick labels, then the end
 * images. Every slider change goes to the value listener. The field's first
 * OnInputValueChangeEvent also drives a debounced action call with optional haptic feedback, plus
 * one final call when the touch ends. unbind resets the views and detaches the change listener, so
 * a recycled holder stops reporting for the old field.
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
import com.google.android.material.slider.Slider
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.bindSliderDisplay
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.LayoutBehaviour
import com.garnelor.functionalscreen.model.OnInputValueChangeEvent
import com.garnelor.functionalscreen.model.ValueSliderField
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.setupInputLayout
import com.garnelor.functionalscreen.updateValueDisplay
import com.garnelor.functionalscreen.util.BitmapUtils
import java.util.Calendar

@EpoxyModelClass
abstract class ValueSliderModel : EpoxyModelWithHolder<ValueSliderModel.ValueSliderHolder>() {

    val TAG = javaClass.simpleName

    /**
     * Passed to every styled child, so taps on the container, labels, images and tick labels all
     * reach the same listener.
     */
    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    @EpoxyAttribute
    lateinit var field: ValueSliderField

    /**
     * Row identifier forwarded unchanged with every value change, so the receiver can tell which
     * row a value belongs to.
     */
    @EpoxyAttribute
    lateinit var inputRowId: String

    /**
     * Receives every value the slider reports, with no debounce.
     */
    @EpoxyAttribute
    lateinit var onValueChangedListener: OnValueChangedListener

    /**
     * Receives the action of the field's OnInputValueChangeEvent, subject to that event's debounce
     * during a drag.
     */
    @EpoxyAttribute
    lateinit var onInputValueChangedListener: OnInputValueChangedListener

    override fun bind(holder: ValueSliderHolder) {
        // Logs the value the holder will show; setValue wins over selectedValue when it is
        // present.
        val sliderValue = field.setValue ?: field.selectedValue
        android.util.Log.d(TAG, "bind() - selectedValue: $sliderValue")
        super.bind(holder)
        // Hands all attributes to the holder, which keeps its own copies so that its slider
        // callbacks read the most recently bound field.
        holder.bind(field, onClickListener, onValueChangedListener, inputRowId, onInputValueChangedListener)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.functional_screen_value_slider
    }

    override fun unbind(holder: ValueSliderHolder) {
        super.unbind(holder)
        // Runs after the base unbind. The holder detaches its change listener here, so later value
        // changes on the recycled view do not reach this field's listeners.
        holder.unbind()
    }

    /**
     * Holds the views of one slider row. The lateinit fields are filled by bind and read later by
     * the slider callbacks, so they always reflect the last bound field.
     */
    class ValueSliderHolder : KotlinHolder() {

        val TAG = this::class.java.simpleName
        val clSlider by bindView<ViewGroup>(R.id.clSlider)
        val slider by bindView<Slider>(R.id.slider)
        val tvDescription by bindView<TextView>(R.id.tvDescription)
        val tvDisplay by bindView<TextView>(R.id.tvDisplay)
        val tvLeft by bindView<TextView>(R.id.tvMin)
        val tvRight by bindView<TextView>(R.id.tvMax)
        val ivLeft by bindView<SimpleDraweeView>(R.id.ivLeft)
        val ivRight by bindView<SimpleDraweeView>(R.id.ivRight)
        val llTickLabels by bindView<LinearLayout>(R.id.llTickLabels)

        lateinit var field: ValueSliderField
        lateinit var onClickListener: OnClickListener
        lateinit var onValueChangedListener: OnValueChangedListener
        lateinit var inputRowId: String
        /**
         * Time in epoch milliseconds of the last touch start or the last action dispatch;
         * onSliderValueChanged measures the debounce from it.
         */
        var lastValueChangeEventTriggered: Long = 0
        /**
         * Kept so that unbind can remove exactly the listener that bind added.
         */
        lateinit var onChangeListener: Slider.OnChangeListener
        lateinit var onInputValueChangedListener: OnInputValueChangedListener

        /**
         * Fallback text style for the description when the label field leaves values unset. A
         * maxLines of Integer.MAX_VALUE means the text is never cut off by line count.
         */
        val defaultDescriptionProperties = DefaultTextProperties(
            textColor = "#8f000000",
            textSize = 12f,
            textAlign = View.TEXT_ALIGNMENT_TEXT_START,
            textMaxLine = Integer.MAX_VALUE
        )
        val defaultMinMaxProperties = DefaultTextProperties(
            textColor = "#8f000000",
            textSize = 12f,
            textAlign = View.TEXT_ALIGNMENT_TEXT_START,
            textMaxLine = Integer.MAX_VALUE
        )

        /**
         * Built once per holder, so the getter values it captures at construction are reused for
         * every bind. The end images default to a fixed 24 by 24 size.
         */
        val defaultImageProperties = DefaultProperties(
            width = DefaultDimension(DefaultDimensionType.FixedValue, 24),
            height = DefaultDimension(DefaultDimensionType.FixedValue, 24),
            backgroundColor = "#00000000",
            padding = DEFAULT_VALUE_SLIDER_IMAGE_PADDING,
            margin = DEFAULT_VALUE_SLIDER_IMAGE_MARGIN,
            borderWidth = DEFAULT_VALUE_SLIDER_IMAGE_BORDER_WIDTH_DP,
            borderColor = "#dddddd",
            cornerRadius = DEFAULT_VALUE_SLIDER_IMAGE_CORNER_RADIUS
        )

        fun bind(
            field: ValueSliderField,
            onClickListener: OnClickListener,
            onValueChangedListener: OnValueChangedListener,
            inputRowId: String,
            onInputValueChangedListener: OnInputValueChangedListener
        ) {
            this.field = field
            this.onClickListener = onClickListener
            this.onValueChangedListener = onValueChangedListener
            this.inputRowId = inputRowId
            this.onInputValueChangedListener = onInputValueChangedListener

            // The slider is styled first and the images last; bindImages shows an end picture only
            // where bindLabels has no label to show.
            bindSlider()

            bindLabels()

            bindImages()
        }

        private fun bindImages() {
            // An end label takes precedence over an end image: the image shows only when the
            // matching label is null, so a field with both shows text on that side.
            if (field.leftLabel == null && field.leftImage != null) {
                ivLeft.visibility = View.VISIBLE
                applyViewProperties(
                    view = ivLeft,
                    field = field.leftImage,
                    onClickListener = onClickListener,
                    defaultProperties = defaultImageProperties,
                    parentBackgroundColor = field.backgroundColor ?: "#00000000",
                    inheritBackground = false
                )
                // Scale type falls back to CENTER_INSIDE, which keeps the whole picture visible
                // within the default 24 by 24 box.
                ivLeft.bindImageFieldWithLabelAndScale(field.leftImage!!, null, ImageView.ScaleType.CENTER_INSIDE)
            } else {
                // Hidden explicitly, so a recycled holder does not keep showing the previous
                // field's picture.
                ivLeft.visibility = View.GONE
            }

            if (field.rightLabel == null && field.rightImage != null) {
                ivRight.visibility = View.VISIBLE
                applyViewProperties(
                    view = ivRight,
                    field = field.rightImage,
                    onClickListener = onClickListener,
                    defaultProperties = defaultImageProperties,
                    parentBackgroundColor = field.backgroundColor ?: "#00000000",
                    inheritBackground = false
                )
                ivRight.bindImageFieldWithLabelAndScale(field.rightImage!!, null, ImageView.ScaleType.CENTER_INSIDE)
            } else {
                ivRight.visibility = View.GONE
            }
        }

        private fun bindLabels() {
            // A description is shown only when the label's text description is non-empty; a null
            // label, a null text or an empty string all hide the view.
            if (!field.label?.text?.description.isNullOrEmpty()) {
                applyViewProperties(
                    view = tvDescription,
                    field = field.label,
                    onClickListener = onClickListener,
                    defaultProperties = DefaultProperties(
                        width = DefaultDimension(DefaultDimensionType.WrapContent, null),
                        height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                        backgroundColor = "#00000000",
                        padding = getDescriptionPadding(),
                        margin = getDescriptionMargin(),
                        borderWidth = getDescriptionBorderWidthDp(),
                        borderColor = "#dddddd",
                        cornerRadius = getDescriptionCornerRadius()
                    ),
                    parentBackgroundColor = null,
                    inheritBackground = false
                )
                tvDescription.bindLabelField(
                    field = field.label!!,
                    defaultTextProperties = defaultDescriptionProperties
                )
                tvDescription.visibility = View.VISIBLE
            } else {
                // Clearing the text before hiding stops a recycled view from carrying the previous
                // field's description.
                tvDescription.text = ""
                tvDescription.visibility = View.GONE
            }

            // Unlike the description, an end label shows whenever its label object exists, even if
            // its text is empty.
            if (field.leftLabel != null) {
                applyViewProperties(
                    view = tvLeft,
                    field = field.leftLabel,
                    onClickListener = onClickListener,
                    defaultProperties = DefaultProperties(
                        width = DefaultDimension(DefaultDimensionType.WrapContent, null),
                        height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                        backgroundColor = "#00000000",
                        padding = DEFAULT_VALUE_SLIDER_MIN_MAX_PADDING,
                        margin = DEFAULT_VALUE_SLIDER_MIN_MAX_MARGIN,
                        borderWidth = DEFAULT_VALUE_SLIDER_MIN_MAX_BORDER_WIDTH_DP,
                        borderColor = "#dddddd",
                        cornerRadius = DEFAULT_VALUE_SLIDER_MIN_MAX_CORNER_RADIUS
                    ),
                    parentBackgroundColor = null,
                    inheritBackground = false
                )
                tvLeft.bindLabelField(
                    field = field.leftLabel!!,
                    defaultTextProperties = defaultMinMaxProperties
                )
                tvLeft.visibility = View.VISIBLE
            } else {
                tvLeft.text = ""
                tvLeft.visibility = View.GONE
            }

            if (field.rightLabel != null) {
                applyViewProperties(
                    view = tvRight,
                    field = field.rightLabel,
                    onClickListener = onClickListener,
                    defaultProperties = DefaultProperties(
                        width = DefaultDimension(DefaultDimensionType.WrapContent, null),
                        height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                        backgroundColor = "#00000000",
                        padding = DEFAULT_VALUE_SLIDER_MIN_MAX_PADDING,
                        margin = DEFAULT_VALUE_SLIDER_MIN_MAX_MARGIN,
                        borderWidth = DEFAULT_VALUE_SLIDER_MIN_MAX_BORDER_WIDTH_DP,
                        borderColor = "#dddddd",
                        cornerRadius = DEFAULT_VALUE_SLIDER_MIN_MAX_CORNER_RADIUS
                    ),
                    parentBackgroundColor = null,
                    inheritBackground = false
                )
                tvRight.bindLabelField(
                    field = field.rightLabel!!,
                    defaultTextProperties = defaultMinMaxProperties
                )
                tvRight.visibility = View.VISIBLE
            } else {
                tvRight.text = ""
                tvRight.visibility = View.GONE
            }

            // A null tick-label list and an empty one both hide the row.
            if (field.tickLabels == null || field.tickLabels!!.isEmpty()) {
                llTickLabels.visibility = View.GONE
            } else {
                llTickLabels.visibility = View.VISIBLE
                // Children are removed first because setupInputLayout adds views, and a reused
                // holder would otherwise stack a second set of tick labels.
                llTickLabels.removeAllViews()
                // Each tick label gets weight 1 in a horizontal row, so n labels share the width
                // equally; with 5 labels, each takes a fifth.
                llTickLabels.setupInputLayout(
                    fields = field.tickLabels!!,
                    orientation = "HORIZONTAL",
                    null,
                    defaultProperties = DefaultProperties(
                        width = DefaultDimension(DefaultDimensionType.Weight, 1),
                        height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                        backgroundColor = "#00000000",
                        padding = DEFAULT_VALUE_SLIDER_TICK_LABEL_PADDING,
                        margin = DEFAULT_VALUE_SLIDER_TICK_LABEL_MARGIN,
                        borderWidth = DEFAULT_VALUE_SLIDER_TICK_LABEL_BORDER_WIDTH_DP,
                        borderColor = "#dddddd",
                        cornerRadius = DEFAULT_VALUE_SLIDER_TICK_LABEL_CORNER_RADIUS,
                        layoutBehaviour = LayoutBehaviour.PERCENT
                    ),
                    onClickListener = onClickListener
                )
            }
        }

        @SuppressLint("ResourceType")
        private fun bindSlider() {
            applyViewProperties(
                view = clSlider,
                field = field,
                onClickListener = onClickListener,
                defaultProperties = DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    backgroundColor = "#00000000",
                    padding = getLayoutPadding(),
                    margin = getLayoutMargin(),
                    borderWidth = getLayoutBorderWidthDp(),
                    borderColor = "#dddddd",
                    cornerRadius = getLayoutCornerRadius()
                ),
                parentBackgroundColor = null,
                inheritBackground = false
            )

            // Range and step are applied before the value, so the Material Slider checks the new
            // value against the new bounds rather than the previous field's.
            slider.valueFrom = field.minValue.toFloat()
            slider.valueTo = field.maxValue.toFloat()
            slider.stepSize = field.step.toFloat()

            // Track height defaults to 10 dp when the field has no track or no height, and is then
            // converted to pixels for the slider.
            val height = field.track?.height ?: 10.0
            slider.trackHeight = BitmapUtils.dpToPx(height.toFloat(), slider.context)

            // Track color
            val activeColor = if (!field.track?.colorActive.isNullOrEmpty()) field.track!!.colorActive!! else "#7d3985"
            // Each color goes into a ColorStateList with a single wildcard state, so the same
            // color is used in every slider state. An empty color string counts as missing and
            // falls back to the default.
            slider.trackActiveTintList = ColorStateList(
                arrayOf(StateSet.WILD_CARD),
                intArrayOf(activeColor.parseColorWithAlpha(true))
            )
            val inactiveColor = if (!field.track?.colorInactive.isNullOrEmpty()) field.track!!.colorInactive!! else "#7d398525"
            slider.trackInactiveTintList = ColorStateList(
                arrayOf(StateSet.WILD_CARD),
                intArrayOf(inactiveColor.parseColorWithAlpha(true))
            )

            // Thumb style
            val thumbColor = if (!field.thumb?.color.isNullOrEmpty()) field.thumb!!.color!! else "#a5c711"
            slider.thumbTintList = ColorStateList(
                arrayOf(StateSet.WILD_CARD),
                intArrayOf(thumbColor.parseColorWithAlpha(true))
            )
            // Thumb radius follows the same rule as track height: 10 dp unless the field gives
            // one, converted to pixels.
            slider.setThumbRadius(
                BitmapUtils.dpToPx(
                    dp = (field.thumb?.radius ?: 10.0).toFloat(),
                    context = slider.context
                )
            )

            // Value
            var sliderValue = field.selectedValue.toFloat()
            // setValue overrides selectedValue when present, matching the value logged in the
            // model's bind.
            if (field.setValue != null) {
                sliderValue = field.setValue as Float
            }
            // Assigned before the change listener is attached below, so restoring the value on
            // bind sends no value change and triggers no event action.
            slider.value = sliderValue

            // Floating label value/format
            if (field.floatingLabel != null) {
                // Label behavior is changed only when floatingLabel exists. Otherwise the slider
                // keeps whatever behavior it already had, including one set by an earlier bind on
                // this holder.
                if (field.floatingLabel!!.show) {
                    slider.labelBehavior = LabelFormatter.LABEL_FLOATING
                } else {
                    slider.labelBehavior = LabelFormatter.LABEL_GONE
                }
            }
            // The format string is applied through formatValue; for example, "%.0f%%" with a value
            // of 40.0 gives "40%".
            field.floatingLabel?.format?.let { format ->
                slider.setLabelFormatter { value -> formatValue(format, value) }
            } ?: slider.setLabelFormatter(null)
            slider.labelBehavior

            // Display style
            field.bindSliderDisplay(tvDisplay, onClickListener)

            // Update the display and listen for value changes
            field.updateValueDisplay(tvDisplay, slider.value)

            // The callback forwards to onSliderValueChanged with this holder. fromUser is passed
            // along but never checked, so values set from code also report once the listener is
            // attached.
            onChangeListener = Slider.OnChangeListener { slider, value, fromUser ->
                onSliderValueChanged(this, slider, value, fromUser)
            }
            slider.addOnChangeListener(onChangeListener)

            // The touch listener brackets a drag: the start stamps the debounce clock, and the end
            // dispatches the event action once more.
            slider.clearOnSliderTouchListeners()
            slider.addOnSliderTouchListener(
                object : Slider.OnSliderTouchListener {
                    override fun onStartTrackingTouch(slider: Slider) {
                        // Stamping at touch start means the first changes of a drag are debounced
                        // too. With a debounce of 300 and a touch at 1000 ms, a change at 1200 ms
                        // sends no action, but one at 1350 ms does.
                        lastValueChangeEventTriggered = System.currentTimeMillis()
                        android.util.Log.d(TAG, "onStartTrackingTouch() lastValueChangeEventTriggered: $lastValueChangeEventTriggered")
                    }

                    // On release the action is sent without a debounce check, so the final
                    // position always produces an action when the field has an
                    // OnInputValueChangeEvent.
                    override fun onStopTrackingTouch(slider: Slider) {
                        android.util.Log.d(TAG, "onStopTrackingTouch() ")
                        // Only the first OnInputValueChangeEvent in the list is used; without one,
                        // release does nothing beyond the log.
                        val event = field.events?.firstOrNull { it is OnInputValueChangeEvent } as? OnInputValueChangeEvent
                        event?.let { event ->
                            val now = Calendar.getInstance().timeInMillis
                            event.hapticFeedback?.let {
                                SDUHelper.performHapticFeedback(slider.context, it)
                            }
                            onInputValueChangedListener.onInputValueChanged(field.id, event.action)
                            // Restarts the debounce clock, so changes right after release must
                            // wait a full debounce interval.
                            lastValueChangeEventTriggered = now
                        }
                    }

                }
            )
        }

        /**
         * Called for every reported value. The listener call and the display update always run,
         * while the event action is rate-limited by the debounce.
         */
        private fun onSliderValueChanged(holder: ValueSliderHolder, slider: Slider, value: Float, fromUser: Boolean) {
            // The value listener gets every change together with the row id, regardless of
            // debounce.
            holder.onValueChangedListener.onValueChanged(holder.field.id, value, holder.inputRowId)

            // Update the display, if applicable
            holder.field.updateValueDisplay(holder.tvDisplay, value)

            val event = holder.field.events?.firstOrNull { it is OnInputValueChangeEvent } as? OnInputValueChangeEvent
            event?.let { event ->
                val now = Calendar.getInstance().timeInMillis
                // The debounce is compared against epoch milliseconds, so event.debounce is read
                // as milliseconds; a debounce of 0 lets every change through.
                if (now - lastValueChangeEventTriggered >= event.debounce) {
                    event.hapticFeedback?.let {
                        SDUHelper.performHapticFeedback(slider.context, it)
                    }
                    onInputValueChangedListener.onInputValueChanged(field.id, event.action)
                    // Only an accepted dispatch moves the clock, so dropped changes do not extend
                    // the wait. With a debounce of 300 and the last dispatch at 1000, changes at
                    // 1100 and 1250 are dropped and the one at 1300 fires.
                    lastValueChangeEventTriggered = now
                }
            }
        }

        /**
         * String.format uses the default locale, so the decimal separator follows the device
         * setting.
         */
        private fun formatValue(format: String, value: Float): String {
            return String.format(format, value)
        }

        /**
         * Must follow a bind on this holder, because onChangeListener is lateinit and is read
         * here.
         */
        fun unbind() {
            clSlider.resetView()
            tvDescription.resetView()
            tvDisplay.resetView()
            tvLeft.resetView()
            tvRight.resetView()
            ivLeft.resetView()
            ivRight.resetView()
            // Detaching the listener stops a value later set on the recycled slider from reporting
            // under this field's id and row id.
            slider.removeOnChangeListener(onChangeListener)
        }

    }

}


// File-level defaults of this model (they stood in the decompiled ValueSliderModelKt.java).
private val DEFAULT_VALUE_SLIDER_LAYOUT_PADDING = doubleArrayOf(12.0, 10.0, 12.0, 10.0)
private val DEFAULT_VALUE_SLIDER_LAYOUT_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_VALUE_SLIDER_LAYOUT_BORDER_WIDTH_DP = floatArrayOf(0f, 0f, 0f, 0f)
private val DEFAULT_VALUE_SLIDER_LAYOUT_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
private val DEFAULT_VALUE_SLIDER_DESCRIPTION_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_VALUE_SLIDER_DESCRIPTION_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 5.0)
private val DEFAULT_VALUE_SLIDER_DESCRIPTION_BORDER_WIDTH_DP = floatArrayOf(0f, 0f, 0f, 0f)
private val DEFAULT_VALUE_SLIDER_DESCRIPTION_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
private val DEFAULT_VALUE_SLIDER_MIN_MAX_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_VALUE_SLIDER_MIN_MAX_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_VALUE_SLIDER_MIN_MAX_BORDER_WIDTH_DP = floatArrayOf(0f, 0f, 0f, 0f)
private val DEFAULT_VALUE_SLIDER_MIN_MAX_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
private val DEFAULT_VALUE_SLIDER_TICK_LABEL_PADDING = doubleArrayOf(0.0, 5.0, 0.0, 5.0)
private val DEFAULT_VALUE_SLIDER_TICK_LABEL_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_VALUE_SLIDER_TICK_LABEL_BORDER_WIDTH_DP = floatArrayOf(0f, 0f, 0f, 0f)
private val DEFAULT_VALUE_SLIDER_TICK_LABEL_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
private val DEFAULT_VALUE_SLIDER_IMAGE_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_VALUE_SLIDER_IMAGE_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_VALUE_SLIDER_IMAGE_BORDER_WIDTH_DP = floatArrayOf(0f, 0f, 0f, 0f)
private val DEFAULT_VALUE_SLIDER_IMAGE_CORNER_RADIUS = floatArrayOf(0f, 0f, 0f, 0f)
