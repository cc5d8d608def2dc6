/*
 * Shows the list of bots inside a toolbar screen and passes user actions to a BotListContract
 * presenter, which answers through the View callbacks here. onCreate binds the presenter and an
 * empty BotAdapter, onViewCreated wires the views and calls the presenter's onStart, and the other
 * lifecycle callbacks forward to start, resume, pause and stop2. The adapter's clicks go to the
 * presenter or to the host Listener. An optional reply text from the arguments is handed back to
 * the host when navigating up. For one flavor, a dialog lets the user submit a code, and the
 * dialog is kept in a field shared with the companion's click handlers.
 */
package com.garnelor.manjago.messaging.settings

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseFragment
import com.garnelor.manjago.base.OnNavigateUpPressed
import com.garnelor.manjago.base.model.Flavor
import com.garnelor.manjago.messaging.CommonContract
import com.garnelor.manjago.messaging.viewModel.Bot
import com.garnelor.manjago.messaging.viewModel.Status
import com.garnelor.manjago.utils.FlavorUtils
import com.garnelor.manjago.utils.MiscUtils

class BotListFragment : BaseFragment(), BotListContract.View, BotAdapter.Listener,
        OnNavigateUpPressed {
    /**
     * Holds the factories and the click handlers. The handlers take the fragment explicitly, so
     * they can reach its presenter and dialog.
     */
    companion object Shared {
        const val KEY_REPLY_TEXT = "replytext"

        /**
         * Passes an empty Bundle, so onCreate falls back to an empty replyText.
         */
        fun createDefault(): BotListFragment {
            val fragment = BotListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        /**
         * The text is read back in onCreate and returned to the host by onNavigateUp.
         */
        fun createWithReplyText(replyText: String): BotListFragment {
            val fragment = BotListFragment()
            val args = Bundle()
            args.putString(KEY_REPLY_TEXT, replyText)
            fragment.arguments = args
            return fragment
        }

        private fun onAddBotButtonClick(fragment: BotListFragment, view: View) {
            fragment.showAddBotDialog()
        }

        private fun onCloseBotDialogClick(fragment: BotListFragment, view: View) {
            MiscUtils.hideKeyboardForActivity(fragment.requireActivity())
            fragment.dialog?.dismiss()
        }

        /**
         * An empty code shows "Please enter code.", and a code whose length is not 4 (for example
         * "123") shows "Code must be 4 digits.". A code such as "1234" goes to the presenter's
         * onBotRemoved.
         */
        private fun onAddBotSubmitClick(fragment: BotListFragment, view: View) {
            val editText = fragment.dialog?.findViewById<EditText>(R.id.etSecretCode)
            val secretCode: String = editText?.text.toString()
            if (secretCode.isNotEmpty()) {
                if (secretCode.length == 4) {
                    fragment.mPresenter.onBotRemoved(secretCode)
                } else {
                    fragment.showMessage2("Code must be 4 digits.")
                }
            } else {
                fragment.showMessage2("Please enter code.")
            }
        }
    }

    /**
     * Public lateinit, assigned through bindPresenter in onCreate. Every lifecycle callback below
     * relies on it being set by then.
     */
    lateinit var mPresenter: BotListContract.Presenter
    private lateinit var recyclerViewBots: RecyclerView
    private lateinit var placeholderBots: View
    private lateinit var listener: Listener
    private var replyText: String = ""
    /**
     * The add-bot dialog currently shown, or null before the first one. It is read by the
     * companion handlers and by hideProgress.
     */
    private var dialog: AlertDialog? = null

    private lateinit var botAdapter: BotAdapter

    /**
     * The host context must implement Listener, because the fragment's messages and navigation all
     * go through it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as Listener
        try {
            listener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement " + BotListFragment::class.java.name + ".Listener")
        }

    }

    /**
     * The presenter and adapter are created here, before any view exists. The adapter starts with
     * an empty list until showBots fills it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            replyText = arguments.getString(KEY_REPLY_TEXT, "")
        }

        setPresenter(BotListPresenter(this, context!!))
        botAdapter = BotAdapter(context!!, ArrayList(), this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bot_list, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        mPresenter.stop2()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.pause()
    }

    /**
     * The presenter resumes first, and then the host is told this fragment is in front.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.resume()
        listener.onFragmentResumed()
    }

    override fun onStart() {
        super.onStart()
        mPresenter.start()
    }

    override fun setPresenter(presenter: BotListContract.Presenter) {
        this.mPresenter = presenter
    }

    /**
     * showBots uses placeholderBots and recyclerViewBots, so both are assigned before
     * mPresenter.onStart() can lead to that callback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        val actionBar =
                (activity as AppCompatActivity).supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setTitle(context!!.getString(R.string.fragment_bot_list_header))
        }

        // These params are applied only in the LUGO branch, which pins the button to the toolbar's
        // end.
        val addBotButtonParams = Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT)
        addBotButtonParams.gravity = Gravity.END
        val addBotButton = view.findViewById<ImageButton>(R.id.ivAddPrivateBot)
        placeholderBots = view.findViewById<View>(R.id.placeholderBots)

        // Only LUGO shows the add button and wires it to the dialog. Every other flavor hides it.
        when (FlavorUtils.getFlavor()) {
            Flavor.KUMPOOL -> {
                addBotButton.visibility = View.GONE
            }
            Flavor.SINGAPOOL -> {
                addBotButton.visibility = View.GONE
            }
            Flavor.LUGO -> {
                addBotButton.visibility = View.VISIBLE
                addBotButton.layoutParams = addBotButtonParams
                addBotButton.setOnClickListener { v -> onAddBotButtonClick(this, v) }
            }

            Flavor.IRDA -> {
                addBotButton.visibility = View.GONE
            }
            Flavor.RAPID_ON_DEMAND -> {
                addBotButton.visibility = View.GONE
            }
        }

        applyToolbarTheme(toolbar, BaseFragment.FragmentCategory.LUGO)

        recyclerViewBots = view.findViewById(R.id.recyclerViewBots)

        recyclerViewBots.layoutManager = LinearLayoutManager(activity)
        recyclerViewBots.adapter = botAdapter
        // Searching is switched off once the presenter has started.
        mPresenter.onStart()
        mPresenter.onSearchToggled(false)
    }

    /**
     * Any non-empty or empty list replaces the adapter's items and hides the placeholder.
     */
    override fun showBots(bots: List<Bot>) {
        placeholderBots.visibility = View.GONE
        recyclerViewBots.visibility = View.VISIBLE
        botAdapter.updateItems(bots)
    }

    override fun showEmptyState() {
    }

    /**
     * Marks the bot with this id back to CONNECT in the adapter.
     */
    override fun showError(id: String) {
        botAdapter.updateStatus(id, Status.CONNECT)
    }

    /**
     * Closes the add-bot dialog and its keyboard once the presenter finishes.
     */
    override fun hideProgress() {
        MiscUtils.hideKeyboardForActivity(requireActivity())
        dialog?.dismiss()
    }

    /**
     * Marks the bot with this id as CONNECTED.
     */
    override fun showTitle(id: String) {
        botAdapter.updateStatus(id, Status.CONNECTED)
    }

    override fun showMessage2(message: String) {
        listener.showMessage2(message)
    }

    /**
     * Goes to the same host listener method as showMessage.
     */
    override fun showToast(error: String) {
        listener.showMessage2(error)
    }

    /**
     * Adapter click: the host opens the bot's channel screen.
     */
    override fun onManageChannelsClick(id: String) {
        listener.onBotOpened(id)
    }

    /**
     * Adapter click: the presenter handles connecting. It later reports back through showTitle or
     * showError.
     */
    override fun onConnectClick(id: String) {
        mPresenter.onBotSelected(id)
    }

    /**
     * The adapter's toggle goes to the presenter, which confirms the change through
     * updateBotState.
     */
    override fun onNotificationToggle(botId: String, enabled: Boolean) {
        mPresenter.setBotMuted(botId, !enabled)
    }

    override fun updateBotState(botId: String, enabled: Boolean) {
        botAdapter.updateNotification(botId, enabled)
    }

    /**
     * The builder is null when the fragment has no activity, and then nothing is shown. The
     * buttons are looked up after show(), once the dialog's content view exists.
     */
    private fun showAddBotDialog() {
        val builder: AlertDialog.Builder? = activity?.let {
            AlertDialog.Builder(it)
        }
        builder?.setCancelable(true)
        builder?.setView(R.layout.layout_add_private_bot_code)
        dialog = builder?.create()
        dialog?.show()

        dialog?.findViewById<ImageButton>(R.id.btnCustomBotClose)
                ?.setOnClickListener { v -> Shared.onCloseBotDialogClick(this, v) }
        dialog?.findViewById<Button>(R.id.btnAddBot)
                ?.setOnClickListener { v -> Shared.onAddBotSubmitClick(this, v) }
    }

    /**
     * Returns the reply text given at creation, or an empty string, to the host.
     */
    override fun onNavigateUp() {
        listener.onReplyTextReady(replyText)
    }

    override fun getFragmentName(): String {
        return "BotListFragment"
    }

    /**
     * Must be implemented by the host context, as onAttach checks.
     */
    interface Listener: CommonContract.SnackbarListener {
        fun onFragmentResumed()

        fun onBotOpened(id: String)

        fun onReplyTextReady(replyText: String?)
    }
}
