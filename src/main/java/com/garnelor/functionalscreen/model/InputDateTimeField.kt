/*
 * Describes a form field, read from JSON, for picking a date, a time or both, along with companion
 * helpers that bind it to an EditText and an icon ImageView. setupDateTimeEditText fills the text
 * from the input label, blocks keyboard focus and sends taps to dateTimeViewClicked. That method
 * opens date and/or time picker dialogs, seeded from the timestamp held in the label text. Every
 * pick ends in dateTimePicked, which turns the chosen fields into epoch milliseconds, writes the
 * formatted text back and notifies the value and event listeners. setupDateTimeIcon picks, in
 * order, a configured image field, a remote URL, a mode-based default drawable, or no icon at all.
 */
package com.garnelor.functionalscreen.model

import android.content.ContextWrapper
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.Constants
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.BaseActivity
import com.garnelor.functionalscreen.bindImageField
import com.garnelor.functionalscreen.extensions.applyText
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnDateTimeSelectedListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener
import com.garnelor.functionalscreen.setMaxLength
import com.garnelor.functionalscreen.util.BitmapUtils
import com.garnelor.functionalscreen.util.DateUtils
import com.garnelor.functionalscreen.util.LoadImageListener
import com.garnelor.functionalscreen.util.ScaleType
import com.garnelor.functionalscreen.view.DatePickerFragment
import com.garnelor.functionalscreen.view.TimePickerFragment
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Jackson skips unknown keys. The underscore-prefixed flags keep the raw JSON values, which are
 * resolved into defaults below. Every parameter from textField onwards is passed straight to
 * BaseTextInput.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InputDateTimeField @JsonCreator constructor(
    @JsonProperty("visibility") var _visibility: Boolean? = null,
    @JsonProperty("inputType") val inputType: String?,
    @JsonProperty("format") val format: String?,
    @JsonProperty("iconUrl") val iconUrl: String?,
    @JsonProperty("icon") val icon: ImageField?,
    @JsonProperty("showDefaultIcon") val _showDefaultIcon: Boolean? = null,
    @Deprecated("Uses messageText instead")
    @JsonProperty("errorText") val errorText: String?,
    @JsonProperty("messageText") val messageText: String?,
    @JsonProperty("minDate") val minDate: Long?,
    @JsonProperty("maxDate") val maxDate: Long?,
    @JsonProperty("textField") textField: TextField?,
    @JsonProperty("inputLabel") inputLabel: LabelField,
    @JsonProperty("setValue") setValue: String?,
    @JsonProperty("label") label: LabelField?,
    @JsonProperty("disabled") disabled: Boolean = false,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
) : BaseTextInput(
    textField, inputLabel, setValue, label, disabled,
    id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border
) {

    // A missing or null "visibility" key resolves to true, while _visibility keeps the value as
    // parsed.
    @JsonIgnore
    val visibility: Boolean = _visibility ?: true

    // A missing or null "showDefaultIcon" key resolves to true, so the default icon is shown
    // unless JSON turns it off.
    @JsonIgnore
    val showDefaultIcon: Boolean = _showDefaultIcon ?: true

    // Builds the copy from the resolved flags, so a clone's raw flags are never null even when the
    // source's were; visibility and showDefaultIcon still match. The icon gets its own clone, and
    // all inherited values come from the super.clone() result.
    override fun clone(): InputDateTimeField {
        val base = super.clone()
        return InputDateTimeField(
            visibility,
            inputType,
            format,
            iconUrl,
            icon?.clone(),
            showDefaultIcon,
            errorText,
            messageText,
            minDate,
            maxDate,
            base.textField,
            base.inputLabel,
            base.setValue,
            base.label,
            base.disabled,
            base.id,
            base.type,
            base.version,
            base.events,
            base.dimension,
            base.padding,
            base.margin,
            base.backgroundColor,
            base.gravity,
            base.border
        )
    }

    // Compares the resolved flags rather than the raw ones, so a null and an explicit true
    // visibility count as equal, then defers to the base fields.
    override fun equals(other: Any?): Boolean {
        return if (other is InputDateTimeField) {
            this.visibility == other.visibility &&
                    this.inputType == other.inputType &&
                    this.format == other.format &&
                    this.iconUrl == other.iconUrl &&
                    this.icon == other.icon &&
                    this.showDefaultIcon == other.showDefaultIcon &&
                    this.errorText == other.errorText &&
                    this.messageText == other.messageText &&
                    this.minDate == other.minDate &&
                    this.maxDate == other.maxDate &&
                    super.equals(other)
        } else {
            false
        }
    }

    // Mixes in the same fields that equals compares, with null contributing 0, so equal fields
    // always give equal hashes.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + (inputType?.hashCode() ?: 0)
        result = 31 * result + (format?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + showDefaultIcon.hashCode()
        result = 31 * result + (errorText?.hashCode() ?: 0)
        result = 31 * result + (messageText?.hashCode() ?: 0)
        result = 31 * result + (minDate?.hashCode() ?: 0)
        result = 31 * result + (maxDate?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * An explicit format always wins; otherwise the pattern follows inputType. For example,
         * inputType "time" with no format gives "hh:mm a", while a null, empty or unrecognised
         * type gets the combined date-and-time pattern.
         */
        private fun getDateTimeFormat(inputType: String?, format: String?): String {
            if(inputType.isNullOrEmpty()) {
                return format?: "E d MMMM yyyy, hh:mm a"
            }
            return when(inputType) {
                "date" -> format?: "d MMMM yyyy"
                "time" -> format?: "hh:mm a"
                else -> format?: "E d MMMM yyyy, hh:mm a"
            }
        }

        /**
         * Reads the label text as an epoch number to preset the picker. Empty text, or text that
         * is not a number (the toLong failure is caught), gives null and so no preset.
         */
        private fun getDefaultDateTimeValues(inputValue: String) = if (inputValue.isEmpty()) {
            null
        } else try {
            var timestamp = inputValue.toLong()
            // Only exactly ten digits are scaled; a nine-digit or thirteen-digit value is taken as
            // milliseconds unchanged.
            if (inputValue.length == 10) {  // 10 chiffres = secondes, 13chiffres = millisecondes
                timestamp *= 1000
            }
            // Uses the default time zone. Calendar.MONTH is zero-based and is passed on as is, so
            // the pickers receive the Calendar convention.
            val c = Calendar.getInstance(Locale.getDefault())
            c.time = Date(timestamp)
            FunctionalScreenDateTimeValues(
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE)
            )
        } catch (e: Exception) {
            null
        }

        /**
         * Runs in a fixed order: writes the text, reports the timestamp to the value listener,
         * then fires one onDateTimeSelected call per OnDateTimeSelectedEvent in the field's
         * events.
         */
        fun dateTimePicked(
            field: InputDateTimeField,
            etDateTime: EditText,
            dateTimeValues: FunctionalScreenDateTimeValues,
            fallbackFormat: String,
            onValueChangedListener: OnValueChangedListener?,
            onDateTimeSelectedListener: OnDateTimeSelectedListener?,
            parentId: String?,
        ) {
            val onDateTimeSelectedEvents = field.events?.filterIsInstance<OnDateTimeSelectedEvent>()
            val c = Calendar.getInstance(Locale.getDefault())
            // This set call leaves seconds and milliseconds as taken from the current time by
            // getInstance, so they are cleared afterwards.
            c.set(
                dateTimeValues.yearValue, dateTimeValues.monthValue, dateTimeValues.dayValue,
                dateTimeValues.hourValue, dateTimeValues.minuteValue
            )
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
            val timestamp = c.timeInMillis
            // Each caller passes the fallback pattern that matches its picker path, and
            // field.format is tried first.
            etDateTime.setText(DateUtils.formatTimestampWithFallback(field.format, timestamp, fallbackFormat))
            // A null parentId is reported as an empty string.
            onValueChangedListener?.onValueChanged(
                field.id,
                timestamp,
                parentId.orEmpty()
            )
            // If events is null or holds no matching event, or the listener is null, no selection
            // callback fires.
            onDateTimeSelectedEvents?.forEach {
                onDateTimeSelectedListener?.onDateTimeSelected(field.id, it.action)
            }
        }

        fun dateTimeViewClicked(
            field: InputDateTimeField, activity: BaseActivity?, editText: EditText, onValueChangedListener: OnValueChangedListener?, onDateTimeSelectedListener: OnDateTimeSelectedListener?, inputRowId: String?
        ) {
            // With a null activity, no dialog is shown and the field stays unchanged. Only the
            // date pickers get the minDate/maxDate bounds; the standalone time picker has none.
            when (field.inputType) {
                "date" -> {
                    activity?.showDialogFragment(
                        DatePickerFragment(
                            object : DatePickerFragment.Listener {
                                override fun onDatePicked(dateTimeValues: FunctionalScreenDateTimeValues) {
                                    dateTimePicked(
                                        field, editText, dateTimeValues, "d MMMM yyyy", onValueChangedListener, onDateTimeSelectedListener, inputRowId
                                    )
                                }
                            }, getDefaultDateTimeValues(field.inputLabel.text.description), field.minDate, field.maxDate
                        )
                    )
                }

                "time" -> {
                    activity?.showDialogFragment(
                        TimePickerFragment(object : TimePickerFragment.Listener {
                            override fun onTimePicked(dateTimeValues: FunctionalScreenDateTimeValues) {
                                dateTimePicked(
                                    field, editText, dateTimeValues, "hh:mm a", onValueChangedListener, onDateTimeSelectedListener, inputRowId
                                )
                            }
                        }, getDefaultDateTimeValues(field.inputLabel.text.description))
                    )
                }

                else -> {
                    // Date first, then time, starting from the picked date
                    activity?.showDialogFragment(DatePickerFragment(object : DatePickerFragment.Listener {
                        // This callback exists only if the outer dialog was shown, so activity is
                        // non-null here. The picked date values become the time picker's preset.
                        override fun onDatePicked(dateTimeValues: FunctionalScreenDateTimeValues) {
                            activity.showDialogFragment(
                                TimePickerFragment(object : TimePickerFragment.Listener {
                                    override fun onTimePicked(dateTimeValues: FunctionalScreenDateTimeValues) {
                                        dateTimePicked(
                                            field, editText, dateTimeValues, "E d MMMM yyyy, hh:mm a", onValueChangedListener, onDateTimeSelectedListener, inputRowId
                                        )
                                    }
                                }, dateTimeValues)
                            )
                        }
                    }, getDefaultDateTimeValues(field.inputLabel.text.description), field.minDate, field.maxDate))
                }
            }
        }

        fun setupDateTimeEditText(
            field: InputDateTimeField, editText: EditText, onValueChangedListener: OnValueChangedListener?, onDateTimeSelectedListener: OnDateTimeSelectedListener?, parentId: String?, defaultTextProperties: DefaultTextProperties
        ) {
            // The label text becomes the initial display text, with the pattern from
            // getDateTimeFormat passed to applyText.
            editText.applyText(field.inputLabel.text, field.inputLabel.htmlEnabled, defaultTextProperties, true, getDateTimeFormat(field.inputType, field.format))
            editText.isEnabled = !field.disabled
            field.textField?.let {
                // A maxLength of zero or below means no limit.
                editText.setMaxLength(if(it.maxLength > 0) it.maxLength else Int.MAX_VALUE)
                if(it.hintText != null) {
                    // The hint is wrapped in italic tags and parsed as HTML, so markup inside
                    // hintText is rendered too.
                    editText.hint = HtmlCompat.fromHtml("<i>" + it.hintText + "</i>", HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    editText.hint = ""
                }
            }?: editText.setMaxLength(Int.MAX_VALUE)
            // Without focus, taps cannot open the keyboard and reach only the click listener
            // below, so the text changes only through the pickers.
            editText.isFocusable = false
            // A setValue from JSON overrides the label text written by applyText.
            field.setValue?.let {
                editText.setText(it)
            }
            editText.setOnClickListener {
                // Finds the activity only when the context is the activity itself or one wrapper
                // around it. Otherwise the result is null, and dateTimeViewClicked shows nothing.
                val baseActivity = (editText.context as? BaseActivity)?: (editText.context as? ContextWrapper)?.baseContext as? BaseActivity
                dateTimeViewClicked(field, baseActivity, editText, onValueChangedListener, onDateTimeSelectedListener, parentId)
            }
        }

        /**
         * The view is made visible first. Only the last branch, with no image field, no URL and
         * the default icon turned off, hides it again.
         */
        fun setupDateTimeIcon(field: InputDateTimeField, ivIcon: ImageView, onClickListener: OnClickListener?) {
            ivIcon.visibility = View.VISIBLE
            val iconField = field.icon
            if(iconField != null) {
                // Clears any size limits left on the view, so the 24 by 24 defaults and the
                // field's own dimension decide the size.
                ivIcon.maxHeight = Int.MAX_VALUE
                ivIcon.minimumHeight = 0
                ivIcon.maxWidth = Int.MAX_VALUE
                ivIcon.minimumWidth = 0
                val backgroundColor = "#00000000"
                // A transparent colour is used for both default colour slots, and the field's own
                // backgroundColor is passed alongside.
                applyViewProperties(ivIcon, iconField, onClickListener, DefaultProperties(DefaultDimension(DefaultDimensionType.FixedValue, 24), DefaultDimension(DefaultDimensionType.FixedValue, 24), null, null, backgroundColor, Constants.emptySpacingDouble, Constants.emptySpacingDouble, Constants.emptySpacingFloat, backgroundColor, Constants.emptySpacingFloat), field.backgroundColor, false)
                bindImageField(ivIcon, iconField)
            } else {
                val iconUrl = field.iconUrl
                if (!iconUrl.isNullOrEmpty()) {
                    // Loads the URL at 24 by 24, fitted to the centre; both callbacks are left
                    // empty.
                    BitmapUtils.displayImageResized(ivIcon, iconUrl, ScaleType.FIT_CENTER, object : LoadImageListener {
                        override fun onImageLoaded(bitmap: Bitmap?) {
                            // The image view is already filled by the loader
                        }

                        override fun onLoadImageFailed() {
                            // Nothing is shown when the icon cannot be loaded
                        }
                    }, 24, 24)
                } else if(field.showDefaultIcon) {
                    // A missing textField gives "normal" mode, so the mode icon is used.
                    when (BaseTextInput.getIconType(field.textField?.mode ?: "normal")) {
                        // Only inputType "time" gets the clock drawable; date and combined fields
                        // both get the date drawable.
                        BaseTextInput.IconType.NORMAL -> ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.context, if (field.inputType == "time") R.drawable.ic_functional_screen_time else R.drawable.ic_functional_screen_date))
                        BaseTextInput.IconType.VALID -> ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.context, R.drawable.ic_functional_screen_input_text_correct))
                        BaseTextInput.IconType.INVALID -> ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.context, R.drawable.ic_functional_screen_input_text_error))
                    }
                } else {
                    // Clears any earlier drawable before hiding, since the view may have been
                    // bound before.
                    ivIcon.setImageDrawable(null)
                    ivIcon.visibility = View.GONE
                }
            }
        }
    }
}
