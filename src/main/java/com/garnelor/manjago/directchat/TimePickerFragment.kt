/*
 * Shows a time picker preset to the current time and reports the chosen time to a listener as
 * 12-hour text. The picked hour and minute are also written into a ChatDateTimeValues, reusing the
 * one passed in or creating one with empty date fields. When a date string is supplied, it
 * prefixes the text and the result is tagged as a date-time pick.
 */
package com.garnelor.manjago.directchat

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker

import androidx.fragment.app.DialogFragment

import com.garnelor.manjago.directchat.model.ChatDateTimeValues
import com.garnelor.manjago.directchat.modelview.base.PickerType

import java.util.Calendar

class TimePickerFragment(
    val mListener: Listener?,
    val dateString: String?,
    var dateTimeValues: ChatDateTimeValues?,
    val uniqueId: String
) : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    interface Listener {
        fun onPickerResult(value: String, dateTimeValues: ChatDateTimeValues, pickerType: PickerType, uniqueId: String)
    }

    // The system re-creates the fragment (rotation, process restore) without its listener
    constructor() : this(null, null, null, "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created without a listener, the time would go nowhere: the dialog closes instead
        if (mListener == null) { showsDialog = false; dismissAllowingStateLoss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the current time as the default values for the picker
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)

        // Create a new instance of TimePickerDialog and return it
        return TimePickerDialog(activity, this, hour, minute,
            DateFormat.is24HourFormat(activity))
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // Do something with the time chosen by the user
        var timeMeridiem = "AM"
        var hour = hourOfDay
        var minuteString = minute.toString()
        // Examples: hour 0 becomes 12 AM, 12 stays 12 PM, and 13 becomes 1 PM.
        if (hourOfDay >= 12) {
            timeMeridiem = "PM"
            if (hourOfDay > 12) {
                hour = hourOfDay - 12
            }
        } else if (hourOfDay == 0) {
            // Midnight is shown as 12 AM
            hour = 12
        }

        // Pads single-digit minutes, so 7 becomes "07".
        if (minuteString.length == 1) {
            minuteString = "0$minuteString"
        }

        if (dateTimeValues != null) {
            dateTimeValues!!.apply {
                // Stores the raw 24-hour value, not the converted 12-hour one.
                hourValue = hourOfDay
                minuteValue = minute
            }
        } else {
            dateTimeValues = ChatDateTimeValues(null, null, null, hourOfDay, minute)
        }

        // With dateString "Tomorrow" and 13:05, the listener gets "Tomorrow, 1:05 PM"; without a
        // date it gets "1:05 PM".
        dateString?.run {
            mListener?.onPickerResult("$dateString, $hour:$minuteString $timeMeridiem",
                dateTimeValues!!,
                PickerType.DateTimePicker,
                uniqueId)
        } ?: run {
            mListener?.onPickerResult("$hour:$minuteString $timeMeridiem",
                dateTimeValues!!,
                PickerType.TimePicker,
                uniqueId)
        }

    }
}
