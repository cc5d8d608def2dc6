/*
 * Hosts the direct chat screen: it reads bot, user, thread and chat-type extras from the start
 * intent, shows a DirectChatFragment, and then serves as the listener that this fragment and its
 * picker, menu and web dialogs call back into. Results return through several paths: activity
 * results keyed by request code, picker callbacks, and OAuth redirects through onNewIntent. Each
 * is routed to the current fragment, mostly through DirectChatContract.View. cancelText and
 * returnTextFormat are stored when a place search or deeplink opens and are cleared when the place
 * result arrives, while oAuthText is stored by openWebLink and read when the redirect returns. The
 * shared DirectChatRepository is told about this bot on create and destroy, and is marked valid to
 * disconnect only when the chat screen closes.
 */
package com.garnelor.manjago.directchat

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.manjago.R
import com.garnelor.manjago.RemoteConfig
import com.garnelor.manjago.base.BaseActivity
import com.garnelor.manjago.base.CancelTextResultTextFormatCallback
import com.garnelor.manjago.customtabsclient.CustomTabActivityHelper
import com.garnelor.manjago.customtabsclient.WebviewFallback
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel
import com.garnelor.manjago.directchat.model.ChatDateTimeValues
import com.garnelor.manjago.directchat.model.ChatMessagePickerItemViewModel
import com.garnelor.manjago.directchat.model.ChatSendMessageDateTime
import com.garnelor.manjago.directchat.model.ChatSendMessagePayload
import com.garnelor.manjago.directchat.model.ViewModelWebDeeplink
import com.garnelor.manjago.directchat.modelview.base.PickerType
import com.garnelor.manjago.directchat.repository.DirectChatRepository
import com.garnelor.manjago.directchat.requestPermission as requestPermissionOfType
import com.garnelor.manjago.functionalscreen.WebViewFragment
import com.garnelor.manjago.functionalscreen.base.FunctionalActionResultCallBack
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date

class DirectChatActivity : BaseActivity(), DirectChatFragment.Listener,
    ChatMenuDialogFragment.Listener, DatePickerFragment.Listener, TimePickerFragment.Listener,
    WebViewFragment.Listener {
    /**
     * Callbacks keyed by bot id for a chat data source that starts or stops being used; onCreate
     * and onDestroy make calls with the same names on DirectChatRepository for the current botId.
     */
    interface ChatDataSourceLifeObserver {
        fun onSourceUpdated(botId: String)
        fun onSourceRemoved(botId: String)
    }

    /**
     * Decides how closeChatScreen leaves the screen: Chat hides the body and branches on
     * botBitmap, while Thread always finishes with the fade-in and slide-out-down animations.
     */
    enum class ChatType { Chat, Thread }

    /**
     * Created on first use and disposed in onDestroy; with RxJava, anything added to a disposed
     * CompositeDisposable is disposed at once.
     */
    private val disposableBags: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Text given to openWebLink, kept across recreation and passed to showBookingInfo when the
     * OAuth redirect comes back in onNewIntent.
     */
    private var oAuthText : String = ""
    /**
     * A non-null bitmap sends a Chat-type close down the branch that keeps the activity from
     * calling finish directly.
     */
    private var botBitmap: Bitmap? = null
    /**
     * userId and botId must be non-null before showChatFragment, which asserts both with !!.
     */
    private var userId: String? = null
    private var botId: String? = null
    private var threadId: String? = null
    /**
     * Set only from start extras or restored state; onSaveInstanceState reads it, so the activity
     * must be started with extras.
     */
    private lateinit var startChatText: String
    private var chatBody: ConstraintLayout? = null
    /**
     * Filled by openSearch or the openDeeplink callback, read by the place-search result branch of
     * onActivityResult, and then reset to null there.
     */
    private var cancelText: String? = null
    private var returnTextFormat: String? = null
    /**
     * Read from the bundle by casting a Serializable to ChatType, so an absent or differently
     * typed extra makes that cast throw.
     */
    private lateinit var chatType: ChatType

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_direct_chat)

        RemoteConfig.getInstance().fetchRemoteConfig(this)

        // Fields are read and the chat fragment is shown only when the start intent carries
        // extras; without them no fragment is shown.
        intent?.let { startIntent ->
            startIntent.extras?.let { bundle ->
                botBitmap = bundle.getParcelable("botBitmap")
                userId = bundle.getString("userId")
                // A thread opened from the messagethread deeplink carries no bot id.
                botId = bundle.getString("botId", "")
                startChatText = bundle.getString("startChatText") ?: ""
                chatType = bundle.get("chatType") as ChatType
                threadId = bundle.getString("threadId")
                if (savedInstanceState == null) showChatFragment()
            }
        }
        val chatDataSource = DirectChatRepository.instance
        // Marks the data source as in use; closeChatScreen sets it back to true just before
        // leaving.
        chatDataSource.setValidToDisconnect(false)
        botId?.let {
            // Paired with onSourceRemoved in onDestroy for the same botId, so each create has a
            // matching removal.
            chatDataSource.onSourceUpdated(it)
        }
        // Looked up after the fragment is shown; closeChatScreen hides it when a Chat-type screen
        // closes.
        chatBody = findViewById(R.id.chatBody)
    }

    override fun onDestroy() {
        super.onDestroy()
        val chatDataSource = DirectChatRepository.instance
        botId?.let {
            chatDataSource.onSourceRemoved(it)
        }
        disposableBags.dispose()
    }

    /**
     * An OAuth redirect comes back as a new intent whose data URI holds the query parameters; for
     * example, ...?code=abc&state=xyz calls sendOAuthResult("abc", "xyz"). Intents without data
     * are ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val uri: Uri? = intent.data
        uri?.let {
            val code = it.getQueryParameter("code")
            val state = it.getQueryParameter("state")
            sendOAuthResult(code, state)
        }
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The base class handles the permission result first, and the framework default runs
        // afterwards.
        onPermissionResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Runs after onCreate, so restored values replace those read from the intent; the keys must
     * match onSaveInstanceState, and oAuthText falls back to an empty string.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        botBitmap = savedInstanceState.getParcelable("botBitmap")
        userId = savedInstanceState.getString("userId")
        botId = savedInstanceState.getString("botId")
        startChatText = savedInstanceState.getString("startChatText") ?: ""
        chatType = savedInstanceState.get("chatType") as ChatType
        threadId = savedInstanceState.getString("threadId")
        oAuthText = savedInstanceState.getString("oAuthText","")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("botBitmap", botBitmap)
        outState.putString("userId", userId)
        outState.putString("botId", botId)
        outState.putString("startChatText", startChatText)
        // The enum is stored as a Serializable, which is why both onCreate and the restore step
        // cast it back with get().
        outState.putSerializable("chatType", chatType)
        outState.putString("threadId", threadId)
        outState.putString("oAuthText", oAuthText)
        super.onSaveInstanceState(outState)
    }

    override fun openSearch(
        searchText: String,
        isLocation: Boolean?,
        isRegion: Boolean?,
        viewBound: ArrayList<LatLng>?,
        actionbarLabel: String,
        cancelText: String?,
        returnTextFormat: String?
    ) {
        // Kept for the place-search result: on cancel, cancelText is echoed as a sent message, and
        // on success returnTextFormat is passed to showLocationMessage.
        this.cancelText = cancelText
        this.returnTextFormat = returnTextFormat
        openPlaceSearch(searchText, isLocation, isRegion, viewBound, actionbarLabel)
    }

    override fun deleteMessage(uniqueId: String) {
        // Opens the time picker with no preselected date string or date values, so only a time is
        // chosen for this uniqueId.
        showDialog(
            TimePickerFragment(
                this,
                null,
                null,
                uniqueId
            )
        )
    }

    override fun onMessageAction(uniqueId: String) {
        // The same date picker serves both calls; only isTimePickerFirst differs, true here and
        // false in showDatePicker.
        showDialog(DatePickerFragment(this, needPickTime = true, uniqueId = uniqueId))
    }

    override fun dismissItem(uniqueId: String) {
        showDialog(DatePickerFragment(this, needPickTime = false, uniqueId = uniqueId))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Routes each result by its request code to the matching handler; codes not listed here
        // are ignored.
        when (requestCode) {
            // Result OK or canceled is reported as a true or false Bluetooth permission change;
            // any other result code is dropped.
            20 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        notifyBluetoothPermissionChanged(true)
                    }
                    RESULT_CANCELED -> {
                        notifyBluetoothPermissionChanged(false)
                    }
                }
            }
            // Forwards the chosen preference topic to the chat view as a placeholder; when no data
            // comes back, only a Crashlytics log entry is written.
            101 -> {
                hideLoading()
                data?.let {
                    val fragment = getCurrentFragment()
                    if(fragment is DirectChatContract.View) {
                        fragment.showPlaceholder(it.getStringExtra("arg_preference_topic"))
                    }
                } ?: run {
                    FirebaseCrashlytics.getInstance()
                        .log(TAG + " - onActivityResult - REQUEST_CODE_CHAT_PREFERENCE_TOPIC - intent is null")
                }
            }
            // Place-search result: loading is hidden no matter which result code arrives.
            100 -> {
                hideLoading()
                when (resultCode) {
                    RESULT_OK -> {
                        hideLoading()
                        data?.let {
                            val fragment = getCurrentFragment()
                            if(fragment is DirectChatContract.View) {
                                // Missing coordinates become 0.0, and a missing place type or id
                                // becomes an empty string; only the place name may stay null.
                                fragment.showLocationMessage(
                                    it.getStringExtra("arg_place_type") ?:"",
                                    it.getStringExtra("arg_place_name"),
                                    it.getDoubleExtra("arg_place_lat", 0.0),
                                    it.getDoubleExtra("arg_place_lon", 0.0),
                                    it.getStringExtra("arg_place_id") ?: "",
                                    returnTextFormat
                                )
                            }

                        } ?: run {
                            FirebaseCrashlytics.getInstance()
                                .log(TAG + " - onActivityResult - REQUEST_CODE_CHAT_SEARCH_PLACE - intent is null")
                        }
                    }
                    RESULT_CANCELED -> {
                        hideLoading()
                        cancelText?.let {
                            // An empty cancel text sends nothing, so only a non-empty string is
                            // echoed into the chat as the user's message.
                            if (it.isNotEmpty()) {
                                val textMessage = cancelText
                                val fragment = getCurrentFragment()
                                if (fragment is DirectChatContract.View) {
                                    fragment.showSentMessage(textMessage, null)
                                }
                            }
                        }
                    }
                }
                // Cleared for every result code, so a later search or deeplink cannot reuse the
                // values from this one.
                cancelText = null
                returnTextFormat = null
            }
            20001 -> {
                data?.let {

                    // An absent inputs map becomes an empty HashMap, while absent action data
                    // stays null; both are forwarded only when the current fragment implements
                    // FunctionalActionResultCallBack.
                    val returnInputsMap = if(it.extras?.getSerializable("return_inputs_map")==null)HashMap<String,Any>() else it.extras?.getSerializable("return_inputs_map") as HashMap<String,Any>
                    val returnActionData = if(it.extras?.getSerializable("return_action_data")==null)null else it.extras?.getSerializable("return_action_data") as HashMap<String,Any>
                    val fragment = getCurrentFragment()
                    if(fragment is FunctionalActionResultCallBack) {
                        fragment.onDialogResult(
                            it.extras?.getString("return_form") ?: "",
                            it.extras?.getString("inputValueBot") ?: "",
                            it.extras?.getString("inputValueTextBox") ?: "",
                            it.extras?.getBoolean("return_to_submit") ?: false,
                            returnInputsMap,
                            returnActionData
                        )
                    }
                }
            }
        }
    }

    public override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // When the chat fragment is the only back-stack entry (or none is left), back closes the
        // whole screen instead of popping it.
        if (fragmentManager.backStackEntryCount <= 1) {
            closeChatScreen()
        } else {
            super.onBackPressed()
        }
    }

    private fun closeChatScreen() {
        // Set before any branch, so the repository may disconnect whichever way the screen is
        // left.
        DirectChatRepository.instance.setValidToDisconnect(true)
        when (chatType) {
            ChatType.Chat -> {
                // The chat body is hidden before the Chat-type close path runs, whether or not a
                // bitmap is set.
                chatBody?.let {
                    it.visibility = View.INVISIBLE
                }
                if (botBitmap != null) {
                    ActivityCompat.finishAfterTransition(this)
                } else {
                    finish()
                    overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down)
                }
            }
            ChatType.Thread -> {
                finish()
                overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down)
            }
        }
    }

    override fun onFormSubmitted(form: String?, text: String?, returnToSubmit: Boolean) {
        // Loading is hidden first, and handleWebExit runs on the UI thread.
        hideLoading()
        // Message is built but not logged
        "onExitWebView - form: $form"
        runOnUiThread {
            handleWebExit(text)
        }
    }

    override fun navigateToFragmentWithAnimation(
        newFragment: Fragment,
        enterAnimRes: Int,
        exitAnimRes: Int,
        popEnterAnimRes: Int,
        popExitAnimRes: Int
    ) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The fully qualified class name, for example
        // com.garnelor.manjago.directchat.DirectChatFragment; the picker and action callbacks look up
        // the chat fragment with this same string.
        val backStackName = newFragment.javaClass.name
        fragmentTransaction.setCustomAnimations(enterAnimRes, exitAnimRes, popEnterAnimRes, popExitAnimRes)
        val previousFragment = fragmentManager.findFragmentById(R.id.container)
        if (previousFragment != null) {
            fragmentTransaction.add(R.id.container, newFragment, backStackName)
            fragmentTransaction.hide(previousFragment)
        } else {
            fragmentTransaction.add(R.id.container, newFragment, backStackName)
        }
        fragmentTransaction.addToBackStack(backStackName)
        fragmentTransaction.commit()
        fragmentManager.executePendingTransactions()
    }

    private fun showChatFragment() {
        // The !! assertions throw a NullPointerException when the extras lack userId.
        val fragment: DirectChatFragment = DirectChatFragment.newInstance(
            fragmentTitle = botBitmap,
            userId = userId!!,
            botId = botId!!,
            startChatText = startChatText,
            chatType = chatType,
            threadId = threadId
        )
        navigateToFragmentOptionalBackStack(fragment, false)
    }

    private fun handleWebExit(text: String?) {
        // Calls the superclass back handling directly, skipping this class's onBackPressed, so
        // leaving the web page pops it without reaching closeChatScreen; the text then goes to the
        // fragment that is now current.
        super.onBackPressed()
        val fragment = getCurrentFragment()
        if (fragment is DirectChatContract.View) {
            fragment.showSentMessage(text,null)
        }
    }

    override fun onPickerItemsSelected(
        uniqueId: String,
        listItem: List<ChatMessagePickerItemViewModel>
    ) {
        // Builds a menu dialog that holds items only, with a null action list, and copies the list
        // into an ArrayList for the factory.
        showDialog(
            ChatMenuDialogFragment.Shared.newInstance(
                ArrayList(listItem),
                null,
                uniqueId
            )
        )
    }

    override fun onPickerItemSelected(text: String, uniqueId: String) {
        // Found by its class-name string; when no such fragment exists, the selection is dropped,
        // and a fragment that is found is cast to DirectChatContract.View.
        val fragment = supportFragmentManager?.findFragmentByTag(
            DirectChatFragment::class.java.name
        )
        if (fragment != null) {
            val view = fragment as DirectChatContract.View
            view.showSentMessage(text,null)
            // First echoes the chosen text as a sent message, then updates the picker for this
            // uniqueId with the ItemPicker type.
            view.showPicker(uniqueId, text, PickerType.ItemPicker)
        }
    }

    override fun onPickerResult(
        timeString: String,
        dateTimeValues: ChatDateTimeValues,
        type: PickerType,
        uniqueId: String
    ) {
        val fragment = supportFragmentManager?.findFragmentByTag(
            DirectChatFragment::class.java.name
        )
        if (fragment != null) {
            // The payload may be null when buildDateTimePayload matches none of its cases; the
            // message is then sent without date-time data.
            val dateTime = buildDateTimePayload(
                dateTimeValues)
            (fragment as DirectChatContract.View).showSentMessage(timeString,dateTime)
            when (type) {
                PickerType.TimePicker -> (fragment as DirectChatContract.View).showPicker(uniqueId, timeString, PickerType.TimePicker)
                PickerType.DateTimePicker -> (fragment as DirectChatContract.View).showPicker(uniqueId, timeString, PickerType.DateTimePicker)
                // Date-only and item results do not come through here; they are handled by
                // onDateSelected and onPickerItemSelected, so these two types throw.
                PickerType.DatePicker -> throw UnsupportedOperationException()
                PickerType.ItemPicker -> throw UnsupportedOperationException()
            }
        }
    }

    override fun onDateTimeSet(
        dateString: String,
        dateTimeValues: ChatDateTimeValues,
        showTimePicker: Boolean,
        uniqueId: String
    ) {
        // When the time step follows the date step, the date string and values go to the time
        // picker so it can complete them; otherwise the date alone is sent at once.
        if (showTimePicker) {
            showDialog(TimePickerFragment(this, dateString, dateTimeValues, uniqueId))
        } else {
            val fragment = supportFragmentManager?.findFragmentByTag(
                DirectChatFragment::class.java.name
            )
            if (fragment != null) {
                val view = fragment as DirectChatContract.View
                view.showSentMessage(dateString, buildDateTimePayload(dateTimeValues))
                view.showPicker(uniqueId, dateString, PickerType.DatePicker)
            }
        }
    }

    override fun onActionSelected(action: ChatContentActionViewModel) {
        val fragment = supportFragmentManager?.findFragmentByTag(
            DirectChatFragment::class.java.name
        ) as DirectChatFragment?
        if (fragment != null) {
            // A null actionId is passed on as an empty string.
            fragment.onActionClicked(
                action.actionId ?: "",
                action.text,
                action.type,
                action.payload
            )
        }
    }

    override fun openDeeplink(deeplinkURL: String) {
        // The callback fills the same two fields that openSearch sets, so a later place-search
        // result reads and clears them the same way.
        launchDeeplinkForResult(deeplinkURL, object : CancelTextResultTextFormatCallback {
            override fun onTextResult(cancelText: String?, returnTextFormat: String?) {
                this@DirectChatActivity.cancelText = cancelText
                this@DirectChatActivity.returnTextFormat = returnTextFormat
            }
        })
    }

    override fun openWebLink(text: String, url: String) {
        // Stored before launching, so the text is ready when the OAuth redirect returns through
        // onNewIntent.
        oAuthText = text
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starts only when some activity can handle the URL; otherwise nothing happens and no
        // error is shown.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun showActions(listAction: List<ChatContentActionViewModel?>) {
        // Builds a menu with actions only, with a null item list and an empty uniqueId.
        showDialog(
            ChatMenuDialogFragment.Shared.newInstance(
                null,
                ArrayList(listAction.filterNotNull()),
                ""
            )
        )
    }

    override fun openChat(
        userId: String,
        botId: String,
        startChatText: String,
        chatType: ChatType,
        threadId: String
    ) {
        // Pushes a new chat fragment with no bitmap onto the back stack, using the slide
        // animations from navigateToFragment.
        navigateToFragment(DirectChatFragment.newInstance(null,
                userId = userId, botId = botId, startChatText = startChatText, chatType = chatType, threadId = threadId))
    }

    override fun navigateToFragment(newFragment: Fragment) {
        navigateToFragmentWithAnimation(
            newFragment = newFragment,
            enterAnimRes = R.anim.slide_in_right,
            exitAnimRes = R.anim.slide_out_left,
            popEnterAnimRes = R.anim.pop_in_right,
            popExitAnimRes = R.anim.pop_out_left
        )
    }

    override fun requestPermission(permissionType: String) {
        requestPermissionOfType(permissionType)
    }

    override fun openUri(uriString: String) {
        openDeeplinkWithAnimation(uriString,AnimationType.LEFT_TO_RIGHT)
    }

    override fun onBackRequested() {
        // Goes through onBackPressed, so the rule that closes the screen when only the chat
        // remains still applies.
        onBackPressed()
    }

    override fun openWebDeeplink(viewModelWebDeeplink: ViewModelWebDeeplink) {
        // When return-from-web details are present, the page opens in an in-app WebViewFragment; a
        // missing script name becomes an empty form name.
        viewModelWebDeeplink.returnFromWeb?.let {
            navigateToFragment(
                WebViewFragment.newInstance(
                    mURL = viewModelWebDeeplink.url,
                    mScriptName = it.scriptNameAndroid ?: "",
                    mContext = "",
                    mForm = it.form,
                    mReplyText = it.replyText,
                    mWebTitle = viewModelWebDeeplink.webTitle,
                    mWebActionBar = viewModelWebDeeplink.webActionBar,
                    mWebZoom = viewModelWebDeeplink.webZoom,
                    mClearBackStack = viewModelWebDeeplink.clearBackStack,
                )
            )
        } ?: run {
            // Otherwise the URL opens in a Custom Tab with the action-bar colour, a close icon,
            // the page title and animations, and WebviewFallback handles devices where that cannot
            // be used.
            val builder = CustomTabsIntent.Builder()
            val defaultColor = ContextCompat.getColor(this, R.color.action_bar_background_color)
            builder.setToolbarColor(defaultColor)
            val closeImage = BitmapFactory.decodeResource(resources, R.drawable.ic_close)
            builder.setCloseButtonIcon(closeImage)
            builder.setStartAnimations(
                this,
                R.anim.slide_in_up,
                -1
            )
            builder.setExitAnimations(
                this, -1, R.anim.slide_out_down
            )
            builder.setShowTitle(viewModelWebDeeplink.webTitle)
            // webShare chooses whether 1 or 2 is passed to the builder.
            if (viewModelWebDeeplink.webShare) {
                builder.setShareState(1)
            } else {
                builder.setShareState(2)
            }
            CustomTabActivityHelper.openCustomTab(
                this,
                builder.build(),
                Uri.parse(viewModelWebDeeplink.url),
                WebviewFallback()
            )
        }
    }

    private fun sendOAuthResult(code: String?, state: String?) {
        // Both code and state must be present before the booking info is sent with the stored
        // oAuthText; each missing value writes its own Crashlytics log line instead.
        code?.let {
            state?.let {
                val fragment = getCurrentFragment()
                if (fragment is DirectChatContract.View) {
                    fragment.showBookingInfo(oAuthText,
                        code, state)
                }
            } ?: run {
                FirebaseCrashlytics.getInstance().log(TAG + " - sendOAuthResult - state is null")
            }
        } ?: run {
            FirebaseCrashlytics.getInstance().log(TAG + " - sendOAuthResult - code is null")
        }

    }

    companion object {
        const val KEY_BOT_ID = "botid"
        const val KEY_TEXT_FOR_BOT = "text"

        private const val TAG = "DirectChatActivity"

        /**
         * Builds one of three payloads from whichever date and time parts are set, and returns
         * null otherwise, for example when every part is null or when both the date and the time
         * are incomplete. timeZone is the device's current offset from SimpleDateFormat("Z"), such
         * as +0700, taken at call time rather than for the chosen date.
         */
        fun buildDateTimePayload(chatDateTimeValues: ChatDateTimeValues): ChatSendMessagePayload? {
            val sdf2 = SimpleDateFormat("Z")
            val timeZone = sdf2.format(Date())
            var dateTimePayload : ChatSendMessagePayload?

            if((chatDateTimeValues.yearValue == null || chatDateTimeValues.monthValue == null || chatDateTimeValues.dayValue == null) && (chatDateTimeValues.hourValue != null && chatDateTimeValues.minuteValue != null)){
                val hour = chatDateTimeValues.hourValue.toString()
                val min = chatDateTimeValues.minuteValue.toString()
                // Pads single digits only, so hour 9 and minute 5 with offset +0700 give
                // 09:05+0700 in the HH:mmZ format.
                val hourStr = if(hour.length == 1)"0$hour" else hour
                val minStr = if(min.length == 1)"0$min" else min
                dateTimePayload = ChatSendMessagePayload(
                    null,
                    null,
                    null,
                    ChatSendMessageDateTime(value = "$hourStr:${minStr}${timeZone}", format = "HH:mmZ")
                )
                return dateTimePayload
            }

            if((chatDateTimeValues.yearValue != null && chatDateTimeValues.monthValue != null && chatDateTimeValues.dayValue != null) && (chatDateTimeValues.hourValue == null || chatDateTimeValues.minuteValue == null)){
                val year = chatDateTimeValues.yearValue.toString()
                val month = chatDateTimeValues.monthValue.toString()
                val day = chatDateTimeValues.dayValue.toString()
                // The year is not padded; month 3 and day 7 become 03 and 07, and the offset
                // follows the letter T directly.
                val monthStr = if(month.length == 1)"0$month" else month
                val dayStr = if(day.length == 1)"0$day" else day
                dateTimePayload = ChatSendMessagePayload(
                    null,
                    null,
                    null,
                    ChatSendMessageDateTime(value = "$year-$monthStr-${dayStr}T$timeZone", format = "yyyy-MM-ddTZ")
                )
                return dateTimePayload
            }

            // With every part set, the date and the padded time join at T, followed by the offset,
            // in the yyyy-MM-ddTHH:mmZ format.
            if((chatDateTimeValues.yearValue != null && chatDateTimeValues.monthValue != null && chatDateTimeValues.dayValue != null) && (chatDateTimeValues.hourValue != null && chatDateTimeValues.minuteValue != null)){
                val year = chatDateTimeValues.yearValue.toString()
                val month = chatDateTimeValues.monthValue.toString()
                val day = chatDateTimeValues.dayValue.toString()
                val hour = chatDateTimeValues.hourValue.toString()
                val min = chatDateTimeValues.minuteValue.toString()
                val monthStr = if(month.length == 1)"0$month" else month
                val dayStr = if(day.length == 1)"0$day" else day
                val hourStr = if(hour.length == 1)"0$hour" else hour
                val minStr = if(min.length == 1)"0$min" else min

                dateTimePayload = ChatSendMessagePayload(
                    null,
                    null,
                    null,
                    ChatSendMessageDateTime(value = "$year-$monthStr-${dayStr}T$hourStr:${minStr}${timeZone}", format = "yyyy-MM-ddTHH:mmZ")
                )
                return dateTimePayload
            }

            return null
        }
    }
}
