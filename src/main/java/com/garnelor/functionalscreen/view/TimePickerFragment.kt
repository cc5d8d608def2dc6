/*
 * Shows a time picker dialog that starts from the given date-time values, or from the current
 * clock when there are none, and reports the chosen time to the listener. When no values were
 * passed, picking a time builds new values from today's date plus the chosen hour and minute and
 * keeps them, so a later pick in the same fragment updates that object in place.
 */
package com.garnelor.functionalscreen.view

import android.app.Dialog
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.garnelor.functionalscreen.model.FunctionalScreenDateTimeValues
import java.util.Calendar
import java.util.Locale

class TimePickerFragment(
    val mListener: Listener?,
    private var dateTimeValues: FunctionalScreenDateTimeValues?
) : DialogFragment(), OnTimeSetListener {
    interface Listener {
        fun onTimePicked(values: FunctionalScreenDateTimeValues)
    }

    // The system re-creates the fragment (rotation, process restore) without its listener
    constructor() : this(null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created without a listener, the pick would go nowhere: the dialog closes instead
        if (mListener == null) { showsDialog = false; dismissAllowingStateLoss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar: Calendar = Calendar.getInstance(Locale.getDefault())
        var hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
        var minute: Int = calendar.get(Calendar.MINUTE)
        // Stored values take precedence over the clock; for example, hourValue 9 and minuteValue
        // 30 open the dialog at 09:30.
        dateTimeValues?.let {
            hour = it.hourValue
            minute = it.minuteValue
        }
        // Create a new instance of TimePickerDialog and return it
        return TimePickerDialog(
            activity, this, hour, minute,
            DateFormat.is24HourFormat(activity)
        )
    }

    override fun onTimeSet(view: TimePicker, hour: Int, minute: Int) {
        // Existing values are changed in place and keep their year, month and day, so the listener
        // gets the same object that was passed in.
        dateTimeValues?.let {
            it.hourValue = hour
            it.minuteValue = minute
        } ?: run {
            val calendar: Calendar = Calendar.getInstance(Locale.getDefault())
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            dateTimeValues = FunctionalScreenDateTimeValues(
                year,
                month,
                day,
                hour,
                minute
            )
        }
        // Never null here, because either branch above leaves dateTimeValues set.
        mListener?.onTimePicked(dateTimeValues!!)
    }
}
