/*
 * Shows the platform date picker dialog and reports the chosen date to a Listener. The dialog
 * starts on the given default date, or on today when none is given. Optional bounds are first
 * scaled to milliseconds and then applied to the picker.
 */
package com.garnelor.functionalscreen.view

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.garnelor.functionalscreen.model.FunctionalScreenDateTimeValues
import java.util.Calendar
import java.util.Locale

@SuppressLint("ValidFragment")
class DatePickerFragment(
    val mListener: Listener?,
    private val defaultValues: FunctionalScreenDateTimeValues?,
    private var minDate: Long?,
    private var maxDate: Long?
) : DialogFragment(), OnDateSetListener {

    interface Listener {
        fun onDatePicked(values: FunctionalScreenDateTimeValues)
    }

    // The system re-creates the fragment (rotation, process restore) without its listener
    constructor() : this(null, null, null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created without a listener, the date would go nowhere: the dialog closes instead
        if (mListener == null) { showsDialog = false; dismissAllowingStateLoss() }
    }

    // Scales timestamps shorter than 12 digits (seconds) up to milliseconds
    private fun normalizeToMillis(millis: Long?): Long? {
        return millis?.let {
            if (it.toString().length < 12) {
                it * 1000L
            } else {
                it
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the current date as the default date in the picker
        val calendar = Calendar.getInstance(Locale.getDefault())
        var year = calendar[Calendar.YEAR]
        var month = calendar[Calendar.MONTH]
        var day = calendar[Calendar.DAY_OF_MONTH]
        // When default values exist, all three fields replace today's. The month stays zero-based,
        // like Calendar.MONTH.
        defaultValues?.let {
            year = defaultValues.yearValue
            month = defaultValues.monthValue
            day = defaultValues.dayValue
        }

        minDate = normalizeToMillis(minDate)
        maxDate = normalizeToMillis(maxDate)

        // Create a new instance of DatePickerDialog and return it
        val dialog = DatePickerDialog(requireActivity(), this, year, month, day)
        // With both bounds, they are applied only when min is at most max, otherwise neither is
        // set. With only a min, just the min is set.
        minDate?.let { validMinDate ->
            maxDate?.apply {
                if (validMinDate <= this) {
                    dialog.datePicker.minDate = validMinDate
                    dialog.datePicker.maxDate = maxDate!!
                } else {
                    tag
                }
            } ?: run {
                dialog.datePicker.minDate = validMinDate
            }
        }
        // With only a max, just the max is set.
        if (minDate == null) {
            maxDate?.let { dialog.datePicker.maxDate = it }
        }
        return dialog
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // The picked month is zero-based, and the last two values are always zero.
        val values = FunctionalScreenDateTimeValues(year, month, day, 0, 0)
        mListener?.onDatePicked(values)
    }
}
