/*
 * Builds two feedback dialogs for a FunctionalScreenFragment: a trip rating dialog with a star bar
 * and toggleable reason chips, and a 0–10 recommendation dialog with numbered score circles. Each
 * public show method inflates its layout, styles the views, wires click and change listeners to
 * the private handlers, and shows the dialog. The rating dialog keeps its chosen reasons in a
 * local list. The reason buttons change that list and the submit handler reads it. The
 * recommendation dialog keeps its chosen circle in two companion fields shared by every dialog it
 * opens. Both submit handlers pass a map of answers to fragment.submitFormAction and then dismiss,
 * while close and skip only dismiss.
 */
package com.garnelor.functionalscreen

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
import com.garnelor.functionalscreen.model.Text
import com.garnelor.functionalscreen.util.BitmapUtils

/**
 * Holds no instance state; every member lives in the companion object, so callers use
 * TripFeedbackDialog.showRatingDialog or showRecommendDialog without creating an instance.
 */
class TripFeedbackDialog {

    companion object {

        /**
         * Maps a star value to its label by exact match on half-star pairs, so 3.5 and 4 both read
         * "Good"; any other value, including 0 once the bar is cleared, leaves the label empty.
         */
        private fun applyRatingLabel(rating: Float, ratingTextView: TextView) {
            val textId = when (rating) {
                0.5f, 1f -> "Poor"
                1.5f, 2f -> "Bad"
                2.5f, 3f -> "Okay"
                3.5f, 4f -> "Good"
                4.5f, 5f -> "Excellent"
                else -> ""
            }
            ratingTextView.text = textId
        }

        /**
         * Chooses the heading for the reason chips with the same split point as populateReasons: 2
         * and below get the bad-reasons title, 2.5 and above the good one, so title and chips
         * agree for every rating passed in by onRatingChanged.
         */
        private fun applyReasonsTitle(rating: Float, reasonTitleTextView: TextView, context: Context) {
            val titleTextId = if (rating > 2) {
                context.getString(R.string.trip_feedback_good_reasons_title)
            } else {
                context.getString(R.string.trip_feedback_bad_reasons_title)
            }
            reasonTitleTextView.text = titleTextId
        }

        /**
         * Loads a typeface through createTypeface from the style and family values and the app
         * assets; buttons are passed here too, since Button is a TextView.
         */
        private fun applyFont(
            textView: TextView,
            textTypeFace: Text.SDUTextTypeFace,
            fontFamily: Text.SDUTextFontFamily,
            context: Context
        ) {
            val typeface = createTypeface(textTypeFace.value, fontFamily.value, context.assets)
            textView.typeface = typeface
        }

        /**
         * Creates one toggleable reason chip that starts unselected. Each click flips its selected
         * state and adds or removes its text in tagList, which is the same list the rating submit
         * handler sends, so the list mirrors the chips that are currently selected.
         */
        private fun createReasonButton(
            text: String,
            tagList: MutableList<String>,
            context: Context
        ): Button {
            val button = Button(context)
            button.text = text
            // The one-argument setTextSize takes the value in scaled pixels (sp).
            button.setTextSize(12f)
            button.typeface = createTypeface(
                Text.SDUTextTypeFace.MEDIUM.value,
                Text.SDUTextFontFamily.ROBOTO.value,
                context.assets
            )

            // Margin params are accepted by the FlexboxLayout the chip is added to; 5 dp on each
            // side leaves 10 dp between neighbouring chips.
            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                val padding = BitmapUtils.dpToPx(5f, context)
                setMargins(padding, padding, padding, padding)
            }

            button.layoutParams = layoutParams
            // Removing elevation and the state list animator drops a platform Button's default
            // raised look and press animation, so the chip stays flat.
            button.elevation = 0f
            button.stateListAnimator = null
            // Both pairs are cleared because TextView keeps its own minimum height and width apart
            // from View's minimum size; clearing only one would keep the default button size, and
            // the chip would not shrink to its text.
            button.minHeight = 0
            button.minimumHeight = 0
            button.minWidth = 0
            button.minimumWidth = 0
            button.isAllCaps = false
            button.contentDescription = null
            button.isSelected = false
            button.setBackgroundResource(R.drawable.trip_feedback_reasons_button)

            // The color list is checked in order: a selected chip takes the first color, and the
            // empty state set matches every other state, so it must stay last or it would hide the
            // selected color.
            val textColorSelector = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(Color.parseColor("#ffffff"), Color.parseColor("#de000000"))
            )
            button.setTextColor(textColorSelector)

            button.setOnClickListener {
                onReasonButtonClick(button, tagList, text, it)
            }

            return button
        }

        /**
         * Toggles the chip and keeps tagList in step: selecting adds the text, and deselecting
         * removes one occurrence of it. Each reason text appears once per populateReasons call, so
         * remove drops exactly the entry this chip added.
         */
        private fun onReasonButtonClick(
            button: Button,
            tagList: MutableList<String>,
            text: String,
            view: View,
        ) {
            button.isSelected = !button.isSelected
            if (button.isSelected) {
                tagList.add(text)
            } else {
                tagList.remove(text)
            }
            // Redraws the drawable state so the background and text color follow the new selected
            // flag.
            button.refreshDrawableState()
        }

        /**
         * Creates the circle for score index, unselected at first. The tag circle_<index>, e.g.
         * circle_7, is how onScoreCircleClick later finds the previous circle under parent and
         * reads its number back.
         */
        private fun createScoreCircle(
            index: Int,
            context: Context,
            parent: View,
            submitButton: Button
        ): ImageView {

            val imageView = ImageView(context)
            val unselectedImage = getImageResourceForScore(index, isSelected = false)
            imageView.setImageResource(unselectedImage)

            // LinearLayout params with 6 dp horizontal and 7.5 dp vertical margins, set on a
            // circle that is then added to a FlexboxLayout.
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val margin0 = BitmapUtils.dpToPx(6f, context)
            val margin1 = BitmapUtils.dpToPx(7.5f, context)
            lp.setMargins(margin0, margin1, margin0, margin1)
            imageView.layoutParams = lp

            imageView.isClickable = true
            imageView.tag = "circle_$index"

            imageView.setOnClickListener {
                onScoreCircleClick(imageView, index, submitButton, context, parent, it)
            }

            return imageView
        }

        /**
         * Keeps a single selection among the circles through the shared selectedScoreCircleTag and
         * selectedScoreCircleText fields, and enables submit only while a circle is selected.
         */
        private fun onScoreCircleClick(
            imageView: ImageView,
            index: Int,
            submitButton: Button,
            context: Context,
            parent: View,
            view: View,
        ) {
            val clickedTag = imageView.tag
            val selectedTag = selectedScoreCircleTag

            // Clicking the selected circle again clears the choice: its image goes back to
            // unselected, both fields become null and submit is disabled.
            if (selectedTag == clickedTag) {
                imageView.setImageResource(getImageResourceForScore(index, isSelected = false))
                selectedScoreCircleTag = null
                selectedScoreCircleText = null
                updateSubmitButton(submitButton, isEnabled = false, context = context)
            } else {
                // Otherwise the previous circle, if any, is found by tag in the dialog view and
                // reset; its number comes from the tag, so "circle_3" splits into "circle" and
                // "3", and the last part gives 3.
                selectedTag?.let {
                    val previousSelected = parent.findViewWithTag<ImageView>(it)
                    val index = it.split("_").last().toInt()
                    previousSelected?.setImageResource(getImageResourceForScore(index, isSelected = false))
                }
                // The clicked circle is then shown selected and recorded; for circle 7 the fields
                // become "circle_7" and "7", and "7" is what the recommendation submit sends.
                imageView.setImageResource(getImageResourceForScore(index, isSelected = true))
                selectedScoreCircleTag = imageView.tag.toString()
                selectedScoreCircleText = index.toString()
                updateSubmitButton(submitButton, isEnabled = true, context = context)
            }
        }

        /**
         * Picks the selected or unselected image set for a score from 0 to 10.
         */
        private fun getImageResourceForScore(index: Int, isSelected: Boolean): Int {
            return if (isSelected) {
                getImageResourceForSelectScore(index)
            } else {
                getImageResourceForUnselectScore(index)
            }
        }

        /**
         * Scores outside 0 to 10 fall back to the score 0 image instead of failing.
         */
        private fun getImageResourceForSelectScore(index: Int): Int {
            val resId = when (index) {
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
                    "getImageResourceForSelectScore failed - score: $index"
                    R.drawable.img_select_score_0
                }
            }
            return resId
        }

        /**
         * Same mapping as the selected set, for the unselected images; out-of-range scores also
         * fall back to score 0.
         */
        private fun getImageResourceForUnselectScore(score: Int): Int {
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
                    R.drawable.img_unselect_score_0
                }
            }
        }

        /**
         * Restyles the submit button on a freshly set background. The cast requires
         * trip_feedback_submit_button to load as a GradientDrawable (a shape drawable); any other
         * drawable type would throw ClassCastException here.
         */
        private fun updateSubmitButton(submitButton: Button, isEnabled: Boolean, context: Context) {
            submitButton.setBackgroundResource(R.drawable.trip_feedback_submit_button)
            val background = submitButton.background as GradientDrawable
            // Enabled uses the main2 fill and stroke with white1 text. Disabled uses a sub12 fill,
            // a fixed stroke color and black text, and isEnabled false keeps clicks from reaching
            // the submit handler.
            if (isEnabled) {
                submitButton.isEnabled = true
                background.setColor(ContextCompat.getColor(context, R.color.main2))
                background.setStroke(BitmapUtils.dpToPx(1f, context), ContextCompat.getColor(context, R.color.main2))
                submitButton.setTextColor(ContextCompat.getColor(context, R.color.white1))
            } else {
                submitButton.isEnabled = false
                background.setColor(ContextCompat.getColor(context, R.color.sub12))
                background.setStroke(BitmapUtils.dpToPx(1f, context), Color.parseColor("#c5c5c5"))
                submitButton.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
        }

        /**
         * Runs on every rating change, whether from the user or from code. A rating above 0 shows
         * the hidden section and 0 hides it again; then the label, reason title and chips are
         * rebuilt, e.g. 1.5 gives "Bad", the bad-reasons title and the complaint chips.
         */
        private fun onRatingChanged(
            goneViewList: List<View>,
            ratingTextView: TextView,
            reasonTitleTextView: TextView,
            context: Context,
            flexLayout: FlexboxLayout,
            tagList: MutableList<String>,
            ratingBar: RatingBar,
            rating: Float,
            fromUser: Boolean
        ) {
            val isVisible = rating > 0
            for (v in goneViewList) {
                v.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
            applyRatingLabel(rating, ratingTextView)
            applyReasonsTitle(rating, reasonTitleTextView, context)
            // Rebuilding the chips also empties tagList, so reasons picked before the rating
            // changed are dropped, even when the new rating stays on the same side of 2.
            populateReasons(rating, flexLayout, tagList, context)
        }

        /**
         * Sends the rating answers: the typed feedback text, the tagList object itself holding the
         * selected reason texts, and the bar's Float rating, e.g. 4.0. The third argument to
         * submitFormAction is an empty string here.
         */
        private fun onRatingSubmitClick(
            fragment: FunctionalScreenFragment,
            form: String,
            kcKey: String?,
            ratingFeedbackInputTextEdit: EditText,
            ratingFeedbackTagList: MutableList<String>,
            ratingFeedbackRatingBar: RatingBar,
            actionId: String,
            dialog: AlertDialog,
            view: View,
        ) {
            fragment.submitFormAction(
                form,
                kcKey,
                "",
                hashMapOf<String, Any>(
                    feedbackKey to ratingFeedbackInputTextEdit.text.toString(),
                    ratingReasonsKey to ratingFeedbackTagList,
                    ratingKey to ratingFeedbackRatingBar.rating
                ),
                actionId
            )
            // Dismisses only after submitFormAction returns; if that call throws, the dialog stays
            // open.
            dialog.dismiss()
        }

        /**
         * Close only dismisses; nothing is submitted.
         */
        private fun onRatingCloseClick(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

        // Low ratings (2 or less) offer complaint reasons, higher ones offer praise reasons
        private fun populateReasons(
            rating: Float,
            flexLayout: FlexboxLayout,
            tagList: MutableList<String>,
            context: Context
        ) {
            val reasons = if (rating <= 2) {
                listOf(
                    "Driver was rude",
                    "Charged higher than expected",
                    "Unsafe driving",
                    "Longer than expected",
                    "Route was too long",
                    "Vehicle was untidy"
                )
            } else {
                listOf(
                    "Friendly service",
                    "Reasonable price",
                    "Safe driving",
                    "Short commute time",
                    "Smart route",
                    "Tidy vehicle"
                )
            }
            // Old chips and old selections are cleared first, so the new chips start unselected
            // and tagList holds only texts picked from the current set.
            flexLayout.removeAllViews()
            tagList.clear()
            // Every chip gets the same tagList, the one showRatingDialog created and
            // onRatingSubmitClick reads.
            for (reason in reasons) {
                flexLayout.addView(createReasonButton(reason, tagList, context))
            }
        }

        /**
         * Builds and shows the trip rating dialog. At first only the views outside goneViewList
         * are visible; the rest appears once a rating above 0 is chosen, and the submit button is
         * enabled whenever it is visible.
         */
        fun showRatingDialog(
            context: Context,
            form: String,
            kcKey: String?,
            actionId: String,
            fragment: FunctionalScreenFragment,
            appName: String
        ) {
            val builder = AlertDialog.Builder(context)
            // With a null root, the layout attributes on the inflated root are not applied at
            // inflation.
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rating_feedback, null)
            builder.setView(dialogView)

            // The dialog is created before the listeners are set, because the submit and close
            // handlers need it to dismiss.
            val dialog = builder.create()

            // Each lookup expects dialog_rating_feedback to contain the id with the matching view
            // type; a missing id gives null, which fails as soon as the view is used.
            val btnClose = dialogView.findViewById<ImageView>(R.id.btnRatingFeedbackClose)
            val tvDialogTitle = dialogView.findViewById<TextView>(R.id.tvRatingFeedbackDialogTitle)
            val tvTitle = dialogView.findViewById<TextView>(R.id.tvRatingFeedbackTitle)
            val tvSubtitle = dialogView.findViewById<TextView>(R.id.tvRatingFeedbackSubtitle)
            val tvReasonTitle = dialogView.findViewById<TextView>(R.id.tvRatingFeedbackRatingReasonTitle)
            val tvRatingText = dialogView.findViewById<TextView>(R.id.tvRatingFeedbackRatingText)
            val ratingFeedbackRatingBar = dialogView.findViewById<RatingBar>(R.id.ratingFeedbackRatingBar)
            val ratingFeedbackRatingReasonLayout = dialogView.findViewById<ConstraintLayout>(R.id.ratingFeedbackRatingReasonLayout)
            val ratingFeedbackRatingReasonsFlexBox = dialogView.findViewById<FlexboxLayout>(R.id.ratingFeedbackRatingReasonsFlexBox)
            val ratingFeedbackInputTextEdit = dialogView.findViewById<EditText>(R.id.ratingFeedbackInputText)
            val btnSubmit = dialogView.findViewById<Button>(R.id.btnRatingFeedbackSubmit)

            applyFont(tvDialogTitle, Text.SDUTextTypeFace.BOLD, Text.SDUTextFontFamily.ROBOTO, context)
            applyFont(tvTitle, Text.SDUTextTypeFace.BOLD, Text.SDUTextFontFamily.ROBOTO, context)
            applyFont(tvSubtitle, Text.SDUTextTypeFace.NORMAL, Text.SDUTextFontFamily.ROBOTO, context)
            applyFont(tvReasonTitle, Text.SDUTextTypeFace.NORMAL, Text.SDUTextFontFamily.ROBOTO, context)
            applyFont(tvRatingText, Text.SDUTextTypeFace.NORMAL, Text.SDUTextFontFamily.ROBOTO, context)
            applyFont(btnSubmit, Text.SDUTextTypeFace.BOLD, Text.SDUTextFontFamily.ROBOTO, context)

            // The app name fills the title string's format argument.
            tvTitle.text = context.getString(R.string.trip_feedback_title, appName)

            val hint = context.getString(R.string.trip_feedback_input_text_hint)
            val spannableHint = SpannableString(hint)
            // Italic span over the whole hint, from 0 to its length.
            spannableHint.setSpan(StyleSpan(Typeface.ITALIC), 0, hint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            ratingFeedbackInputTextEdit.hint = spannableHint
            // Submit starts in the enabled colors, the same as updateSubmitButton's enabled
            // branch, and has the same GradientDrawable cast requirement.
            btnSubmit.setBackgroundResource(R.drawable.trip_feedback_submit_button)
            val background = btnSubmit.background as GradientDrawable
            background.setColor(ContextCompat.getColor(context, R.color.main2))
            background.setStroke(BitmapUtils.dpToPx(1f, context), ContextCompat.getColor(context, R.color.main2))
            btnSubmit.minimumHeight = 0
            btnSubmit.minimumWidth = 0

            // These views stay hidden until onRatingChanged sees a rating above 0; the same list
            // drives both hiding and showing.
            val goneViewList = listOf(
                tvReasonTitle,
                ratingFeedbackRatingReasonLayout,
                ratingFeedbackRatingReasonsFlexBox,
                ratingFeedbackInputTextEdit,
                btnSubmit,
            )

            for (item in goneViewList) {
                item.visibility = View.GONE
            }

            // Holds the selected reason texts. The reason chips add and remove entries, the rating
            // listener clears it, and the submit handler sends it.
            val ratingFeedbackTagList = mutableListOf<String>()

            // Set after the section is hidden and the list is created; every later change,
            // including a reset to 0, goes through onRatingChanged.
            ratingFeedbackRatingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                onRatingChanged(
                    goneViewList = goneViewList,
                    ratingTextView = tvRatingText,
                    reasonTitleTextView = tvReasonTitle,
                    context = context,
                    flexLayout = ratingFeedbackRatingReasonsFlexBox,
                    tagList = ratingFeedbackTagList,
                    ratingBar = ratingBar,
                    rating = rating,
                    fromUser = fromUser
                )
            }

            btnSubmit.setOnClickListener {
                onRatingSubmitClick(
                    fragment,
                    form,
                    kcKey,
                    ratingFeedbackInputTextEdit,
                    ratingFeedbackTagList,
                    ratingFeedbackRatingBar,
                    actionId,
                    dialog,
                    it
                )
            }

            btnClose.setOnClickListener {
                onRatingCloseClick(dialog, it)
            }

            dialog.show()
        }

        /**
         * Sends the recommendation answers. The rating is the selected score as text, e.g. "7".
         * Submit is enabled only while a circle is selected, so the value reflects the current
         * choice.
         */
        private fun onRecommendSubmitClick(
            fragment: FunctionalScreenFragment,
            form: String,
            kcKey: String?,
            recommendFeedbackInputTextEdit: EditText,
            actionId: String,
            dialog: AlertDialog,
            view: View,
        ) {
            fragment.submitFormAction(
                form,
                kcKey,
                "",
                hashMapOf<String, Any>(
                    feedbackKey to recommendFeedbackInputTextEdit.text.toString(),
                    ratingKey to (selectedScoreCircleText).toString()
                ),
                actionId
            )
            dialog.dismiss()
        }

        /**
         * Close and skip both only dismiss; neither submits nor clears the shared selection, which
         * the next showRecommendDialog resets.
         */
        private fun onRecommendCloseClick(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

        private fun onSkipClick(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Builds and shows the 0–10 recommendation dialog. Unlike the rating dialog, every view is
         * visible from the start, and submit begins disabled until onScoreCircleClick selects a
         * circle.
         */
        fun showRecommendDialog(
            context: Context,
            form: String,
            kcKey: String?,
            actionId: String,
            fragment: FunctionalScreenFragment,
            appName: String
        ) {
            val builder = AlertDialog.Builder(context)
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_recommend_feedback, null)
            builder.setView(dialogView)

            val dialog = builder.create()

            val btnClose = dialogView.findViewById<ImageView>(R.id.btnRecommendFeedbackClose)
            val tvDialogTitle = dialogView.findViewById<TextView>(R.id.tvRecommendFeedbackDialogTitle)
            val tvTitle = dialogView.findViewById<TextView>(R.id.tvRecommendFeedbackTitle)
            val tvSubTitle = dialogView.findViewById<TextView>(R.id.tvRecommendFeedbackSubTitle)
            val tvExtremelyUnlikely = dialogView.findViewById<TextView>(R.id.tvExtremelyUnlikely)
            val tvExtremelyLikely = dialogView.findViewById<TextView>(R.id.tvExtremelyLikely)
            val etInput = dialogView.findViewById<EditText>(R.id.recommendFeedbackInputText)
            val flexLayout = dialogView.findViewById<FlexboxLayout>(R.id.recommendFeedbackScoreCircleContainer)
            val btnSubmit = dialogView.findViewById<Button>(R.id.btnRecommendFeedbackSubmit)
            val btnSkip = dialogView.findViewById<Button>(R.id.btnRecommendFeedbackSkip)

            applyFont(tvDialogTitle, Text.SDUTextTypeFace.BOLD, Text.SDUTextFontFamily.ROBOTO, context)
            applyFont(tvTitle, Text.SDUTextTypeFace.BOLD, Text.SDUTextFontFamily.ROBOTO, context)
            applyFont(tvSubTitle, Text.SDUTextTypeFace.MEDIUM, Text.SDUTextFontFamily.ROBOTO, context)
            applyFont(tvExtremelyUnlikely, Text.SDUTextTypeFace.ITALIC, Text.SDUTextFontFamily.ROBOTO, context)
            applyFont(tvExtremelyLikely, Text.SDUTextTypeFace.ITALIC, Text.SDUTextFontFamily.ROBOTO, context)
            applyFont(btnSubmit, Text.SDUTextTypeFace.BOLD, Text.SDUTextFontFamily.ROBOTO, context)
            applyFont(btnSkip, Text.SDUTextTypeFace.BOLD, Text.SDUTextFontFamily.ROBOTO, context)

            tvTitle.text = context.getString(R.string.recommend_feedback_title, appName)

            val hint = context.getString(R.string.recommend_feedback_input_text_hint)
            val spannableHint = SpannableString(hint)
            spannableHint.setSpan(StyleSpan(Typeface.ITALIC), 0, hint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            etInput.hint = spannableHint

            // The selection is shared between dialogs; every new dialog starts with no score selected
            selectedScoreCircleTag = null
            selectedScoreCircleText = null

            // Submit begins disabled, matching the cleared selection above.
            updateSubmitButton(btnSubmit, false, context)

            // Creates circles 0 through 10, eleven in all. Each is tagged by its number and given
            // dialogView, so a click can find and reset the previously selected circle.
            for (i in 0..10) {
                val scoreCircle = createScoreCircle(i, context, dialogView, btnSubmit)
                flexLayout.addView(scoreCircle)
            }

            btnSubmit.setOnClickListener {
                onRecommendSubmitClick(
                    fragment,
                    form,
                    kcKey,
                    etInput,
                    actionId,
                    dialog,
                    it
                )
            }

            btnClose.setOnClickListener {
                onRecommendCloseClick(dialog, it)
            }

            btnSkip.setOnClickListener {
                onSkipClick(dialog, it)
            }

            dialog.show()
        }

        /**
         * Tag of the selected circle, e.g. circle_7, or null. It lives in the companion object, so
         * every recommendation dialog in the process shares it.
         */
        private var selectedScoreCircleTag: String? = null
        /**
         * Selected score as text, e.g. "7", kept in step with the tag: both are set or both are
         * null.
         */
        private var selectedScoreCircleText: String? = null

        /**
         * Keys of the map passed to submitFormAction; both dialogs send feedback and rating, and
         * only the rating dialog adds ratingReasons.
         */
        private val feedbackKey = "feedback"
        private val ratingReasonsKey = "ratingReasons"
        private val ratingKey = "rating"
    }
}
