/*
 * Shows a system date picker that opens on today's date and, once a date is confirmed, passes a
 * readable label, the date as ChatDateTimeValues, and the needPickTime and uniqueId it was built
 * with to its listener.
 */
package com.garnelor.manjago.directchat

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.garnelor.manjago.directchat.model.ChatDateTimeValues
import java.util.Calendar

class DatePickerFragment(val mListener: Listener?, val needPickTime: Boolean, val uniqueId: String) :
    DialogFragment(), DatePickerDialog.OnDateSetListener {

    interface Listener {
        fun onDateTimeSet(label : String, chatDateTimeValues: ChatDateTimeValues, needPickTime: Boolean, uniqueId: String)
    }

    // The system re-creates the fragment (rotation, process restore) without its listener
    constructor() : this(null, false, "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created without a listener, the date would go nowhere: the dialog closes instead
        if (mListener == null) { showsDialog = false; dismissAllowingStateLoss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        // Requires the fragment to be attached to an activity when the dialog is created.
        return DatePickerDialog(activity!!, this, year, month, day)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        var textMonth = ""
        // DatePicker months are zero-based: 0 is January, and any value not listed, such as 11,
        // falls to December. Day 5 with month 2 gives a label starting "5 March".
        when(month){
            0-> textMonth = "January"
            1-> textMonth = "February"
            2-> textMonth = "March"
            3-> textMonth = "April"
            4-> textMonth = "May"
            5-> textMonth = "June"
            6-> textMonth = "July"
            7-> textMonth = "August"
            8-> textMonth = "September"
            9-> textMonth = "October"
            10-> textMonth = "November"
            else -> textMonth = "December"
        }
        val label = "$dayOfMonth $textMonth $year"
        // The value object gets the one-based month instead, so 2 becomes 3; its last two fields
        // are null.
        val month1 = month+1
        mListener?.onDateTimeSet(label, ChatDateTimeValues(year, month1, dayOfMonth,null, null), needPickTime, uniqueId)
    }
}
