/*
 * Builds and shows two feedback dialogs from inflated layouts: a trip rating dialog driven by a
 * RatingBar, and a 0–10 recommendation dialog made of tappable score circles. Each dialog styles
 * its views and wires its listeners. On submit it hands a map of feedback text and rating to
 * FunctionalActionResultCallBack.onFormResult, then dismisses. In the rating dialog, rating
 * changes reveal a hidden reason section and rebuild reason buttons that add or remove themselves
 * from one shared list. In the recommend dialog, the selected circle lives in companion fields
 * shared by every dialog, so they are reset when a dialog opens and submit stays disabled until a
 * circle is picked.
 */
package com.garnelor.manjago.functionalscreen

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.flexbox.FlexboxLayout
import com.garnelor.functionalscreen.extensions.createTypeface
import com.garnelor.functionalscreen.model.Text.SDUTextFontFamily
import com.garnelor.functionalscreen.model.Text.SDUTextTypeFace
import com.garnelor.functionalscreen.util.BitmapUtils
import com.garnelor.manjago.R
import com.garnelor.manjago.functionalscreen.base.FunctionalActionResultCallBack
import com.garnelor.manjago.R as KumpoolR

/**
 * Holds no instance state; everything lives in the companion object, so callers invoke the show
 * functions on the class itself.
 */
class TripFeedbackDialog {
    companion object {
        /**
         * Map keys for the result passed to onFormResult; RATING and FEEDBACK are used by both
         * dialogs, RATING_REASONS only by the rating dialog.
         */
        private val RATING = "rating"
        private val RATING_REASONS = "ratingReasons"
        private val FEEDBACK = "feedback"
        /**
         * Tag of the currently selected score circle in the form "circle_<score>", or null when
         * none is selected; as a companion field it is shared by all recommend dialogs and keeps
         * its value after a dialog closes.
         */
        private var selectedScoreCircleTag:String? = null
        /**
         * Selected score as text, e.g. "7", sent as the RATING value on submit; set and cleared
         * together with selectedScoreCircleTag.
         */
        private var selectedScoreCircleText:String? = null

        /**
         * Shows the trip rating dialog. Nothing below the rating bar is visible until the rating
         * is above zero, and submit sends whatever is on screen at that moment.
         */
        fun showRatingFeedbackDialog(
            context: Context,
            form:String,
            action:String?,
            actionId:String,
            resultCallBack:FunctionalActionResultCallBack,
            botId:String,
            screen:String) {
            val builder = AlertDialog.Builder(context)
            val view = LayoutInflater.from(context).inflate(
                KumpoolR.layout.dialog_rating_feedback, null
            )
            builder.setView(view)

            // Created before the listeners are set so the submit and close handlers can capture it
            // and dismiss it.
            val dialog = builder.create()

            val ratingFeedbackCloseButton = view.findViewById<ImageView>(KumpoolR.id.btnRatingFeedbackClose)

            val ratingFeedbackDialogTitleText = view.findViewById<TextView>(KumpoolR.id.tvRatingFeedbackDialogTitle)
            val ratingFeedbackTitleText = view.findViewById<TextView>(KumpoolR.id.tvRatingFeedbackTitle)
            val ratingFeedbackSubtitleText = view.findViewById<TextView>(KumpoolR.id.tvRatingFeedbackSubtitle)
            val ratingFeedbackRatingReasonTitleText = view.findViewById<TextView>(KumpoolR.id.tvRatingFeedbackRatingReasonTitle)
            val ratingFeedbackRatingText = view.findViewById<TextView>(KumpoolR.id.tvRatingFeedbackRatingText)
            val ratingFeedbackRatingBar = view.findViewById<RatingBar>(KumpoolR.id.ratingFeedbackRatingBar)
            val ratingFeedbackRatingReasonLayout = view.findViewById<ConstraintLayout>(KumpoolR.id.ratingFeedbackRatingReasonLayout)
            val ratingFeedbackRatingReasonsFlexBox = view.findViewById<FlexboxLayout>(KumpoolR.id.ratingFeedbackRatingReasonsFlexBox)
            val ratingFeedbackInputText = view.findViewById<EditText>(KumpoolR.id.ratingFeedbackInputText)
            val ratingFeedbackSubmitButton = view.findViewById<Button>(KumpoolR.id.btnRatingFeedbackSubmit)

            ratingFeedbackDialogTitleText.applyTypeface(
                SDUTextTypeFace.BOLD,SDUTextFontFamily.ROBOTO,context)
            ratingFeedbackTitleText.applyTypeface(
                SDUTextTypeFace.BOLD,SDUTextFontFamily.ROBOTO,context)
            ratingFeedbackSubtitleText.applyTypeface(
                SDUTextTypeFace.NORMAL,SDUTextFontFamily.ROBOTO,context)
            ratingFeedbackRatingReasonTitleText.applyTypeface(
                SDUTextTypeFace.NORMAL,SDUTextFontFamily.ROBOTO,context)
            ratingFeedbackRatingText.applyTypeface(
                SDUTextTypeFace.NORMAL,SDUTextFontFamily.ROBOTO,context)
            ratingFeedbackSubmitButton.applyTypeface(
                SDUTextTypeFace.BOLD,SDUTextFontFamily.ROBOTO,context)


            // The title string is formatted with the app name as its argument.
            ratingFeedbackTitleText.text = context.getString(R.string.trip_feedback_title,
                context.getString(R.string.app_name)
            )

            val text = context.getString(R.string.trip_feedback_input_text_hint)
            // The hint is wrapped in a SpannableString with an ITALIC span over its whole length,
            // so only the hint is italic and typed text keeps the normal style.
            val italicHint: Spannable = SpannableString(text)
            italicHint.setSpan(StyleSpan(Typeface.ITALIC), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ratingFeedbackInputText.hint = italicHint

            // Set initial background for the button
            ratingFeedbackSubmitButton.setBackgroundResource(R.drawable.trip_feedback_submit_button)
            // The cast assumes the trip_feedback_submit_button drawable is a GradientDrawable; any
            // other type throws ClassCastException. Fill and stroke both use main2, so this button
            // starts in the active colours and is not passed through updateSubmitButton like the
            // recommend dialog's.
            val drawable = ratingFeedbackSubmitButton.background as GradientDrawable
            drawable.setColor(ContextCompat.getColor(context, R.color.main2))
            drawable.setStroke(BitmapUtils.dpToPx(1f, context), ContextCompat.getColor(context, R.color.main2))
            // Zeroing the minimum sizes lets the button size itself to its content and background.
            ratingFeedbackSubmitButton.minimumHeight = 0
            ratingFeedbackSubmitButton.minimumWidth = 0

            // Views hidden until a non-zero rating exists; the same list drives the initial hiding
            // and every later visibility change.
            val listOfUIElements = listOf(ratingFeedbackRatingReasonTitleText,
                ratingFeedbackRatingReasonLayout,
                ratingFeedbackRatingReasonsFlexBox,
                ratingFeedbackInputText,
                ratingFeedbackSubmitButton
            )
            for (element in listOfUIElements) {
                element.visibility = View.GONE
            }
            // Reasons currently toggled on. This one list object is filled by the reason buttons,
            // cleared whenever the rating changes, and put into the result map on submit.
            val list = mutableListOf<String>()

            // Runs on every rating change. Moving from 4 to 1.5 shows the section, labels it
            // "Bad", switches to the bad-reasons title and rebuilds the buttons, dropping reasons
            // picked at 4. A rating of 0 hides the section again.
            ratingFeedbackRatingBar.setOnRatingBarChangeListener { _, v, _ ->

                for (element in listOfUIElements) {
                    element.visibility = if (v > 0 ) View.VISIBLE else View.GONE
                }
                setRatingLabel(v, ratingFeedbackRatingText)
                setReasonsTitle(v, ratingFeedbackRatingReasonTitleText, context)
                populateReasons(v, ratingFeedbackRatingReasonsFlexBox, list, context)
            }
            // Sends the typed feedback, the selected reasons list and the bar's Float rating, then
            // dismisses; nothing blocks a submit with empty text or no reasons.
            ratingFeedbackSubmitButton.setOnClickListener { v ->
                resultCallBack.onFormResult(
                    form,
                    action,
                    hashMapOf(
                        FEEDBACK to ratingFeedbackInputText.text.toString(),
                        RATING_REASONS to list,
                        RATING to ratingFeedbackRatingBar.rating
                    ), actionId, botId, screen
                )

                dialog.dismiss()

            }

            // Closing only dismisses, so onFormResult is not called and no result is reported.
            ratingFeedbackCloseButton.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        }

        /**
         * Shows the 0–10 recommendation dialog; the callback is named currentFragment here but is
         * used the same way as resultCallBack in the rating dialog.
         */
        fun showRecommendFeedbackDialog(
            context: Context,
            form: String,
            action: String?,
            actionId: String,
            currentFragment: FunctionalActionResultCallBack,
            botId: String,
            screen: String
        ) {
            // A new dialog starts with no score selected
            selectedScoreCircleTag = null
            selectedScoreCircleText = null

            val builder = AlertDialog.Builder(context)
            val dialogView = LayoutInflater.from(context).inflate(KumpoolR.layout.dialog_recommend_feedback, null)
            builder.setView(dialogView)

            val dialog = builder.create()

            // Find UI elements
            val recommendFeedbackCloseButton = dialogView.findViewById<ImageView>(KumpoolR.id.btnRecommendFeedbackClose)
            val recommendFeedbackDialogTitleText =
                dialogView.findViewById<TextView>(KumpoolR.id.tvRecommendFeedbackDialogTitle)
            val recommendFeedbackTitleText = dialogView.findViewById<TextView>(KumpoolR.id.tvRecommendFeedbackTitle)
            val recommendFeedbackSubTitleText = dialogView.findViewById<TextView>(KumpoolR.id.tvRecommendFeedbackSubTitle)
            val recommendFeedbackExtremelyUnlikelyText =
                dialogView.findViewById<TextView>(KumpoolR.id.tvExtremelyUnlikely)
            val recommendFeedbackExtremelyLikelyText = dialogView.findViewById<TextView>(KumpoolR.id.tvExtremelyLikely)
            val recommendFeedbackInputText = dialogView.findViewById<EditText>(KumpoolR.id.recommendFeedbackInputText)
            val recommendFeedbackScoreCircleContainer =
                dialogView.findViewById<FlexboxLayout>(KumpoolR.id.recommendFeedbackScoreCircleContainer)
            val recommendFeedbackSubmitButton = dialogView.findViewById<Button>(KumpoolR.id.btnRecommendFeedbackSubmit)
            val recommendFeedbackSkipButton = dialogView.findViewById<Button>(KumpoolR.id.btnRecommendFeedbackSkip)

            // Apply typefaces
            recommendFeedbackDialogTitleText.applyTypeface(SDUTextTypeFace.BOLD, SDUTextFontFamily.ROBOTO, context)
            recommendFeedbackTitleText.applyTypeface(SDUTextTypeFace.BOLD,SDUTextFontFamily.ROBOTO,context)
            recommendFeedbackSubTitleText.applyTypeface(SDUTextTypeFace.MEDIUM, SDUTextFontFamily.ROBOTO, context)
            recommendFeedbackExtremelyUnlikelyText.applyTypeface(SDUTextTypeFace.ITALIC, SDUTextFontFamily.ROBOTO, context)
            recommendFeedbackExtremelyLikelyText.applyTypeface(SDUTextTypeFace.ITALIC, SDUTextFontFamily.ROBOTO, context)
            recommendFeedbackSubmitButton.applyTypeface(SDUTextTypeFace.BOLD, SDUTextFontFamily.ROBOTO, context)
            recommendFeedbackSkipButton.applyTypeface(SDUTextTypeFace.BOLD, SDUTextFontFamily.ROBOTO, context)

            // Set titles
            recommendFeedbackTitleText.text = context.getString(R.string.recommend_feedback_title,
                context.getString(R.string.app_name))

            val text = context.getString(R.string.recommend_feedback_input_text_hint)
            val italicHint: Spannable = SpannableString(text)
            italicHint.setSpan(StyleSpan(Typeface.ITALIC), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            recommendFeedbackInputText.hint = italicHint

            // Submit starts disabled and grey; only a circle click enables it, so the submit
            // handler runs only while a score is selected.
            updateSubmitButton(recommendFeedbackSubmitButton, false, context)

            // Add score circles
            for (i in 0..10) {
                // Each circle gets the dialog root view so its click handler can find the
                // previously selected circle by tag, and the submit button so it can enable or
                // disable it.
                val scoreCircle = createScoreCircle(i, context,dialogView, recommendFeedbackSubmitButton)
                recommendFeedbackScoreCircleContainer.addView(scoreCircle)
            }

            // RATING is sent as the selected score string such as "7", whereas the rating dialog
            // sends a Float.
            recommendFeedbackSubmitButton.setOnClickListener { view ->
                currentFragment.onFormResult(
                    form,
                    action,
                    hashMapOf(
                        FEEDBACK to recommendFeedbackInputText.text.toString(),
                        RATING to selectedScoreCircleText.toString()
                    ), actionId, botId, screen
                )
                dialog.dismiss()
            }
            // Close and skip both dismiss without reporting a result; the selected-score fields
            // keep their values until the next dialog resets them.
            recommendFeedbackCloseButton.setOnClickListener { view ->
                dialog.dismiss()
            }
            recommendFeedbackSkipButton.setOnClickListener { view ->
                dialog.dismiss()
            }
            dialog.show()
        }

        /**
         * Replaces the view's typeface with one built by createTypeface from the enum values and
         * the context's assets.
         */
        private fun TextView.applyTypeface(face: SDUTextTypeFace, family: SDUTextFontFamily, context: Context) {
            typeface = createTypeface(face.value, family.value, context.assets)
        }

        /**
         * Maps a half-step rating to a label: each whole step shares a word with the half step
         * below it, e.g. 3.5 and 4 both give "Good". Only exact matches count, so 0 or any other
         * value gives an empty string.
         */
        private fun setRatingLabel(rating: Float, ratingTextView: TextView) {
            ratingTextView.text = when (rating) {
                0.5f, 1f -> "Poor"
                1.5f, 2f -> "Bad"
                2.5f, 3f -> "Okay"
                3.5f, 4f -> "Good"
                4.5f, 5f -> "Excellent"
                else -> ""
            }
        }

        /**
         * Ratings up to 2 inclusive get the bad-reasons title, so 2 is bad while 2.5 is good.
         */
        private fun setReasonsTitle(rating: Float, ratingTitleTextView: TextView, context: Context) {
            ratingTitleTextView.text = when {
                rating <= 2 -> context.getString(R.string.trip_feedback_bad_reasons_title)
                else ->  context.getString(R.string.trip_feedback_good_reasons_title)
            }
        }

        /**
         * Rebuilds the reason buttons for the rating's band, using the same 2 cutoff as
         * setReasonsTitle. Views and the shared list are cleared first, so reasons picked under
         * the previous rating never reach the result, even when the band stays the same.
         */
        private fun populateReasons(rating: Float, flexboxLayout: FlexboxLayout, list: MutableList<String>, context: Context) {
            val reasons = when {
                rating <= 2 -> listOf("Driver was rude", "Charged higher than expected", "Unsafe driving", "Longer than expected", "Route was too long", "Vehicle was untidy")
                else -> listOf("Friendly service", "Reasonable price", "Safe driving", "Short commute time", "Smart route", "Tidy vehicle")
            }
            flexboxLayout.removeAllViews()
            list.clear()
            for (reason in reasons) {
                val button = createReasonButton(reason, list, context)
                flexboxLayout.addView(button)
            }
        }

        /**
         * Creates one toggle button for a reason; its selected state drives both the text colour
         * and the list membership, so the two stay in step.
         */
        private fun createReasonButton(reason: String, list: MutableList<String>, context: Context): Button {
            val button = Button(
                context
            )
            button.text = reason
            button.textSize = 12f
            button.applyTypeface(
                SDUTextTypeFace.MEDIUM,SDUTextFontFamily.ROBOTO, context)
            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(BitmapUtils.dpToPx(5f, context),BitmapUtils.dpToPx(5f, context),
                BitmapUtils.dpToPx(5f, context),BitmapUtils.dpToPx(5f, context))
            button.layoutParams = layoutParams
            button.elevation = 0f

            // With the state list animator removed, zero elevation and zero minimum sizes, the
            // buttons stay flat and sized to their text.
            button.stateListAnimator = null
            button.minHeight = 0
            button.minimumHeight = 0

            button.minWidth = 0
            button.minimumWidth = 0
            button.isAllCaps = false
            button.contentDescription = null
            button.isSelected = false

            button.setBackgroundResource(R.drawable.trip_feedback_reasons_button)
            // Text is white when selected and the other colour otherwise; the empty state array
            // matches every state, so it must come after the selected entry or it would always
            // win.
            val colorStateList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf()
                ),
                intArrayOf(
                    Color.parseColor("#ffffff"), // Selected color
                    Color.parseColor("#de000000")  // Unselected color
                )
            )
            button.setTextColor(colorStateList)

            // Each tap flips isSelected, then adds or removes the reason; refreshDrawableState
            // makes the background and text colour pick up the new state.
            button.setOnClickListener{
                button.isSelected = !button.isSelected
                if (button.isSelected) {
                    list.add(reason)
                } else {
                    list.remove(reason)
                }
                button.refreshDrawableState()
            }
            return button
        }

        /**
         * Builds one tappable score circle. Tapping the selected circle clears the selection and
         * disables submit; tapping another circle resets the previous circle's image, selects this
         * one and enables submit.
         */
        private fun createScoreCircle(score: Int,context:Context,view:View,submitButton:Button): ImageView {
            val scoreCircle = ImageView(context)
            val drawableResId = getScoreCircleImage(score, false)
            scoreCircle.setImageResource(drawableResId)
            val layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                    setMargins(BitmapUtils.dpToPx(6f, context), BitmapUtils.dpToPx(7.5f, context),
                        BitmapUtils.dpToPx(6f, context), BitmapUtils.dpToPx(7.5f, context))
                }
            scoreCircle.layoutParams = layoutParams
            scoreCircle.isClickable = true
            // The tag carries the score, e.g. "circle_7", so a later click can find this view with
            // findViewWithTag and read the score back from the tag.
            scoreCircle.tag = "circle_$score"

            scoreCircle.setOnClickListener {
                // Tags are compared by value; when this circle is already the selected one, the
                // tap deselects it.
                if (selectedScoreCircleTag == scoreCircle.tag) {
                    scoreCircle.setImageResource(getScoreCircleImage(score, false))
                    selectedScoreCircleTag = null
                    selectedScoreCircleText = null
                    updateSubmitButton(submitButton,false,context)
                } else {
                    selectedScoreCircleTag?.let { circleTag ->
                        val previousCircle = view.findViewWithTag<ImageView>(circleTag)
                        // The score is taken from the text after the last underscore: "circle_10"
                        // gives 10.
                        val previousScore = circleTag.split("_").last().toInt()
                        // findViewWithTag can return null, and the safe call then skips the image
                        // reset.
                        previousCircle?.setImageResource(getScoreCircleImage(previousScore, false))
                    }

                    // Change current circle to selected state
                    scoreCircle.setImageResource(getScoreCircleImage(score, true))
                    selectedScoreCircleTag = scoreCircle.tag.toString()
                    selectedScoreCircleText = score.toString()
                    updateSubmitButton(submitButton, true,context)
                }
            }

            return scoreCircle
        }

        /**
         * Chooses the selected or the unselected image table for the score; both tables take
         * scores 0 to 10.
         */
        private fun getScoreCircleImage(score: Int, isSelected: Boolean): Int {
            return if (isSelected) useScoreImageResource(score) else getScoreImageResource(score)
        }

        // Image for an unselected score circle
        private fun getScoreImageResource(score: Int): Int {
            return when (score) {
                0 -> R.drawable.img_unselect_score_0
                1 -> R.drawable.img_unselect_score_1
                2 -> R.drawable.img_unselect_score_2
                3 -> R.drawable.img_unselect_score_3
                4 -> R.drawable.img_unselect_score_4
                5 -> R.drawable.img_unselect_score_5
                6 -> R.drawable.img_unselect_score_6
                7 -> R.drawable.img_unselect_score_7
                8 -> R.drawable.img_unselect_score_8
                9 -> R.drawable.img_unselect_score_9
                10 -> R.drawable.img_unselect_score_10
                else -> {
                    "getImageResourceForUnselectScore failed - score: $score"
                    // Unknown scores fall back to the image for score 0
                    R.drawable.img_unselect_score_0
                }
            }
        }

        // Image for a selected score circle
        private fun useScoreImageResource(score: Int): Int {
            return when (score) {
                0 -> R.drawable.img_select_score_0
                1 -> R.drawable.img_select_score_1
                2 -> R.drawable.img_select_score_2
                3 -> R.drawable.img_select_score_3
                4 -> R.drawable.img_select_score_4
                5 -> R.drawable.img_select_score_5
                6 -> R.drawable.img_select_score_6
                7 -> R.drawable.img_select_score_7
                8 -> R.drawable.img_select_score_8
                9 -> R.drawable.img_select_score_9
                10 -> R.drawable.img_select_score_10
                else -> {
                    "getImageResourceForSelectScore failed - score: $score"
                    // Unknown scores fall back to the image for score 0
                    R.drawable.img_select_score_0
                }
            }
        }

        /**
         * Sets the background resource again, then recolours it. Active means enabled with main2
         * fill and stroke and white text; inactive means disabled with sub12 fill, a grey stroke
         * and black text. Like the initial setup, the cast needs the resource to be a
         * GradientDrawable.
         */
        private fun updateSubmitButton(submitButton: Button, isActive: Boolean,context: Context) {

            submitButton.setBackgroundResource(R.drawable.trip_feedback_submit_button)
            val drawable = submitButton.background as GradientDrawable
            if (isActive) {
                submitButton.isEnabled = true
                drawable.setColor(ContextCompat.getColor(context, R.color.main2))
                drawable.setStroke(BitmapUtils.dpToPx(1f, context), ContextCompat.getColor(context, R.color.main2))
                submitButton.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                submitButton.isEnabled = false
                drawable.setColor(ContextCompat.getColor(context, R.color.sub12))
                drawable.setStroke(BitmapUtils.dpToPx(1f, context), Color.parseColor("#c5c5c5"))
                submitButton.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
        }

    }
}
