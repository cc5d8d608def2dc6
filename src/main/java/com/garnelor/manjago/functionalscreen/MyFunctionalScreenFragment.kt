/*
 * Hosts a functional screen: it builds a presenter and controllers for the base screen, forwards
 * form, dialog, location and file results to the presenter, and passes alerts and returned inputs
 * to the host activity through Listener. onCreate reads sduName and botId back from the arguments
 * that createInstance packed. The base class consumes the other arguments. Sharing to Facebook
 * logs in first when no valid token exists, then shares a link or a downloaded image. All login
 * and share results arrive through one CallbackManager, which onActivityResult feeds. Tracking
 * calls merge the presenter's form inputs into the event params before logging to Firebase
 * Analytics, and failed requests are reported to Crashlytics.
 */
package com.garnelor.manjago.functionalscreen

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.garnelor.functionalscreen.FunctionalScreenFragment
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.functionalscreen.model.CrashlyticsParams
import com.garnelor.functionalscreen.model.SubmitFileAction
import com.garnelor.functionalscreen.model.TabContent
import com.garnelor.functionalscreen.model.TabField
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.manjago.R
import com.garnelor.manjago.functionalscreen.base.FunctionalActionResultCallBack
import com.garnelor.manjago.functionalscreen.model.FacebookShareAction
import com.garnelor.manjago.functionalscreen.model.ReturnInputsData
import com.garnelor.manjago.functionalscreen.repository.MyFunctionalScreenRepository
import com.garnelor.manjago.functionalscreen.view.CounterFab
import com.garnelor.manjago.settings.UserSettings
import com.garnelor.manjago.utils.AdMobUtils
import com.belbebex.mtblemanager.FeaturesAndPermissionsHandler

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyFunctionalScreenFragment: FunctionalScreenFragment(), MyFunctionalScreenContract.View, FunctionalActionResultCallBack {
    companion object {
        /**
         * Delegates unchanged to createInstance, but gives fragmentType no default, so every
         * caller of newInstance must pass it.
         */
        @JvmStatic
        fun newInstance(
            sduName: String,
            botId: String,
            screen: String,
            appName: String? = null,
            pageSize: Int? = null,
            pageNum: Int? = null,
            customParams: HashMap<String,Any?>,
            fragmentType: Int
        ) = createInstance(sduName,
            botId,
            screen,
            appName,
            pageSize,
            pageNum,
            customParams,
            fragmentType)

        /**
         * Packs every argument into one Bundle, with fragmentType defaulting to the
         * NORMAL_FRAGMENT value.
         */
        @JvmStatic
        fun createInstance(sduName: String, botId: String, screen: String, appName: String? = null,
                           pageSize: Int? = null,
                           pageNum: Int? = null,
                           customParams: HashMap<String,Any?>,
                           fragmentType: Int = FunctionalScreenFragment.FragmentType.NORMAL_FRAGMENT.value): MyFunctionalScreenFragment {
            val fragment = MyFunctionalScreenFragment()
            val args = Bundle()
            args.putString("sduName", sduName)
            args.putString("botId", botId)
            args.putString("screen", screen)
            args.putString("arg_app_name", appName)
            // pageSize and pageNum are stored only when non-null, so a reader sees a missing key
            // rather than a sentinel number.
            pageSize?.let {
                args.putInt("pageSize", it)
            }
            pageNum?.let {
                args.putInt("pageNum", it)
            }
            // Stored as Serializable, so the values in customParams must also be serializable for
            // the arguments to be written out with saved state.
            args.putSerializable("customParams", customParams)
            // The value is read from the newly built fragment, so this records the initial value
            // of paginateLoadFooter.
            args.putBoolean("paginateLoadFooter", fragment.paginateLoadFooter)
            args.putInt("fragmentType", fragmentType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Attaches the presenter and also registers it as a lifecycle observer, so it follows this
     * fragment's lifecycle events. The !! makes this throw when no user id is stored.
     */
    override fun initPresenter() {
        val userId = UserSettings.getInstance().getUserId(requireContext())!!
        val repository = MyFunctionalScreenRepository.getInstance(requireContext())
        // Reads the sduName and botId fields, so it depends on onCreate having assigned them
        // first.
        val presenter = MyFunctionalScreenPresenter(userId, sduName, botId, screenName, pageSize, pageNum, customParams, repository, requireContext(), this, paginateLoadFooter)
        attachPresenter(presenter)
        lifecycle.addObserver(presenter)
    }

    override fun initController() {
        // Creates the controller only when none exists, so repeated calls keep the same instance.
        // The fallback controller below is instead replaced on every call.
        controller ?: run {
            controller = MyFunctionalScreenController(this, requireContext(), this, screenName)
        }
    }

    override fun initFallbackController() {
        fallbackController = MyFunctionalScreenController(this, requireContext(), this, screenName)
    }

    override fun initSecondaryController() {
        // Same create-once rule as the primary controller.
        secondaryController ?: run {
            secondaryController = MyFunctionalScreenController(this, requireContext(), this, screenName)

        }
    }

    private lateinit var sduName: String
    private lateinit var botId: String
    /**
     * Set in onAttach; showAlert and showReturnInputs both deliver through it.
     */
    private lateinit var mListener: MyFunctionalScreenFragment.Listener
    /**
     * One manager serves login and both share dialogs. It receives results only through the
     * forwarding in onActivityResult.
     */
    private lateinit var callbackManager: CallbackManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement Listener fails at attach time rather than on the first
        // alert.
        if (context is Listener) {
            mListener = context
        } else {
            throw ClassCastException(("$context must implement ${MyFunctionalScreenFragment::class.java.name}.Listener"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are assigned before super.onCreate, so they are already set if the base
        // onCreate leads to initPresenter. Missing keys yield empty strings. With null arguments
        // they stay uninitialized, and any later read throws.
        arguments?.let {
            sduName = it.getString("sduName", "")
            botId = it.getString("botId", "")
        }
        callbackManager = CallbackManager.Factory.create()

        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the ad row intervals registered under this screen's name once the base teardown
        // has run.
        AdMobUtils.removeRowIntervals(screenName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this call, the callbacks registered on callbackManager for login and sharing
        // would never receive a result.
        callbackManager.onActivityResult(requestCode, resultCode, data) // Pass the result to the Facebook callback
        // The BLE handler's prompts (enable Bluetooth or location) were started through the activity
        MyFunctionalScreenPresenter.RingoManager.bleManager?.handleActivityResult(requireActivity(), requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the shared permission request code reaches the presenter, and only when the
        // presenter is MyFunctionalScreenPresenter. The base handler still runs for every request
        // code.
        presenter.takeIf { (requestCode == FeaturesAndPermissionsHandler.REQUEST_CODE_PERMISSIONS) && (it is MyFunctionalScreenPresenter) }?.let {
            (it as MyFunctionalScreenPresenter).onPermissionsResult(permissions, grantResults)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same keys as the arguments, although onCreate reads only from arguments and not
        // from savedInstanceState.
        outState.putString("sduName", sduName)
        outState.putString("botId", botId)
    }

    /**
     * onAttach requires the host context to implement this.
     */
    interface Listener {
        fun onFormSubmit(form: String, title: String?, message: String?)
        fun onReturnInputs(returnInputData: ReturnInputsData)
    }

    override fun setupTabs(tabContent: TabContent, tabLayout: TabLayout) {
        // On the first call it builds the pager adapter and links it to the tab layout. Once tabs
        // exist, later calls only swap the tab fields on the existing adapter.
        if (!this.hasTabs) {
            stateAdapter = MyFunctionalScreenFragmentStateAdapter(activity  as AppCompatActivity, tabContent.tabs, sduName, botId)
            val viewPager = requireView().findViewById<ViewPager2>(R.id.pager)
            viewPager.offscreenPageLimit = tabContent.offscreenPageLimit
            // Swiping is turned off, so pages change only when a tab is selected.
            viewPager.isUserInputEnabled = false
            viewPager.adapter = stateAdapter
            val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager,
                TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                    val tabField = tabContent.tabs[position]
                    println("position:$position  tab:$tabField")
                    tab.text = tabField.unselectedLabel?.text?.description
                })
            // After attach, the mediator keeps tab selection and pager position in step.
            tabLayoutMediator.attach()
        } else {
            replaceTabs(tabContent.tabs)
        }
    }

    override fun replaceTabs(tabs: List<TabField>) {
        (stateAdapter as MyFunctionalScreenFragmentStateAdapter).replaceTabFields(tabs)
    }

    override fun onFormResult(
        form: String,
        inputValue: String?,
        inputData: HashMap<String, Any>,
        actionId: String,
        botId: String,
        screen: String
    ) {
        // Passes true as the sixth flag together with the caller's actionId. onDialogResult
        // instead passes false with an empty action id.
        presenter.submitRequest(form, inputValue, "", inputData, null, true, actionId)
    }

    override fun onLocationResult(
        form: String,
        inputId: String,
        actionId: String,
        name: String,
        address: String,
        lat: Double,
        lng: Double
    ) {
        // Packs the chosen place into a map, for example lat 48.85 and lng 2.35 kept as Double
        // values, and sends it as a GET request for inputId.
        val map = hashMapOf<String, Any>(
            "name" to name,
            "address" to address,
            "lat" to lat,
            "lng" to lng,
        )
        presenter.sendGetRequest(form, inputId, null, map, actionId)
    }

    override fun showAlert(form: String, title: String?, message: String?) {
        mListener.onFormSubmit(form, title, message)
    }

    override fun showReturnInputs(returnInputData: ReturnInputsData) {
        mListener.onReturnInputs(returnInputData)
    }

    /** The returned inputs also go to the host, which hands them back to the screen that opened it. */
    override fun openWebView(
        form: String, inputValueBot: String?, inputValueTextBox: String?, toSubmit: Boolean,
        inputData: HashMap<String, Any>, returnActionData: HashMap<String, Any>?
    ) {
        (activity as? FunctionalScreenFragment.Listener)
            ?.returnInputs(form, inputValueBot, inputValueTextBox, toSubmit, inputData, returnActionData)
    }

    /** A reloaded footer replaces the footer rows. */
    override fun showFooter(rowContent: RowContent?) {
        setBottomRows(rowContent?.rows ?: emptyList())
    }

    /** Shows the loading screen registered for the form's screen while the host works on it. */
    override fun showLinearLayoutLoadingDialog(form: String, inputId: String?, actionId: String) {
        (activity as? FunctionalScreenFragment.Listener)?.showLinearLayoutLoadingDialog(
            SDUHelper.getScreenParamsLoadingScreen(form), SDUHelper.getScreenParamsLoadingScreenActionBar(form)
        )
    }

    override fun onDialogResult(
        form: String,
        inputValueBot: String,
        inputValueTextBox: String,
        shouldSubmit: Boolean,
        inputsMap: HashMap<String, Any>,
        actionData: HashMap<String, Any>?
    ) {
        println("returnInputs - form:$form  inputValueBot:$inputValueBot  inputValueTextBox:$inputValueTextBox  inputsMap:$inputsMap  actionData:$actionData")
        // When shouldSubmit is false, the dialog result is only printed and no request is made.
        if (shouldSubmit) {
            presenter.submitRequest(form, null, "", inputsMap, actionData, false, "")
        }
    }

    override fun submitFiles(
        inputValue: String?,
        files: java.util.HashMap<String, HashMap<String, File>>,
        action: SubmitFileAction
    ) {
        // The form, stored input value, params and id come from the action, and only the first
        // inputValue comes from the caller.
        presenter.uploadFormFiles(action.form, inputValue,  action.inputValue, files, action.params, action.id)
    }

    private fun downloadImageAndShare(imageUrl: String) {
        // Downloads on the IO dispatcher and switches to Main only to open the share dialog. A
        // null bitmap or any thrown exception is logged and nothing is shared.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val bitmap = downloadBitmap(imageUrl)
                bitmap?.let {
                    withContext(Dispatchers.Main) {
                        sharePhoto(it)
                    }
                } ?: run {
                    Log.e("FacebookShare", "Failed to download image")
                }
            } catch (e: Exception) {
                Log.e("FacebookShare", "Error downloading image: ${e.message}")
            }
        }
    }

    /**
     * Performs a blocking network read, so it must run off the main thread, as
     * downloadImageAndShare arranges. decodeStream returns null for data it cannot decode.
     * Exceptions other than IOException propagate to the caller's catch.
     */
    private fun downloadBitmap(url: String): Bitmap? {
        return try {
            val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            try {
                connection.doInput = true
                connection.connect()
                connection.inputStream.use { input ->
                    BitmapFactory.decodeStream(input)
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            println("Error fetching image bitmap: ${e.message}")
            null
        }
    }

    override fun shareOnFacebook(action: FacebookShareAction) {
        // Authenticate the user if not already logged in
        val accessToken = AccessToken.getCurrentAccessToken()
        // A missing or expired token routes the action through login first; a valid token shares
        // at once.
        if (accessToken == null || accessToken.isExpired) {
            loginAndShare(action)
        } else {
            shareAction(action)
        }
    }

    private fun shareAction(action: FacebookShareAction) {
        // A link takes priority and is shared with its quote, with a null quote becoming empty.
        // The image is tried only when the link is null or empty. For example, link "" with an
        // image URL takes the image path, and neither present shows a toast.
        action.link?.takeIf {
            it.isNotEmpty()
        }?.let {
            shareLink(it, action.quote ?: "")
        } ?: run {
            action.image?.takeIf {
                it.isNotEmpty()
            }?.let {
                downloadImageAndShare(it)
            } ?: run {
                showToast("No link or image to share")
            }
        }
    }

    private fun loginAndShare(action: FacebookShareAction) {
        // Requests login with these read permissions and then registers the callback. The callback
        // fires later, when onActivityResult hands the login result to callbackManager. On success
        // the same action is shared; cancel or error ends without sharing.
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email", "user_posts"))
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // Successfully logged in, now share the content
                println("Login successful")
                shareAction(action)
            }

            override fun onCancel() {
            }

            override fun onError(exception: FacebookException) {
                println("Error logging in: ${exception.message}")
            }
        })
    }

    private fun shareLink(link: String, quote: String) {
        // Builds link content with the quote. AUTOMATIC mode lets the SDK pick how the dialog is
        // presented.
        val content = ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(link))
            .setQuote(quote)
            .build()
        // Using ShareDialog to handle sharing
        val shareDialog = ShareDialog(this)
        shareDialog.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                // Content shared successfully
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
                println("Error sharing: ${error.message}")
            }
        })
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC)
    }

    private fun sharePhoto(bitmap: Bitmap) {
        // Wraps the bitmap as the single photo of the share content.
        val photo = SharePhoto.Builder()
            .setBitmap(bitmap)
            .build()
        val content = SharePhotoContent.Builder()
            .addPhoto(photo)
            .build()
        val shareDialog = ShareDialog(this)
        shareDialog.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
                println("Error sharing photo: ${error.message}")
            }
        })
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC)
    }

    override fun logTracking(tracking: Tracking) {
        // Merges first, so both the printed line and the analytics bundle include the form inputs.
        mergeGlobalParams(tracking)
        val bundle = toBundle(tracking)
        val paramsString = paramsToString(tracking)
        logTrackClick(tracking, paramsString)
        logFirebaseEvent(tracking, bundle, requireContext())
    }

    private fun logFirebaseEvent(
        tracking: Tracking,
        bundle: Bundle,
        context: Context
    ) {
        // A null event name is logged as "Unknown".
        FirebaseAnalytics.getInstance(context).logEvent(tracking.eventName ?: "Unknown", bundle)
    }

    private fun logTrackClick(
        tracking: Tracking,
        paramsString: String
    ) {
        println("trackOnClickEvent - [screen]:${tracking.screen} - [eventName]:${tracking.eventName} - $paramsString")
    }

    private fun paramsToString(
        tracking: Tracking
    ): String {
        // Joins with no separator: params {a=1, b=2} give "[a]: 1[b]: 2", and null params give "".
        val entries = tracking.params?.entries?.joinToString(separator = "", prefix = "") { entry ->
            "[${entry.key}]: ${entry.value}"
        } ?: ""
        return entries
    }

    private fun toBundle(
        tracking: Tracking
    ): Bundle {
        return Bundle().apply {
            // "screen" is put first, so a param named "screen" overwrites it. Every value is
            // stored as its toString text.
            putString("screen", tracking.screen)
            tracking.params?.forEach { (key, value) ->
                putString(key, value.toString())
            }
        }
    }

    override fun trackEvent(tracking: Tracking) {
        // Does the same as logTracking, except the bundle is filled as a side effect inside the
        // joinToString lambda. Each entry ends with a space, giving "[a]: 1 [b]: 2 ".
        mergeGlobalParams(tracking)
        val bundle = Bundle()
        bundle.putString("screen", tracking.screen)
        val entries = tracking.params?.entries?.joinToString(separator = "", prefix = "") { entry ->
            bundle.putString(entry.key, entry.value.toString())
            "[${entry.key}]: ${entry.value} "
        } ?: ""
        println("trackAnalytic - [screen]:${tracking.screen} - [eventName]:${tracking.eventName} - $entries")
        FirebaseAnalytics.getInstance(requireContext()).logEvent(tracking.eventName ?: "Unknown", bundle)
    }

    /** The support chat's unread-count badge among the screen's floating buttons, added on first use. */
    private val counterFab: CounterFab?
        get() = view?.findViewById<ViewGroup>(R.id.functional_screen_floating_buttons)?.let { buttons ->
            buttons.findViewWithTag(CounterFab.TAG) ?: CounterFab(buttons.context).also { buttons.addView(it) }
        }

    override fun showStatusCode(statusCode: Int) {
        // Writes the counter only when the value changes. A null counterFab makes this a no-op.
        if (counterFab?.count != statusCode) {
            counterFab?.count = statusCode
        }
    }

    override fun logCrashParams(params: CrashlyticsParams) {
        // Records the exception only when one is present, but always writes the breadcrumb line.
        // Without an exception the errorMessage part prints null.
        params.exception?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
        FirebaseCrashlytics.getInstance().log("requestFailed - [screen]: ${params.screen} - [urlPath]: ${params.urlPath}  - [time]: ${params.time} - errorMessage: ${params.exception?.localizedMessage}")
    }

    fun getFragments(): MutableList<MyFunctionalScreenFragment> {
        // Without tabs this returns a new empty list. With tabs, every page fragment must be a
        // MyFunctionalScreenFragment, or the cast fails.
        return if (hasTabs) {
            (stateAdapter as MyFunctionalScreenFragmentStateAdapter).getFragments().map { it as MyFunctionalScreenFragment }.toMutableList()
        } else {
            mutableListOf()
        }
    }

    // Form inputs form the base, the tracking's own params override them
    private fun mergeGlobalParams(tracking: Tracking): Tracking {
        // Copies the form inputs, so the presenter's own map is never changed. For example, inputs
        // {name=A, city=B} with params {city=C} become {name=A, city=C}. Null form inputs leave
        // params unchanged. The tracking object is mutated in place and also returned.
        tracking.params = presenter.getFormInputs()?.let { HashMap(it) }?.let { formInputs ->
            tracking.params?.let { actionParams ->
                formInputs.putAll(actionParams)
            }
            formInputs
        }?: run {
            tracking.params
        }
        return tracking
    }
}
