/*
 * Binds server-described label fields to Android TextViews and keeps countdown and count-up labels
 * ticking. bindLabelField styles the view through applyText, which picks alignment, text, color,
 * size, line limits and typeface. For timer fields it then starts either a CountDownTimer or an Rx
 * interval, which rewrite the text on each tick from the same placeholder template. Running timers
 * are kept in the shared labelCountDownTimersMap and labelCountUpTimersMap, keyed first by the
 * name getScreenName derives from the view's context and then by field id, so binding the same
 * field again replaces its old timer. Typeface selection maps a font family and weight to an asset
 * path and falls back to a settings font when loading fails.
 */
package com.garnelor.functionalscreen.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.graphics.Paint
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.garnelor.functionalscreen.FunctionalScreenActivity
import com.garnelor.functionalscreen.FunctionalScreenFragment
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.applySchedulers
import com.garnelor.functionalscreen.labelCountDownTimersMap
import com.garnelor.functionalscreen.labelCountUpTimersMap
import com.garnelor.functionalscreen.model.CountdownLabelField
import com.garnelor.functionalscreen.model.CountupLabelField
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.LabelField
import com.garnelor.functionalscreen.model.OnCountdownCompletedEvent
import com.garnelor.functionalscreen.model.Text
import com.garnelor.functionalscreen.model.Text.SDUTextFontFamily
import com.garnelor.functionalscreen.model.Text.SDUTextFontFamily.*
import com.garnelor.functionalscreen.model.Text.SDUTextTypeFace
import com.garnelor.functionalscreen.model.Text.SDUTextTypeFace.*
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.util.BitmapUtils
import com.garnelor.functionalscreen.util.DateUtils
import com.garnelor.functionalscreen.view.GlideImageGetter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Sets the TextView's start and bottom margins inside its parent ConstraintLayout from the field's
 * border widths. The parent must be a ConstraintLayout, or the cast throws.
 */
fun TextView.applyBorderConstraints(
    field: ImageField?,
    defaultBorderWidthDp: FloatArray
) {
    // A border width array is used only when it has exactly four entries; null or any other length
    // falls back to defaultBorderWidthDp. For example, [2, 4, 6, 8] gives a start margin of 2 dp
    // and a bottom margin of 8 dp; entries 1 and 2 are never read.
    val borderWidth = field?.border?.width?.takeIf { it.size == 4 }?.let {
        floatArrayOf(it[0].toFloat(), it[1].toFloat(), it[2].toFloat(), it[3].toFloat())
    } ?: defaultBorderWidthDp

    val constraintLayout = parent as ConstraintLayout
    // ConstraintSet connects views by id, so the TextView and its parent both get fresh ids. These
    // replace any ids they had before, on every call.
    id = View.generateViewId()
    constraintLayout.id = View.generateViewId()
    val constraint = ConstraintSet()

    constraint.clone(constraintLayout)

    // Start edge to parent start, with the margin converted from dp to pixels for this context's
    // display.
    constraint.connect(
        id,
        ConstraintSet.START,
        constraintLayout.id,
        ConstraintSet.START,
        BitmapUtils.dpToPx(borderWidth[0], context)
    )

    // Bottom edge to parent bottom, using the fourth width entry.
    constraint.connect(
        id,
        ConstraintSet.BOTTOM,
        constraintLayout.id,
        ConstraintSet.BOTTOM,
        BitmapUtils.dpToPx(borderWidth[3], context)
    )
    constraint.applyTo(constraintLayout)
}

/**
 * Delegates unchanged to bindLabelField.
 */
fun TextView.bindLabel(
    field: LabelField,
    defaultTextProperties: DefaultTextProperties,
    listener: OnClickListener? = null
) {
    bindLabelField(field, defaultTextProperties, listener)
}

/**
 * Applies the field's static text first, then starts a live timer only for countdown and count-up
 * subtypes; a plain LabelField stops after the text is set.
 */
fun TextView.bindLabelField(
    field: LabelField,
    defaultTextProperties: DefaultTextProperties,
    listener: OnClickListener? = null
) {
    // Date formatting is off here, and the view's current defaults supply any style the Text
    // leaves unset. A timer's first tick then overwrites this initial text.
    applyText(field.text, field.htmlEnabled, defaultTextProperties, false, null)
    when (field) {
        is CountdownLabelField -> {
            // A positive relative duration takes priority and is added to the current time:
            // expiredInMillisSec = 60000 ends one minute from now. A null, zero or negative value
            // uses the absolute expiredTime instead.
            val countdownEndTime =
                if (field.expiredInMillisSec != null && field.expiredInMillisSec > 0L) {
                    System.currentTimeMillis() + field.expiredInMillisSec
                } else {
                    field.expiredTime
                }
            // Only OnCountdownCompletedEvent entries are passed on, so other event types on the
            // field never fire when the countdown ends.
            startCountdownTimer(
                this,
                countdownEndTime,
                field.interval,
                field.completedText,
                field.stringFormat,
                field.timeFormat,
                field.htmlEnabled,
                field.events?.filterIsInstance<OnCountdownCompletedEvent>(),
                listener,
                context,
                field.id
            )
        }

        is CountupLabelField -> {
            // Count-up labels take no completion text or events; they tick until their disposable
            // is disposed.
            startCountupTimer(
                this,
                field.startTime,
                field.interval,
                field.stringFormat,
                field.timeFormat,
                field.htmlEnabled,
                field.id
            )
        }
    }
}

/**
 * Runs a CountDownTimer that rewrites the label at each interval and, at the end, shows
 * completedText and fires the completion events through the listener.
 */
private fun startCountdownTimer(
    textView: TextView,
    endTime: Long,
    interval: Long,
    completedText: Text,
    stringFormat: String?,
    timeFormat: String?,
    htmlEnabled: Boolean,
    countdownCompletedEvents: List<Event>?,
    listener: OnClickListener? = null,
    context: Context, // for haptic feedback
    fieldId: String, // for managing counter
) {
    // The screen name is the first-level key in the shared timer map; when no screen can be found
    // it is an empty string, and all such labels share that key.
    val screen = textView.context.getScreenName()

    // Cancelling any timer already stored for this screen and field stops two timers from writing
    // into the same label after a rebind.
    if (labelCountDownTimersMap.containsKey(screen)) {
        val timerMapPerScreen = labelCountDownTimersMap[screen]!!
        if (timerMapPerScreen.containsKey(fieldId)) {
            timerMapPerScreen[fieldId]?.cancel()
            "labelCountDownTimersMap cancel timer - screen: $screen - id: ${textView.id}"
        }
    }

    // The duration is measured from now to endTime, so a countdown bound late starts with less
    // time left.
    val countDownTimer = object : CountDownTimer(endTime - System.currentTimeMillis(), interval) {
        // Splits the remaining time into whole hours, minutes within the hour and seconds within
        // the minute. For example, 3725000 ms gives 3725 s, then 1 h, 2 min and 5 s.
        override fun onTick(millisUntilFinished: Long) {
            val remainingSeconds = millisUntilFinished / 1000
            val hours = remainingSeconds / 3600
            val minutes = (remainingSeconds % 3600) / 60
            val seconds = remainingSeconds % 60

            // Two-letter placeholders (%hh, %mm, %ss) are zero-padded to two digits, and
            // single-letter ones are not. Each longer form is tested before its shorter form,
            // because replacing %h inside %hh would leave a stray h behind. With the example
            // above, "%hh:%mm:%ss" becomes "01:02:05" and "%h:%m:%s" becomes "1:2:5".
            val formattedTime = when {
                timeFormat?.contains("%hh") == true -> {
                    val hoursStr = hours.toString().padStart(2, '0')
                    val remainingTimeFormat = timeFormat.replace("%hh", hoursStr)
                    if (remainingTimeFormat.contains("%mm")) {
                        val minutesStr = minutes.toString().padStart(2, '0')
                        val remainingTimeFormat2 = remainingTimeFormat.replace("%mm", minutesStr)
                        if (remainingTimeFormat2.contains("%ss")) {
                            remainingTimeFormat2.replace("%ss", seconds.toString().padStart(2, '0'))
                        } else {
                            remainingTimeFormat2.replace("%s", seconds.toString())
                        }
                    } else {
                        // Without %mm the single %m is replaced. If the template has no minute
                        // placeholder at all, this replace leaves the text unchanged.
                        val remainingTimeFormat2 = remainingTimeFormat.replace("%m", minutes.toString())
                        if (remainingTimeFormat2.contains("%ss")) {
                            remainingTimeFormat2.replace("%ss", seconds.toString().padStart(2, '0'))
                        } else {
                            remainingTimeFormat2.replace("%s", seconds.toString())
                        }
                    }
                }

                // Reached only when %hh is absent, so every %h here is a single-letter hour
                // placeholder.
                timeFormat?.contains("%h") == true -> {
                    val remainingTimeFormat = timeFormat.replace("%h", hours.toString())
                    if (remainingTimeFormat.contains("%mm")) {
                        val minutesStr = minutes.toString().padStart(2, '0')
                        val remainingTimeFormat2 = remainingTimeFormat.replace("%mm", minutesStr)
                        if (remainingTimeFormat2.contains("%ss")) {
                            remainingTimeFormat2.replace("%ss", seconds.toString().padStart(2, '0'))
                        } else {
                            remainingTimeFormat2.replace("%s", seconds.toString())
                        }
                    } else {
                        val remainingTimeFormat2 = remainingTimeFormat.replace("%m", minutes.toString())
                        if (remainingTimeFormat2.contains("%ss")) {
                            remainingTimeFormat2.replace("%ss", seconds.toString().padStart(2, '0'))
                        } else {
                            remainingTimeFormat2.replace("%s", seconds.toString())
                        }
                    }
                }

                // Without an hour placeholder, hours are not shown. Minutes are still taken modulo
                // the hour, so 3725 s renders "%mm:%ss" as "02:05".
                timeFormat?.contains("%mm") == true -> {
                    val minutesStr = minutes.toString().padStart(2, '0')
                    val remainingTimeFormat = timeFormat.replace("%mm", minutesStr)
                    if (remainingTimeFormat.contains("%ss")) {
                        remainingTimeFormat.replace("%ss", seconds.toString().padStart(2, '0'))
                    } else {
                        remainingTimeFormat.replace("%s", seconds.toString())
                    }
                }

                timeFormat?.contains("%m") == true -> {
                    val remainingTimeFormat = timeFormat.replace("%m", minutes.toString())
                    if (remainingTimeFormat.contains("%ss")) {
                        remainingTimeFormat.replace("%ss", seconds.toString().padStart(2, '0'))
                    } else {
                        remainingTimeFormat.replace("%s", seconds.toString())
                    }
                }

                // Only seconds are placeholders here, and the value is seconds within the minute,
                // from 0 to 59.
                timeFormat?.contains("%ss") == true -> {
                    timeFormat.replace("%ss", seconds.toString().padStart(2, '0'))
                }

                // The fallback when timeFormat is null or has no placeholder is a padded "mm : ss"
                // string, with spaces around the colon.
                timeFormat?.contains("%s") == true -> {
                    timeFormat.replace("%s", seconds.toString())
                }

                else -> {
                    "${minutes.toString().padStart(2, '0')} : ${seconds.toString().padStart(2, '0')}"
                }
            }

            // stringFormat wraps the time through String.format as its single argument, so it
            // needs one %s-style specifier, for example "Ends in %s". Only this path can parse
            // HTML; a bare formattedTime is always set as plain text.
            if (stringFormat != null) {
                val formattedString = String.format(stringFormat, formattedTime)
                if (htmlEnabled) {
                    // The HTML is rebuilt on every tick, and trim() removes trailing whitespace
                    // that the HTML conversion leaves behind.
                    val spanned = HtmlCompat.fromHtml(
                        formattedString,
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                        GlideImageGetter(textView.context, textView),
                        null
                    )
                    textView.text = spanned.trim()
                } else {
                    textView.text = formattedString
                }
            } else {
                textView.text = formattedTime
            }
        }

        // The completed text is styled with fixed defaults rather than the caller's defaults,
        // because no DefaultTextProperties reach this function.
        override fun onFinish() {
            textView.applyText(
                completedText,
                htmlEnabled,
                DefaultTextProperties(
                    "#de000000",
                    16.0f,
                    2,
                    Int.MAX_VALUE
                ),
                false,
                null
            )
            // Events fire only when a listener was supplied. Each event reports the view id as a
            // string together with its action, then triggers its own haptic feedback if it has
            // one.
            listener?.let { safeListener ->
                countdownCompletedEvents?.forEach {
                    safeListener.onClick(textView.id.toString(), it.action, null, null)
                    it.hapticFeedback?.let { hapticFeedback ->
                        SDUHelper.performHapticFeedback(context, hapticFeedback)
                    }
                }
            }
        }
    }
    // The timer starts before it is stored, so the map always holds a timer that is already
    // running.
    countDownTimer.start()

    // getOrPut creates the per-screen map the first time a screen registers a timer, then stores
    // this timer under the field id, replacing any earlier entry.
    labelCountDownTimersMap.apply {
        getOrPut(screen) { hashMapOf() }[fieldId] = countDownTimer
    }
    "labelCountDownTimersMap add timer - screen: $screen - id: ${textView.id}"
}

/**
 * Counts up from startTime by polling the clock on an Rx interval and writing the elapsed time
 * into the label with the same template rules as the countdown.
 */
private fun startCountupTimer(
    textView: TextView,
    startTime: Long,
    interval: Long,
    stringFormat: String?,
    timeFormat: String?,
    htmlEnabled: Boolean,
    fieldId: String,
) {
    val screenName = textView.context.getScreenName()

    // Disposing the earlier subscription for this screen and field stops an old stream from
    // writing into the label after a rebind.
    if (labelCountUpTimersMap.contains(screenName)) {
        if (labelCountUpTimersMap[screenName]?.contains(fieldId) == true) {
            labelCountUpTimersMap[screenName]?.get(fieldId)?.dispose()
            "labelCountUpTimersMap dispose countup disposable - screen: $screenName - id: ${textView.id}"
        }
    }

    // An initial delay of 0 makes the first emission immediate, so the label shows elapsed time at
    // once instead of after one interval.
    val countupDisposable: Disposable = Observable
        .interval(
            0L,
            interval,
            TimeUnit.MILLISECONDS,
            Schedulers.computation()
        )
        .applySchedulers()
        .subscribe(
            {
                // Elapsed time is computed from the wall clock on each emission rather than by
                // counting ticks, so late or skipped emissions do not build up error.
                val currentTime = Calendar
                    .getInstance()
                    .timeInMillis
                // Integer division by 1000 gives whole elapsed seconds. For example, a start
                // 3725000 ms ago gives 3725, that is 1 h, 2 min and 5 s. A startTime in the future
                // makes the value, and every field built from it, negative.
                val elapsedMillis = ((currentTime - startTime) / 1000).toInt()
                val hours = elapsedMillis / 3600
                val minutes = (elapsedMillis % 3600) / 60
                val seconds = elapsedMillis % 60

                // The same placeholder rules as the countdown apply: two-letter forms zero-padded,
                // longer forms tested before shorter ones, and a "mm : ss" fallback.
                val formattedTime = when {
                    timeFormat?.contains("%hh") == true -> {
                        val hoursStr = hours.toString().padStart(2, '0')
                        val remainingTimeFormat = timeFormat.replace("%hh", hoursStr)
                        if (remainingTimeFormat.contains("%mm")) {
                            val minutesStr = minutes.toString().padStart(2, '0')
                            val remainingTimeFormat2 = remainingTimeFormat.replace("%mm", minutesStr)
                            if (remainingTimeFormat2.contains("%ss")) {
                                remainingTimeFormat2.replace(
                                    "%ss",
                                    seconds.toString().padStart(2, '0')
                                )
                            } else {
                                remainingTimeFormat2.replace("%s", seconds.toString())
                            }
                        } else {
                            val remainingTimeFormat2 = remainingTimeFormat.replace("%m", minutes.toString())
                            if (remainingTimeFormat2.contains("%ss")) {
                                remainingTimeFormat2.replace(
                                    "%ss",
                                    seconds.toString().padStart(2, '0')
                                )
                            } else {
                                remainingTimeFormat2.replace("%s", seconds.toString())
                            }
                        }
                    }

                    timeFormat?.contains("%h") == true -> {
                        val remainingTimeFormat = timeFormat.replace("%h", hours.toString())
                        if (remainingTimeFormat.contains("%mm")) {
                            val minutesStr = minutes.toString().padStart(2, '0')
                            val remainingTimeFormat2 = remainingTimeFormat.replace("%mm", minutesStr)
                            if (remainingTimeFormat2.contains("%ss")) {
                                remainingTimeFormat2.replace(
                                    "%ss",
                                    seconds.toString().padStart(2, '0')
                                )
                            } else {
                                remainingTimeFormat2.replace("%s", seconds.toString())
                            }
                        } else {
                            val remainingTimeFormat2 = remainingTimeFormat.replace("%m", minutes.toString())
                            if (remainingTimeFormat2.contains("%ss")) {
                                remainingTimeFormat2.replace(
                                    "%ss",
                                    seconds.toString().padStart(2, '0')
                                )
                            } else {
                                remainingTimeFormat2.replace("%s", seconds.toString())
                            }
                        }
                    }

                    timeFormat?.contains("%mm") == true -> {
                        val minutesStr = minutes.toString().padStart(2, '0')
                        val remainingTimeFormat = timeFormat.replace("%mm", minutesStr)
                        if (remainingTimeFormat.contains("%ss")) {
                            remainingTimeFormat.replace("%ss", seconds.toString().padStart(2, '0'))
                        } else {
                            remainingTimeFormat.replace("%s", seconds.toString())
                        }
                    }

                    timeFormat?.contains("%m") == true -> {
                        val remainingTimeFormat = timeFormat.replace("%m", minutes.toString())
                        if (remainingTimeFormat.contains("%ss")) {
                            remainingTimeFormat.replace("%ss", seconds.toString().padStart(2, '0'))
                        } else {
                            remainingTimeFormat.replace("%s", seconds.toString())
                        }
                    }

                    timeFormat?.contains("%ss") == true -> {
                        timeFormat.replace("%ss", seconds.toString().padStart(2, '0'))
                    }

                    timeFormat?.contains("%s") == true -> {
                        timeFormat.replace("%s", seconds.toString())
                    }

                    else -> {
                        "${minutes.toString().padStart(2, '0')} : ${seconds.toString().padStart(2, '0')}"
                    }
                }

                // As in the countdown, only a non-null stringFormat allows HTML parsing, and the
                // time is its single format argument.
                if (stringFormat != null) {
                    val formattedString = String.format(stringFormat, formattedTime)
                    if (htmlEnabled) {
                        val spanned = HtmlCompat.fromHtml(
                            formattedString,
                            HtmlCompat.FROM_HTML_MODE_LEGACY,
                            GlideImageGetter(textView.context, textView),
                            null
                        )
                        textView.text = spanned.trim()
                    } else {
                        textView.text = formattedString
                    }
                } else {
                    textView.text = formattedTime
                }
            },
            {
                "countupDisposable error - $it"
            }
        )

    // Stores the disposable under screen and field so a later bind, or other code reading the
    // shared map, can dispose it.
    labelCountUpTimersMap.apply {
        getOrPut(screenName) { hashMapOf() }[fieldId] = countupDisposable
    }
    "labelCountUpTimersMap add timer - screen: $screenName - id: ${textView.id}"
}

/**
 * Formats a millisecond timestamp string with a date pattern and returns "" for an empty input.
 */
fun formatDateTimestamp(
    dateTimestamp: String,
    dateFormat: String?
): String {
    if (dateTimestamp.isEmpty()) return ""

    // With no pattern given, dates use a default long form with weekday, day, month name, year and
    // 12-hour time.
    val safeFormat = if (dateFormat.isNullOrEmpty()) "E d MMMM yyyy, hh:mm a" else dateFormat
    // Text that does not parse as a Long falls back to the current time instead of failing, so
    // "abc" shows now's date.
    val parsedTimestamp = if (dateTimestamp.isNotEmpty()) {
        try {
            dateTimestamp.toLong()
        } catch (ignored: Exception) {
            Calendar.getInstance().timeInMillis
        }
    } else Calendar.getInstance().timeInMillis
    return DateUtils.formatTimestamp(safeFormat, parsedTimestamp)
}

/**
 * Applies alignment and then either HTML or plain styled text to the view. Any property the Text
 * leaves null takes its value from defaultTextProperties.
 */
fun TextView.applyText(
    text: Text,
    htmlEnabled: Boolean,
    defaultTextProperties: DefaultTextProperties,
    formatDate: Boolean,
    dateFormat: String?
) {
    val defaultTextColor = defaultTextProperties.textColor
    val defaultTextSize = defaultTextProperties.textSize
    val defaultTextAlign = defaultTextProperties.textAlign
    val defaultTextMaxLine = defaultTextProperties.textMaxLine

    // Recognised alignments are left, right, top and bottom. Top and bottom also set gravity, and
    // any other non-null string centers the text.
    text.alignment?.let { segment ->
        when {
            "left".contentEquals(segment) -> textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            "right".contentEquals(segment) -> textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            "top".contentEquals(segment) -> {
                textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                gravity = Gravity.TOP
            }

            "bottom".contentEquals(segment) -> {
                textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                gravity = Gravity.BOTTOM
            }

            else -> textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
    } ?: run {
        // -2 aligns to the top, -1 to the bottom, anything else is a text alignment value
        when (defaultTextAlign) {
            -2 -> {
                textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                gravity = Gravity.TOP
            }

            -1 -> {
                textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                gravity = Gravity.BOTTOM
            }

            else -> textAlignment = defaultTextAlign
        }
    }

    // In HTML mode only the text is set. Color, size, max lines, typeface, style and spacing keep
    // whatever the view already had, and formatDate is ignored.
    if (htmlEnabled) {
        val spanned = HtmlCompat.fromHtml(
            text.description,
            HtmlCompat.FROM_HTML_MODE_LEGACY,
            GlideImageGetter(context, this),
            null
        )
        this.text = spanned.trim()
    } else {
        val descriptionText =
            if (formatDate) formatDateTimestamp(text.description, dateFormat) else text.description
        // The text is assigned only when it differs, which avoids a relayout on rebinds with the
        // same content.
        if (descriptionText != this.text.toString()) {
            this.text = descriptionText
        }
        // An explicit color and the default color go to parseColorWithAlpha with different flags,
        // so the two sources can be read differently.
        text.color?.let { color ->
            setTextColor(parseColorWithAlpha(color, true))
        } ?: setTextColor(parseColorWithAlpha(defaultTextColor, false))
        // The plain textSize setter takes scaled pixels (sp), so a size of 14 means 14 sp.
        text.size?.let { size ->
            textSize = size.toFloat()
        } ?: run { textSize = defaultTextSize }
        // A maxLine of zero or less falls back to the default limit, and ellipsizing at the end is
        // enabled only when maxLine is present.
        text.maxLine?.let { maxLine ->
            maxLines = maxLine.toInt().let { if (it <= 0) defaultTextMaxLine else it }
            ellipsize = TextUtils.TruncateAt.END
        } ?: run { maxLines = defaultTextMaxLine }
        // A typeface is always assigned; null typeFace and fontFamily values are passed to the
        // enum lookups to resolve.
        typeface = createTypeface(text.typeFace, text.fontFamily, context.assets)
        text.style?.let { style ->
            applyTextStyle(style)
        }
        // Letter spacing is in ems, and line spacing is extra space added to each line with a
        // multiplier of 1.
        text.letterSpacing?.let { letterSpacing = it.toFloat() }
        text.lineSpacing?.let { setLineSpacing(it.toFloat(), 1F) }
        // textSelectable takes priority; isSelectable is used only when it is null.
        this.setTextIsSelectable(text.textSelectable ?: text.isSelectable)
    }
}

/**
 * Flags are only ORed in, never cleared, so a view that is rebound keeps a strike-through or
 * underline from an earlier style. Unknown or null styles change nothing.
 */
fun TextView.applyTextStyle(style: String?) {
    when (style) {
        "antiAlias" -> paint.isAntiAlias = true
        "strikeThrough" -> paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        "underline" -> paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}

/**
 * Resolves the weight and family to an asset path and loads it; when loading throws, it loads the
 * settings normal font instead.
 */
fun createTypeface(
    typeFace: String?,
    fontFamily: String?,
    assets: AssetManager
): Typeface {
    val sduTextTypeFace = SDUTextTypeFace.getType(typeFace)
    val sduTextFontFamily = SDUTextFontFamily.getFontFamily(fontFamily)
    // Every named family shares the Roboto files, and only DEFAULT reads the configurable settings
    // paths. Since the when has no else branch, adding a family constant requires adding it here
    // too.
    val fontPath = when (sduTextFontFamily) {
        ROBOTO, LATO, NUNITO, MONTSERRAT, NEXA, POPPINS, AVENIR, FUTURA, CALIBRI -> sduTextTypeFace.getRobotoFontPath()
        DEFAULT -> sduTextTypeFace.getSettingsFontPath()
    }

    return try {
        // Typeface.createFromAsset throws if the path has no usable font file, which sends control
        // to the fallback below.
        Typeface.createFromAsset(assets, fontPath)
    } catch (exception: Exception) {
        "getTextTypeFaceWithFontFamily - fontPath [$fontPath] | ${exception.localizedMessage}"
        Typeface.createFromAsset(assets, SettingVariables.textViewFontFamilyNormal)
    }
}

/**
 * Maps each weight, upright or italic, to its own configurable path in SettingVariables, one to
 * one.
 */
private fun Text.SDUTextTypeFace.getSettingsFontPath(): String {
    return when (this) {
        BLACK -> SettingVariables.textViewFontFamilyBlack
        HEAVY -> SettingVariables.textViewFontFamilyHeavy
        EXTRA_BOLD -> SettingVariables.textViewFontFamilyExtraBold
        BOLD -> SettingVariables.textViewFontFamilyBold
        SEMIBOLD -> SettingVariables.textViewFontFamilySemibold
        MEDIUM -> SettingVariables.textViewFontFamilyMedium
        NORMAL -> SettingVariables.textViewFontFamilyNormal
        BOOK -> SettingVariables.textViewFontFamilyBook
        LIGHT -> SettingVariables.textViewFontFamilyLight
        EXTRA_LIGHT -> SettingVariables.textViewFontFamilyExtraLight
        THIN -> SettingVariables.textViewFontFamilyThin
        BLACK_ITALIC -> SettingVariables.textViewFontFamilyBlackItalic
        HEAVY_ITALIC -> SettingVariables.textViewFontFamilyHeavyItalic
        EXTRA_BOLD_ITALIC -> SettingVariables.textViewFontFamilyExtraBoldItalic
        BOLD_ITALIC -> SettingVariables.textViewFontFamilyBoldItalic
        SEMIBOLD_ITALIC -> SettingVariables.textViewFontFamilySemiboldItalic
        MEDIUM_ITALIC -> SettingVariables.textViewFontFamilyMediumItalic
        ITALIC -> SettingVariables.textViewFontFamilyItalic
        BOOK_ITALIC -> SettingVariables.textViewFontFamilyBookItalic
        LIGHT_ITALIC -> SettingVariables.textViewFontFamilyLightItalic
        EXTRA_LIGHT_ITALIC -> SettingVariables.textViewFontFamilyExtraLightItalic
        THIN_ITALIC -> SettingVariables.textViewFontFamilyThinItalic
    }
}

/**
 * Roboto ships fewer weights than the enum, so neighbouring weights share a file: HEAVY uses
 * black, EXTRA_BOLD uses bold, SEMIBOLD uses medium, BOOK uses light and EXTRA_LIGHT uses thin,
 * with the same pairing for italics.
 */
private fun Text.SDUTextTypeFace.getRobotoFontPath(): String {
    return when (this) {
        BLACK, HEAVY -> "fonts/roboto/roboto_black.ttf"
        EXTRA_BOLD, BOLD -> "fonts/roboto/roboto_bold.ttf"
        SEMIBOLD, MEDIUM -> "fonts/roboto/roboto_medium.ttf"
        NORMAL -> "fonts/roboto/roboto_regular.ttf"
        BOOK, LIGHT -> "fonts/roboto/roboto_light.ttf"
        EXTRA_LIGHT, THIN -> "fonts/roboto/roboto_thin.ttf"
        BLACK_ITALIC, HEAVY_ITALIC -> "fonts/roboto/roboto_black_italic.ttf"
        EXTRA_BOLD_ITALIC, BOLD_ITALIC -> "fonts/roboto/roboto_bold_italic.ttf"
        SEMIBOLD_ITALIC, MEDIUM_ITALIC -> "fonts/roboto/roboto_medium_italic.ttf"
        ITALIC -> "fonts/roboto/roboto_italic.ttf"
        BOOK_ITALIC, LIGHT_ITALIC -> "fonts/roboto/roboto_light_italic.ttf"
        EXTRA_LIGHT_ITALIC, THIN_ITALIC -> "fonts/roboto/roboto_thin_italic.ttf"
    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. A null context,
 * or a chain that ends without an Activity, returns null.
 */
private fun Context?.findActivity(): Activity? {
    return when (val activity = this) {
        is Activity -> activity
        is ContextWrapper -> activity.baseContext.findActivity()
        else -> null
    }
}

/**
 * Recurses through baseContext of each ContextWrapper; any context that is not a ContextWrapper,
 * including null, yields null.
 */
private fun Context?.findFragment(): Fragment? {
    return when (this) {
        is ContextWrapper -> baseContext.findFragment()
        else -> null
    }
}

/**
 * Resolves the timer map key in order: the context itself as a FunctionalScreenActivity, then an
 * Activity found by unwrapping, then a fragment lookup. It returns "" when none of them gives a
 * name.
 */
private fun Context.getScreenName(): String {
    if (this is FunctionalScreenActivity) {
        return screen
    }
    val activity = this.findActivity()
    // An Activity that is not a FunctionalScreenActivity gives "", which lets the fragment lookup
    // below run.
    var screenName = if (activity is FunctionalScreenActivity) activity.screen else ""
    if (screenName.isEmpty()) {
        val fragment = this.findFragment()
        if (fragment is FunctionalScreenFragment) {
            screenName = fragment.screenName
        }
    }
    return screenName
}
