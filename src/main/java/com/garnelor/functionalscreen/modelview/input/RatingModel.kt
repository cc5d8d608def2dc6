/*
 * Shows one rating input row: a RatingBar inside a styled container, with an optional description
 * text under it. Epoxy fills the model's attributes, and bind() hands them to the holder. The
 * holder stores them, styles the container, configures the bar, attaches the change listener and
 * then shows or hides the description. Each rating change goes to onValueChangedListener with the
 * field id, the rating and the row id. If the field declares an OnInputValueChangeEvent, the
 * change can also trigger haptic feedback and is sent to onInputValueChangedListener with that
 * event's action. unbind() detaches the listener so a recycled view stops reporting to the
 * previous row.
 */
package com.garnelor.functionalscreen.modelview.input

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.extensions.bindLabel
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.OnInputValueChangeEvent
import com.garnelor.functionalscreen.model.RatingField
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener
import com.garnelor.functionalscreen.resetView

@EpoxyModelClass
internal abstract class RatingModel : EpoxyModelWithHolder<RatingModel.RatingHolder>() {

    val TAG: String = this.javaClass.simpleName

    /**
     * All attributes are lateinit, so each one must be set on the generated model before bind
     * runs, or reading it throws UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var field: RatingField

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    @EpoxyAttribute
    lateinit var onValueChangedListener: OnValueChangedListener

    @EpoxyAttribute
    lateinit var inputRowId: String

    @EpoxyAttribute
    lateinit var onInputValueChangedListener: OnInputValueChangedListener

    /**
     * The holder receives every attribute on each bind, so a recycled holder never keeps the
     * previous row's field or listeners.
     */
    override fun bind(holder: RatingHolder) {
        super.bind(holder)
        holder.bindData(
            field = field,
            onClickListener = onClickListener,
            onValueChangedListener = onValueChangedListener,
            inputRowId = inputRowId,
            onInputValueChangedListener = onInputValueChangedListener
        )
    }

    override fun getDefaultLayout(): Int = R.layout.functional_screen_rating

    /**
     * Runs when the view is recycled or detached; it ensures the bar no longer calls back into
     * listeners that belong to the old row.
     */
    override fun unbind(holder: RatingHolder) {
        super.unbind(holder)
        holder.releaseViews()
    }

    /**
     * Keeps the view references plus a copy of the last bound attributes; the rating listener
     * reads these fields when a change happens, so it always sees the most recent bind.
     */
    class RatingHolder : KotlinHolder() {

        val llRating by bindView<ViewGroup>(R.id.llRating)
        val ratingView by bindView<RatingBar>(R.id.ratingView)
        val tvDescription by bindView<TextView>(R.id.tvDescription)

        /**
         * These are assigned only in bindData, and onRatingChanged reads them, so no rating
         * callback can be handled before the first bindData call.
         */
        lateinit var field: RatingField
        lateinit var onClickListener: OnClickListener
        lateinit var onValueChangedListener: OnValueChangedListener
        lateinit var inputRowId: String
        lateinit var onInputValueChangedListener: OnInputValueChangedListener

        /**
         * Fallback text styling handed to bindLabel for the description; each holder builds its
         * own instance once.
         */
        val defaultDescriptionProperties = DefaultTextProperties(
            textColor = DEFAULT_RATING_DESCRIPTION_TEXT_COLOR,
            textSize = DEFAULT_RATING_DESCRIPTION_TEXT_SIZE,
            textAlign = DEFAULT_RATING_DESCRIPTION_TEXT_ALIGN,
            textMaxLine = DEFAULT_RATING_DESCRIPTION_TEXT_MAX_LINE
        )

        /**
         * Clearing the listener matters because the RatingBar is reused for other rows after
         * recycling.
         */
        fun releaseViews() {
            llRating.resetView()
            tvDescription.resetView()

            ratingView.onRatingBarChangeListener = null
        }

        fun bindData(
            field: RatingField,
            onClickListener: OnClickListener,
            onValueChangedListener: OnValueChangedListener,
            inputRowId: String,
            onInputValueChangedListener: OnInputValueChangedListener
        ) {
            // These must be assigned before bindRating and bindDescription, because both read
            // field and onClickListener, and the listener closure reads the rest.
            this.field = field
            this.onClickListener = onClickListener
            this.onValueChangedListener = onValueChangedListener
            this.inputRowId = inputRowId
            this.onInputValueChangedListener = onInputValueChangedListener

            bindRating()
            bindDescription()
        }

        /**
         * The description is read through field.label.text.description; a null label, null text or
         * empty string all take the hidden branch.
         */
        private fun bindDescription() {
            val text = field.label?.text?.description

            if (text.isNullOrEmpty()) {
                // The text is cleared as well as hidden so a recycled holder does not keep the
                // previous row's description.
                tvDescription.text = ""
                tvDescription.visibility = View.GONE
            } else {
                // Unlike the container, the description is styled with supportBackground set to
                // true.
                applyViewProperties(
                    view = tvDescription,
                    field = field.label,
                    onClickListener = onClickListener,
                    defaultProperties =
                    DefaultProperties(
                        width = DefaultDimension(type = DefaultDimensionType.MatchParent, null),
                        height = DefaultDimension(type = DefaultDimensionType.WrapContent, null),
                        backgroundColor = DEFAULT_RATING_DESCRIPTION_BACKGROUND_COLOR,
                        padding = getDescriptionPadding(),
                        margin = getDescriptionMargin(),
                        borderWidth = getDescriptionBorderWidthDp(),
                        borderColor = DEFAULT_RATING_DESCRIPTION_BORDER_COLOR,
                        cornerRadius = getDescriptionCornerRadius()
                    ),
                    null,
                    inheritBackground = true
                )

                // The label cannot be null here because a non-empty description was just read
                // through it; the chained safe call does not smart-cast, which is why the
                // assertion is written out.
                tvDescription.bindLabel(field.label!!, defaultDescriptionProperties)
                tvDescription.visibility = View.VISIBLE
            }
        }

        @SuppressLint("ResourceType")
        private fun bindRating() {
            // Styles the container from the field's own properties, with match-parent width,
            // wrap-content height and the rating layout defaults.
            applyViewProperties(
                view = llRating,
                field = field,
                onClickListener = onClickListener,
                defaultProperties =
                DefaultProperties(
                    width = DefaultDimension(type = DefaultDimensionType.MatchParent, null),
                    height = DefaultDimension(type = DefaultDimensionType.WrapContent, null),
                    backgroundColor = DEFAULT_RATING_LAYOUT_BACKGROUND_COLOR,
                    padding = getLayoutPadding(),
                    margin = getLayoutMargin(),
                    borderWidth = getLayoutBorderWidthDp(),
                    borderColor = DEFAULT_RATING_LAYOUT_BORDER_COLOR,
                    cornerRadius = getLayoutCornerRadius()
                ),
                null,
                inheritBackground = false
            )

            // The stored value is applied before the listener is attached, so setting the initial
            // rating does not go through this bind's onRatingChanged.
            ratingView.onRatingBarChangeListener = null
            applyField(ratingBar = ratingView, field = field)

            ratingView.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                onRatingChanged(ratingBar = ratingBar, rating = rating, fromUser = fromUser)
            }
        }

        /**
         * onValueChangedListener is always called first, then only the first
         * OnInputValueChangeEvent in field.events is used: with events [other, change(A),
         * change(B)], action A is sent and B is ignored. With no events or no matching one, the
         * method returns after the value callback.
         */
        private fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
            onValueChangedListener.onValueChanged(field.id, rating, inputRowId)
            val inputChangedEvent = field.events?.firstOrNull { it is OnInputValueChangeEvent }
                as OnInputValueChangeEvent? ?: return

            // Haptic feedback runs only when the event configures it and the bar is non-null,
            // because the bar's context is needed.
            inputChangedEvent.hapticFeedback?.let { hapticFeedback ->
                ratingBar?.let {
                    SDUHelper.performHapticFeedback(it.context
                        , hapticFeedback)
                }
            }

            // The action is dispatched after any haptic feedback and names the field by its id.
            onInputValueChangedListener.onInputValueChanged(
                field.id,
                inputChangedEvent.action
            )

        }
    }

}
