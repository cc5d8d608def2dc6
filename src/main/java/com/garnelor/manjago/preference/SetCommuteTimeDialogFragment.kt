/*
 * Shows a bottom sheet with a TimePicker for a commute time and returns the chosen time to
 * mListener, together with the commute type. newInstance stores a "time" string and a "type"
 * string as arguments, and onCreateView reads them back. A non-blank time is parsed as "hh:mm a"
 * to preset the picker. OK formats the picked time into the same "hh:mm AM" form before passing it
 * on.
 */
package com.garnelor.manjago.preference

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garnelor.manjago.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SetCommuteTimeDialogFragment : BottomSheetDialogFragment() {

    /**
     * The caller must set this listener; when it is null, OK only closes the sheet.
     */
    var mListener: SetCommuteTimeDialogFragment.Listener? = null

    interface Listener{
        fun onCommuteTimeSet(newTime: String, commuteType: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_timepicker, container, false)
        val cancelView = view.findViewById<View>(R.id.textViewCancel) as TextView
        val okView = view.findViewById<View>(R.id.textViewOk) as TextView
        val timePicker = view.findViewById<View>(R.id.timePickerCommute) as TimePicker
        val time = arguments?.getString("time")?:""
        val commuteType = arguments?.getString("type")?:""

        cancelView.setOnClickListener {
            onCancelClicked(it)
        }

        // A blank time leaves the picker at its default, while text that does not match "hh:mm a"
        // makes the parse throw.
        if (time.isNotBlank()) {
            val sdf = SimpleDateFormat("hh:mm a", Locale.US)
            val d = sdf.parse(time)
            val cal = Calendar.getInstance()
            cal.time = d
            // HOUR_OF_DAY gives 0 to 23, so "07:30 PM" sets the picker to 19:30.
            timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY))
            timePicker.setCurrentMinute(cal.get(Calendar.MINUTE))
        }

        okView.setOnClickListener {
            onOkClicked(timePicker, commuteType, it)
        }
        return view
    }

    private fun onOkClicked(timePicker: TimePicker, commuteType: String, view: View){
        // Dismissing first does not stop the result, because the picker values are read
        // afterwards.
        dismiss()
        mListener?:return

        val hour = timePicker.currentHour
        val minute = timePicker.currentMinute
        val hourString = formatTime(hour)
        // Single-digit minutes are padded, so 5 becomes "05".
        val minuteString = if (minute > 9) minute.toString() else "0$minute"
        // Hours 12 to 23 count as PM, so 0 gives "12:.. AM" and 12 gives "12:.. PM".
        val meridiemFormat = if (hour >= 12) "PM" else "AM"
        mListener?.onCommuteTimeSet("$hourString:$minuteString $meridiemFormat", commuteType)
    }

    private fun onCancelClicked(view: View){
        dismiss()
    }

    /**
     * Converts a 0 to 23 hour into two-digit 12-hour text: 0 and 12 give "12", 13 gives "01", and
     * 22 gives "10".
     */
    private fun formatTime(time: Int): String{
        return if (time % 12 > 9){
            (time % 12).toString()
        }else if(time % 12 == 0){
            "12"
        }else{
            "0" + (time % 12).toString()
        }
    }

    companion object{
        /**
         * These keys must match the ones onCreateView reads.
         */
        fun newInstance(time: String, type: String): SetCommuteTimeDialogFragment{
            return SetCommuteTimeDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("time", time)
                    putString("type", type)
                }
            }
        }
    }
}
