/*
 * Builds custom-row action models and shows tooltips. The two factories fill the positional
 * constructors of DeeplinkAction and SubmitAction with fixed values, tagged "action:deeplink" and
 * "action:submit", and only the ids and payloads vary. showTooltip builds a new Balloon from the
 * view's context with the text and fixed colours and sizes, then passes it the anchor view.
 */
package com.garnelor.manjago.utils

import android.view.View
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.functionalscreen.model.DeeplinkAction
import com.garnelor.functionalscreen.model.SubmitAction
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

class CustomRowUtils {

    companion object {

        fun createDeeplinkAction(deeplinkUrl: String, actionId: String): DeeplinkAction {
            // The animation is always LEFT_TO_RIGHT and the flags are fixed, so only deeplinkUrl
            // and actionId differ between calls.
            return DeeplinkAction(
                deeplinkUrl,
                AnimationType.LEFT_TO_RIGHT.value,
                true,
                false,
                false,
                null,
                actionId,
                "action:deeplink",
                1,
                null
            )
        }

        fun createSubmitAction(
            actionId: String,
            form: String,
            isFormSingleCard: Boolean = true
        ): SubmitAction {
            // The form string is passed through unchanged, and isFormSingleCard defaults to true
            // when the caller omits it.
            return SubmitAction(
                form,
                null,
                null,
                isFormSingleCard,
                actionId,
                "action:submit",
                1,
                null
            )
        }

        fun showTooltip(view: View, tooltipText: String) {
            val context = view.context

            // A new balloon is built on every call, and its text and background colours are parsed
            // from white and black.
            Balloon.Builder(context)
                .setText(tooltipText)
                .setTextSize(10f)
                .setTextColor(parseColorWithAlpha("#FFFFFF", true))
                .setArrowSize(10)
                .setArrowPositionRules(
                    ArrowPositionRules.ALIGN_ANCHOR
                )
                .setBackgroundColor(parseColorWithAlpha("#000000", true))
                .setPadding(10)
                .setMargin(10)
                .setCornerRadius(5f)
                .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
                .build()
                .showAlignTop(view)
        }
    }
}
