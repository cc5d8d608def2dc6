/*
 * Lets the user pick arrival and leave times and the weekdays for a commute, then hands the result
 * to a presenter to be saved or updated. Factory methods pack the starting values into the
 * fragment arguments. onCreateView binds the views, applies those arguments and decides between
 * create and edit mode from the stored position. Time changes come back from a child time-picker
 * dialog through a listener attached in onAttachFragment. Messages, close requests and removal
 * prompts go to the host activity, which must implement Listener.
 */
package com.garnelor.manjago.preference

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseFragment
import com.garnelor.manjago.messaging.CommonContract
import com.garnelor.manjago.preference.repository.PreferenceRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SetupCommuteFragment : BaseFragment(), SetupCommuteContract.View {

    /**
     * Set in onAttach from the host context; every user-facing message, close request and removal
     * prompt goes through it.
     */
    private var mListener: Listener? = null
    private var mPresenter: SetupCommuteContract.Presenter? = null
    private var toolbar: Toolbar? = null
    private var btnmon: TextView? = null
    private var btntue: TextView? = null
    private var btnwed: TextView? = null
    private var btnthur: TextView? = null
    private var btnfri: TextView? = null
    private var btnsat: TextView? = null
    private var btnsun: TextView? = null
    private var txtViewRemove: TextView? = null
    private var txtArrive: TextView? = null
    private var txtLeave: TextView? = null
    private var lblArriveList: LinearLayout? = null
    private var lblLeaveList: LinearLayout? = null
    private var btnSave: Button? = null

    /**
     * Stays -1 unless the arguments carry "pos". Any value above -1 switches saving to update mode
     * and shows the remove link.
     */
    private var pos: Int? = -1
    /**
     * Only read from the arguments; passed to saveCommute when creating a new commute, with an
     * empty string as the fallback.
     */
    private var journeyId: String? = ""
    /**
     * Read only when the arguments hold a "type" key; otherwise it stays empty and an empty string
     * is sent on save.
     */
    private var type: String? = ""

    companion object {
        /**
         * Creates a fragment in create mode: no "pos" is stored, so pos stays -1, and the default
         * times and weekdays apply.
         */
        fun newInstanceForJourney(journeyId: String): SetupCommuteFragment {
            val fragment = SetupCommuteFragment()
            fragment.arguments = android.os.Bundle().apply {
                putString("journeyId", journeyId)
            }
            return fragment
        }

        /**
         * Creates a fragment in edit mode. Storing "pos" makes the remove link visible and routes
         * Save to updateCommute. A null dayOfWeek leaves the key out, so the weekday default is
         * used instead.
         */
        fun newInstanceWithTimes(arriveTime: String, leaveTime: String, dayOfWeek: List<Int>?, pos: Int): SetupCommuteFragment {
            val fragment = SetupCommuteFragment()
            fragment.arguments = android.os.Bundle().apply {
                putString("arriveTime", arriveTime)
                putString("leaveTime", leaveTime)
                putInt("pos", pos)
                dayOfWeek?.let { putIntegerArrayList("dayOfWeek", ArrayList(it)) }
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is built here, before any view exists. context!! requires the fragment to
        // already be attached. setPresenter or assignPresenter can replace it later.
        mPresenter = SetupCommutePresenter(
            PreferenceRepository.Shared.getRepository(context!!),
            this,
            context!!
        )
    }

    // Converts a time such as "09:00 AM" into minutes since midnight.
    private fun parseTimeToMinutes(time: String): Int {
        val sdf = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
        val date = sdf.parse(time)
        val calendar = Calendar.getInstance().apply { setTime(date) }
        // Uses the 24-hour field, so "06:00 PM" gives 18*60+0 = 1080 and "09:00 AM" gives 540.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_setup_commute, container, false)
        val args = arguments
        // bindViews must run first, because the argument handlers write into the bound views.
        bindViews(view)
        applyTimeAndDayArguments(args)
        applyPositionArgument(args)
        return view
    }
    
    private fun applyTimeAndDayArguments(args: Bundle?) {
        args?.let {
            // Both times must be present for either stored value to be used. An empty string also
            // falls back, so arriveTime "" shows 09:00 AM.
            if (it.containsKey("arriveTime") && it.containsKey("leaveTime")) {
                txtArrive?.text = if (it.getString("arriveTime") != "") it.getString("arriveTime") else "09:00 AM"
                txtLeave?.text = if (it.getString("leaveTime") != "") it.getString("leaveTime") else "06:00 PM"
            } else {
                txtArrive?.text = "09:00 AM"
                txtLeave?.text = "06:00 PM"
            }
            if (it.containsKey("journeyId")) {
                journeyId = it.getString("journeyId")
            }
            if (it.containsKey("type")) {
                type = it.getString("type")
            }
            if (it.containsKey("dayOfWeek")) {
                // Values 1 to 7 map to Monday through Sunday, and any other number is ignored.
                // Duplicates just select the same button again.
                it.getIntegerArrayList("dayOfWeek")!!.forEach { day ->
                    when (day) {
                        1 -> btnmon?.isSelected = true
                        2 -> btntue?.isSelected = true
                        3 -> btnwed?.isSelected = true
                        4 -> btnthur?.isSelected = true
                        5 -> btnfri?.isSelected = true
                        6 -> btnsat?.isSelected = true
                        7 -> btnsun?.isSelected = true
                    }
                }
            } else {
                // Weekdays are selected by default
                btnmon?.isSelected = true
                btntue?.isSelected = true
                btnwed?.isSelected = true
                btnthur?.isSelected = true
                btnfri?.isSelected = true
            }
        }
    }

    private fun applyPositionArgument(args: Bundle?) {
        args?.let {
            // Any stored position, including 0, counts as edit mode.
            if (it.containsKey("pos")) {
                txtViewRemove?.visibility = View.VISIBLE
                pos = it.getInt("pos")
            }
        }
    }

    /**
     * Reads the selected state of each day button and returns the days in ascending order, 1 for
     * Monday to 7 for Sunday. The views must already be bound, because the !! throws otherwise.
     */
    private fun getSelectedDays(): List<Int> {
        return mutableListOf<Int>().apply {
            if (btnmon?.isSelected!!) add(1)
            if (btntue?.isSelected!!) add(2)
            if (btnwed?.isSelected!!) add(3)
            if (btnthur?.isSelected!!) add(4)
            if (btnfri?.isSelected!!) add(5)
            if (btnsat?.isSelected!!) add(6)
            if (btnsun?.isSelected!!) add(7)
        }
    }

    private fun bindViews(view: View) {
        btnmon = view.findViewById(R.id.btn_mon)
        btntue = view.findViewById(R.id.btn_tue)
        btnwed = view.findViewById(R.id.btn_wed)
        btnthur = view.findViewById(R.id.btn_thur)
        btnfri = view.findViewById(R.id.btn_fri)
        btnsat = view.findViewById(R.id.btn_sat)
        btnsun = view.findViewById(R.id.btn_sun)
        txtViewRemove = view.findViewById(R.id.textViewRemove)
        txtArrive = view.findViewById(R.id.textViewArrival)
        txtLeave = view.findViewById(R.id.textViewLeave)
        lblArriveList = view.findViewById(R.id.layoutCommuteArriveList)
        lblLeaveList = view.findViewById(R.id.layoutCommuteLeaveList)
        btnSave = view.findViewById(R.id.btnSave)
        // Listeners are attached right after binding, so every view they touch is already
        // assigned.
        setClickListeners()
    }

    private fun setClickListeners() {
        // Each day button toggles its own selected state, and that state is the only record of the
        // chosen days.
        btnmon?.setOnClickListener { btnmon?.isSelected = !(btnmon?.isSelected ?: false) }
        btntue?.setOnClickListener { btntue?.isSelected = !(btntue?.isSelected ?: false) }
        btnwed?.setOnClickListener { btnwed?.isSelected = !(btnwed?.isSelected ?: false) }
        btnthur?.setOnClickListener { btnthur?.isSelected = !(btnthur?.isSelected ?: false) }
        btnfri?.setOnClickListener { btnfri?.isSelected = !(btnfri?.isSelected ?: false) }
        btnsat?.setOnClickListener { btnsat?.isSelected = !(btnsat?.isSelected ?: false) }
        btnsun?.setOnClickListener { btnsun?.isSelected = !(btnsun?.isSelected ?: false) }

        // The current label text is passed as the picker's start value. The "Arrive" or "Leave"
        // tag comes back in onCommuteTimeSet and decides which label gets updated.
        lblArriveList?.setOnClickListener { showTimePickerDialog(txtArrive?.text.toString(), "Arrive") }
        lblLeaveList?.setOnClickListener { showTimePickerDialog(txtLeave?.text.toString(), "Leave") }
        // Only asks the host to confirm the removal, passing the position with 0 as the fallback.
        // The actual removal happens later, when showDeleted is called.
        txtViewRemove?.setOnClickListener { mListener?.onPreferenceChanged(getString(R.string.dialog_delete_preference_commute_title), getString(R.string.dialog_delete_preference_commute_content), pos ?: 0) }
        btnSave?.setOnClickListener { saveCommute() }
    }

    private fun showTimePickerDialog(timeString: String, type: String) {
        val frag = SetCommuteTimeDialogFragment.newInstance(timeString, type)
        // Shown through childFragmentManager, so the dialog attaches as a child and triggers
        // onAttachFragment below.
        frag.show(childFragmentManager, frag.javaClass.name)
    }

    @Deprecated("Deprecated")
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // The listener is attached every time the dialog attaches, including after recreation, so
        // picked times still reach this fragment.
        if (childFragment is SetCommuteTimeDialogFragment) {
            childFragment.mListener = (object : SetCommuteTimeDialogFragment.Listener {
                override fun onCommuteTimeSet(time: String, type: String) {
                    // Tags other than "Arrive" or "Leave" are ignored.
                    if(type == "Arrive") setArriveTime(time)
                    else if(type == "Leave") setLeaveTime(time)
                }
            })
        }
    }

    private fun saveCommute() {
        // Validation runs in order: time order first, then at least one day, then update or
        // create. Only the first failing check shows a message.
        pos?.let { position ->
            val commutePos = position
            // Both labels always hold "hh:mm a" text, from either the defaults or the picker.
            // Equal times pass, because the check is strict.
            val leaveTimeMinutes = parseTimeToMinutes(txtLeave?.text.toString())
            val arriveTimeMinutes = parseTimeToMinutes(txtArrive?.text.toString())

            // Leaving before arriving is rejected
            if (leaveTimeMinutes < arriveTimeMinutes) mListener?.showMessage2(getString(R.string.error_commute_time_selected))
            else if (getSelectedDays().isEmpty()) mListener?.showMessage2(getString(R.string.error_commute_day_selected))
            else if (commutePos > -1) mPresenter?.updateCommute(txtArrive?.text.toString(), txtLeave?.text.toString(), getSelectedDays(), commutePos)
            else mPresenter?.saveCommute(txtArrive?.text.toString(), txtLeave?.text.toString(), getSelectedDays(), journeyId ?: "", type ?: "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is stored here for onResume, which sets its title and relies on it through
        // toolbar!!.
        toolbar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        applyToolbarTheme(toolbar, BaseFragment.FragmentCategory.LUGO)
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.activity_browser, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The close item is handled by the host; every other item falls through to the default
        // handling.
        if (item.itemId == R.id.close) { mListener?.onCloseRequested(); return true }
        return super.onOptionsItemSelected(item)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement Listener, so the fragment
        // cannot run without one.
        mListener = context as? Listener ?: throw ClassCastException("${requireContext()} must implement ${SetupCommuteFragment::class.java.name}.Listener")
    }

    override fun onResume() {
        super.onResume()
        // The title is set on every resume, after onViewCreated has assigned the toolbar.
        toolbar!!.title = context?.getString(R.string.fragment_preference_setup_commute_title)
    }

    override fun getFragmentName(): String = "SetupCommuteFragment"
    /**
     * Called back after the host confirms the removal; the result is forwarded to removeCommute.
     */
    override fun showDeleted(result: Int) { mPresenter?.removeCommute(result) }
    override fun setPresenter(presenter: SetupCommuteContract.Presenter?) { mPresenter = presenter }
    override fun showMessage(message: String) { mListener?.showMessage2(message) }
    override fun showError(result: String) { TODO("not implemented") }

    fun assignPresenter(presenter: SetupCommuteContract.Presenter?) { mPresenter = presenter }
    fun getPresenter(): SetupCommuteContract.Presenter? { return mPresenter }
    /**
     * Also used by the picker callback. Only the label text changes, and nothing is saved until
     * Save is pressed.
     */
    fun setArriveTime(time: String) { txtArrive?.setText(time) }
    fun setLeaveTime(time: String) { txtLeave?.setText(time) }

    /**
     * Passes the chosen commute type straight to the host.
     */
    override fun showCommuteType(type: SetupCommuteContract.CommuteType) {
        mListener?.onCommuteTypeSelected(type)
    }

    /**
     * The host also inherits the snackbar and preference callbacks, which carry the messages and
     * the removal prompt.
     */
    interface Listener : CommonContract.SnackbarListener, CommonContract.PreferenceListener {
        fun onCloseRequested()
        fun onCommuteTypeSelected(type: SetupCommuteContract.CommuteType)
    }
}
