/*
 * Hosts a fragment-based screen and acts as the single listener for its fragment, menu dialog, web
 * view and loading dialogs. On creation it runs the subclass's initLayout, then reads the screen
 * name, app name, paging values, custom params and footer flag from the launching intent (or from
 * saved state on recreation), then runs setupContent. Most callbacks are forwarded to the current
 * fragment, and only when it is a FunctionalScreenFragment that reports it can handle actions.
 * Media input flows share state across calls: the image-input row id and the camera output file
 * are recorded before a permission request, picker or camera is launched, and are read back when
 * onRequestPermissionsResult or onActivityResult runs. Progress-dialog dismissal is deferred while
 * the activity is paused and replayed in onResume.
 */
package com.garnelor.functionalscreen

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewManagerFactory
import com.garnelor.functionalscreen.base.BaseActivity
import com.garnelor.functionalscreen.base.BaseDialogFragment
import com.garnelor.functionalscreen.base.MenuActionCallBack
import com.garnelor.functionalscreen.base.OnBackPressed
import com.garnelor.functionalscreen.base.OnNavigateUpPressed
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.ActionBar
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.ScanQrCodeAction
import com.garnelor.functionalscreen.model.ShareAction
import com.garnelor.functionalscreen.model.ShareType
import com.garnelor.functionalscreen.model.SwitchTabBarAction
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.modelview.listener.CameraType
import com.garnelor.functionalscreen.modelview.listener.ImageSource
import com.garnelor.functionalscreen.qrcode.ScanQrCodeActivity
import com.garnelor.functionalscreen.takeimagewithframe.TakeIdCardImageActivity
import com.garnelor.functionalscreen.takeimagewithframe.TakeSelfieImageActivity
import com.garnelor.functionalscreen.util.BitmapUtils
import com.garnelor.functionalscreen.utils.MiscUtils
import com.garnelor.functionalscreen.utils.SharedPreferencesUtils
import com.garnelor.functionalscreen.view.LinearLayoutLoadingProgressDialog
import com.garnelor.functionalscreen.view.LoadingProgressDialog
import com.garnelor.functionalscreen.view.MenuActionDialogFragment
import com.garnelor.functionalscreen.view.WebViewFragment
import com.garnelor.manjago.customtabsclient.CustomTabActivityHelper
import com.garnelor.functionalscreen.view.customtabsclient.WebviewFallback
import com.garnelor.functionalscreen.viewmodel.ImageInputRowViewModel
import com.garnelor.functionalscreen.viewmodel.ImageOutputQuality
import com.garnelor.functionalscreen.viewmodel.ViewModelWebDeeplink
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subclasses supply initLayout and setupContent; everything else about argument parsing, back
 * navigation, sharing, web pages and media capture is handled here.
 */
abstract class FunctionalScreenActivity  : BaseActivity(),
    FunctionalScreenFragment.Listener,
    MenuActionDialogFragment.Listener,
    BaseDialogFragment.RequestAlertListener,
    WebViewFragment.Listener, LoadingProgressDialog.Listener, LinearLayoutLoadingProgressDialog.Listener {

    var tag: String = "FuncActivity"

    /**
     * Set in onCreate before setupContent runs, so reading it earlier throws
     * UninitializedPropertyAccessException. Together with currentImageInputRowId it is the key for
     * every SDUHelper lookup of image settings.
     */
    open lateinit var screen: String
    open lateinit var appName: String
    /**
     * Holds whatever SDUHelper.parseIntOrNull returns for the extra; onSaveInstanceState writes it
     * only when it is non-null.
     */
    open var pageSize: Int? = null
    open var pageNum: Int? = null
    /**
     * When the intent or bundle carries a HashMap, that map replaces this one rather than being
     * merged into it. The unchecked cast means the keys are not checked to be Strings.
     */
    open var customParams: HashMap<String, Any> = HashMap()
    /**
     * Keyed by ButtonField id, so registering a button with an id already present replaces the
     * earlier entry.
     */
    private val menuActionButtonsMap = HashMap<String, ButtonField>()
    /**
     * The most recently created LoadingProgressDialog until hideProgressBar dismisses it, kept so
     * that a repeat request for the same
     * actionId updates its text instead of stacking a second dialog.
     */
    private var loadingDialog : LoadingProgressDialog? = null
    /**
     * Accepted from the launching intent as either a String or a Boolean, and saved as a Boolean.
     */
    private var paginateLoadFooter: Boolean = false
    /**
     * Records a dismissal requested while transactionAllow was false, so onResume can carry it
     * out.
     */
    private var pendingHideProgressBar = false
    /**
     * True from onResume until onPause. hideProgressBar dismisses dialogs only while it is true,
     * which keeps fragment transactions from running while the activity is paused.
     */
    private var transactionAllow = true
    /**
     * Read by launchQrScanner to fill the scanner screen, and handed back to the fragment with
     * every scan result.
     */
    var scanQrCodeAction: ScanQrCodeAction? = null

    /**
     * Set by onImageInputSelected before any picker, camera or permission request starts. Results
     * that arrive while it is still empty are dropped by the gallery branch of onActivityResult.
     */
    private var currentImageInputRowId = ""
    /**
     * Non-null only between a successful createImageFile in launchCameraIntent and the camera
     * result. onActivityResult uses it to tell a still photo written to this file from a result
     * that carries its own URI.
     */
    private var photoFile: File? = null

    /**
     * A pending image and its context, used only when request code 20007 is granted. Both must be
     * non-null for anything to happen, and both are cleared once the image has been delivered.
     */
    private var inContext: Context? = null
    private var inImage: Bitmap? = null

    /**
     * Set when a back press at the root is passed to the fragment, so that onQueueActionsDone
     * later finishes the activity. It is never reset in this class.
     */
    private var onClose = false

    /**
     * Called by onCreate before any argument is read, so it must not depend on screen, appName or
     * the other parsed fields.
     */
    abstract fun initLayout()

    /**
     * Called last in onCreate, so screen, appName, paging values and customParams are already
     * filled from the intent or the saved bundle.
     */
    abstract fun setupContent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tag
        tag
        initLogTag()

        // The layout is set up first on both fresh starts and recreation; only the source of the
        // arguments differs below.
        initLayout()

        // A null bundle means a fresh launch, so the values come from the intent extras. Otherwise
        // they come from the state written by onSaveInstanceState.
        if (savedInstanceState == null) {
            intent?.let {
                // A missing extra becomes an empty string, so the lateinit properties are always
                // initialised on this path while an intent is present.
                screen = it.getStringExtra("screen")?:""
                appName = it.getStringExtra("arg_app_name")?:""
                pageSize = SDUHelper.parseIntOrNull(it.getStringExtra("pageSize"))
                pageNum = SDUHelper.parseIntOrNull(it.getStringExtra("pageNum"))
                val customParamsValue = it.getSerializableExtra("customParams")
                if (customParamsValue != null && customParamsValue is HashMap<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    customParams = customParamsValue as HashMap<String, Any>
                }
                // The flag may arrive as a String or as a Boolean
                val paginateLoadFooterValue = it.extras?.get("paginateLoadFooter")
                // The string "true", in any letter case, gives true and any other string gives
                // false. A value of any other type leaves the field at its default of false.
                if (paginateLoadFooterValue != null) {
                    if (paginateLoadFooterValue is String) {
                        paginateLoadFooter = paginateLoadFooterValue.toBoolean()
                    } else if (paginateLoadFooterValue is Boolean) {
                        paginateLoadFooter = paginateLoadFooterValue
                    }
                }
            }
        } else {
            // Restores the same keys that onSaveInstanceState writes, using an empty string when a
            // key is absent.
            screen = savedInstanceState.getString("screen", "")
            appName = savedInstanceState.getString("arg_app_name", "")
            pageSize = if (savedInstanceState.containsKey("pageSize")) savedInstanceState.getInt("pageSize") else null
            pageNum = if (savedInstanceState.containsKey("pageNum")) savedInstanceState.getInt("pageNum") else null
            currentImageInputRowId = savedInstanceState.getString("currentImageInputRowId", "")
            photoFile = savedInstanceState.getString("photoFile")?.let { File(it) }
            val customParamsValue = savedInstanceState.getSerializable("customParams")
            if (customParamsValue != null && customParamsValue is HashMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                customParams = customParamsValue as HashMap<String, Any>
            }
            // Reads the raw value so that either stored type, String or Boolean, is accepted just
            // as in the intent branch.
            val paginateLoadFooterValue = savedInstanceState.get("paginateLoadFooter")
            if (paginateLoadFooterValue != null) {
                if (paginateLoadFooterValue is String) {
                    paginateLoadFooter = paginateLoadFooterValue.toBoolean()
                } else if (paginateLoadFooterValue is Boolean) {
                    paginateLoadFooter = paginateLoadFooterValue
                }
            }
        }
        tag

        // Runs after both branches so the content can rely on the restored arguments.
        setupContent()
    }

    /**
     * Up navigation and the system back button share handleNavigateUp, so both always report the
     * event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        return handleNavigateUp()
    }

    override fun onBackPressed() {
        handleNavigateUp()
    }

    /**
     * Hides the soft keyboard first. It then lets a fragment that implements OnNavigateUpPressed
     * handle the event with a transition count of 1; any other fragment falls through to the
     * back-stack logic.
     */
    private fun handleNavigateUp(): Boolean {
        MiscUtils.hideKeyboardForActivity(this)
        val fragment = currentFragment
        if (fragment is OnNavigateUpPressed) {
            fragment.onNavigateUp(1)
        } else {
            handleBackPressed(1)
        }
        return true
    }

    override fun handleBackPressed(transitionCount: Int) {
        handleBackPress(transitionCount)
    }

    /**
     * With one entry or fewer on the back stack, a current fragment that implements OnBackPressed
     * handles the press and onClose is set so that onQueueActionsDone will finish later. If there
     * is no such fragment, the activity finishes at once using the animation stored in
     * SharedPreferences. With more entries the framework pops one; for example, three entries
     * become two.
     */
    private fun handleBackPress(transitionCount: Int) {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount <= 1) {
            (currentFragment as? OnBackPressed)?.let { f ->
                onClose = true
                f.handleBackPressed(transitionCount)
            } ?: goBackWithAnimation(
                AnimationType.getType(
                    SharedPreferencesUtils.getAnimation(
                        this
                    )
                ), transitionCount
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Registers buttons so that getButtonFields can later resolve ids to the full ButtonField
     * objects.
     */
    override fun addMenuActionButtons(items: List<ButtonField>) {
        for (buttonField in items) {
            menuActionButtonsMap[buttonField.id] = buttonField
        }
    }

    /**
     * Keeps the order of idList, skips ids that were never registered, and repeats a field once
     * for every time its id appears. For example, ids [a, x, a] with only a registered give [a,
     * a].
     */
    override fun getButtonFields(idList: ArrayList<String>): ArrayList<ButtonField> {
        val buttonFields: MutableList<ButtonField> = ArrayList()
        for (id in idList) {
            if (menuActionButtonsMap.containsKey(id)) {
                val buttonField = menuActionButtonsMap[id]
                buttonField?.let {
                    buttonFields.add(it)
                }
            }
        }

        return ArrayList(buttonFields)
    }

    private fun initLogTag() {
        tag
        tag
    }

    override fun onStop() {
        tag
        super.onStop()
    }

    override fun onViewsReady() {
        // Clears the busy state once the fragment reports that its views are built.
        loadingDialogShowing = false
    }

    override fun onResume() {
        tag
        super.onResume()

        // Lets hideProgressBar dismiss dialogs again, then carries out any dismissal that was
        // requested while paused.
        transactionAllow = true
        if (pendingHideProgressBar) {
            pendingHideProgressBar = false
            hideProgressBar()
        }
    }

    override fun onPause() {
        tag
        super.onPause()
        // Called while transactionAllow is still true so the dialogs are dismissed now rather than
        // deferred; only after that is the flag cleared.
        hideProgressBar()
        transactionAllow = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        tag
        tag
        super.onSaveInstanceState(outState)
        // Uses the same key names as the intent extras, so the saved-state branch of onCreate can
        // read them the same way.
        outState.putString("screen", screen)
        outState.putString("arg_app_name", appName)
        pageSize?.let { outState.putInt("pageSize", it) }
        pageNum?.let { outState.putInt("pageNum", it) }
        outState.putSerializable("customParams", customParams)
        outState.putBoolean("paginateLoadFooter", paginateLoadFooter)
        outState.putString("currentImageInputRowId", currentImageInputRowId)
        photoFile?.let { outState.putString("photoFile", it.absolutePath) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Runs after onCreate, during onStart, and overwrites the fields set there with the values
        // read from the bundle.
        super.onRestoreInstanceState(savedInstanceState)

        screen = savedInstanceState.getString("screen", "")
        appName = savedInstanceState.getString("arg_app_name", "")
        pageSize = if (savedInstanceState.containsKey("pageSize")) savedInstanceState.getInt("pageSize") else null
        pageNum = if (savedInstanceState.containsKey("pageNum")) savedInstanceState.getInt("pageNum") else null
        val customParamsValue = savedInstanceState.getSerializable("customParams")
        if (customParamsValue != null && customParamsValue is HashMap<*, *>) {
            @Suppress("UNCHECKED_CAST")
            customParams = customParamsValue as HashMap<String, Any>
        }
        paginateLoadFooter = savedInstanceState.getBoolean("paginateLoadFooter")
        tag
    }

    //InputListener
    override fun returnInputs(
        form: String,
        inputValueBot: String?,
        inputValueTextBox: String?,
        toSubmit: Boolean,
        inputData: HashMap<String, Any>,
        returnActionData: HashMap<String, Any>?
    ) {
        tag
        // Packs the form name, the two text values, the submit flag, the input map and any
        // return-action data into the result intent.
        val intent = Intent()
        intent.putExtra("return_form", form)
        intent.putExtra("inputValueBot", inputValueBot)
        intent.putExtra("inputValueTextBox", inputValueTextBox)
        intent.putExtra("return_to_submit", toSubmit)
        intent.putExtra("return_inputs_map", inputData)
        intent.putExtra("return_action_data", returnActionData)
        // Sets result code 20001 on the result intent, then finishes with the stored animation and
        // a single transition.
        setResult(20001, intent)
        goBackWithAnimation(
            AnimationType.getType(
                SharedPreferencesUtils.getAnimation(
                    this
                )
            ), 1
        )
    }

    //CustomTab - WebTab
    override fun openWebUrl(
        url: String,
        animationType: AnimationType,
        putOnBackstack: Boolean,
        clearBackstack: Boolean,
        returnActionData: HashMap<String, Any?>?
    ) {
        // Passes all arguments unchanged to openUrl.
        startActivityWithAnimationViaDeepLink(url, animationType, putOnBackstack, clearBackstack, returnActionData?.let { params -> HashMap<String, Any>().apply { params.forEach { (k, v) -> if (v != null) put(k, v) } } })
    }

    override fun handleSwitchTabBar(action: SwitchTabBarAction) {
        // The action is forwarded only when the current fragment is a FunctionalScreenFragment
        // whose canHandleAction is true; otherwise it is dropped.
        currentFragment?.let { frag ->
            if (frag is FunctionalScreenFragment) {
                if (frag.canHandleAction()) {
                    frag.switchTabBar(action)
                } else {
                    tag
                }
            } else {
                tag
            }
        }
    }

    //Menu
    override fun onMenuItemClick(
        buttonFieldId: String,
        action: Action,
        trackClickEvent: TrackClickEvent?,
        tracking: Tracking?
    ) {
        // Forwards the click, with its tracking data, to the current fragment if that fragment
        // implements MenuActionCallBack; otherwise nothing happens.
        currentFragment?.let { frag ->
            if (frag is MenuActionCallBack) {
                frag.onMenuActionTracked(buttonFieldId, action, trackClickEvent, tracking)
            }
        }
    }

    override fun onActionDismissed(showMenuActionId: String) {
        // Tells a MenuActionCallBack fragment which menu was dismissed, using the showMenuActionId
        // it was given.
        currentFragment?.let { frag ->
            if (frag is MenuActionCallBack) {
                frag.onMenuItemSelected(showMenuActionId)
            }
        }
    }

    //Dialog
    override fun triggerAction(action: Action, fieldId: String) {
        // Like handleSwitchTabBar, the action reaches the fragment only when it is a
        // FunctionalScreenFragment ready to handle actions. If there is no current fragment at
        // all, the action is dropped.
        currentFragment?.let { frag ->
            if (frag is FunctionalScreenFragment) {
                if (frag.canHandleAction()) {
                    frag.triggerAction(action, fieldId)
                } else {
                    tag
                }
            } else {
                tag
            }
        } ?: run {
            tag
        }
    }

    override fun handleWebDeeplink(viewModelWebDeeplink: ViewModelWebDeeplink) {
        // With no returnFromWeb data and an empty pageTitle, the URL opens in a Custom Tab after
        // handleBackStack has adjusted the back stack. Anything else gets an in-app
        // WebViewFragment. For example, pageTitle "Help" always gives the WebViewFragment, even
        // when returnFromWeb is null.
        if (viewModelWebDeeplink.returnFromWeb == null && viewModelWebDeeplink.pageTitle.length <= 0) {
            logDeepLink(
                viewModelWebDeeplink.putOnBackStack,
                viewModelWebDeeplink.clearBackStack,
                "openCustomTab"
            )
            openCustomTab(
                viewModelWebDeeplink.url,
                viewModelWebDeeplink.animationType,
                viewModelWebDeeplink.webTitle,
                viewModelWebDeeplink.webShare,
                viewModelWebDeeplink.webActionBar,
                viewModelWebDeeplink.webZoom,
            )
            // Reports the external page using the same putOnBackStack value that was passed to
            // handleBackStack.
            handlePutOnBackStack(viewModelWebDeeplink.putOnBackStack)
        } else {
            // A missing Android script name or launch script becomes an empty string. The return
            // form and reply text stay null when returnFromWeb is absent.
            val webViewFragment = WebViewFragment.newInstance(
                viewModelWebDeeplink.url,
                viewModelWebDeeplink.returnFromWeb?.scriptNameAndroid?:"",
                viewModelWebDeeplink.pageTitle,
                viewModelWebDeeplink.returnFromWeb?.form,
                viewModelWebDeeplink.returnFromWeb?.replyText,
                viewModelWebDeeplink.webTitle,
                viewModelWebDeeplink.webActionBar,
                viewModelWebDeeplink.webZoom,
                viewModelWebDeeplink.clearBackStack,
                viewModelWebDeeplink.launchScript?:"",
                viewModelWebDeeplink.pageTitleColor,
                viewModelWebDeeplink.pageTitleSize,
                viewModelWebDeeplink.webClearCache,
            )
            // The web view replaces the current fragment, and the deeplink decides the animation
            // and whether it goes on the back stack.
            replaceFragment(
                webViewFragment,
                viewModelWebDeeplink.animationType,
                viewModelWebDeeplink.putOnBackStack
            )
        }
    }

    /**
     * Builds an ACTION_SEND intent and fills it according to ShareType. A missing share type is
     * resolved from an empty string.
     */
    override fun shareContent(shareAction: ShareAction) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        val payload = shareAction.payload?:""
        val shareType = ShareType.getShareType(shareAction.shareType ?: "")
        when (shareType) {
            ShareType.text -> {
                shareIntent.putExtra(Intent.EXTRA_TEXT, payload)
                shareIntent.type = "text/plain"
                // Plain text goes straight to the system chooser titled "Send to"; a missing
                // payload shares an empty string.
                val shareTextIntent = Intent.createChooser(shareIntent, "Send to")
                startActivity(shareTextIntent)
            }
            ShareType.uri -> {
                // Empty strings are turned into null so that an empty mediaUrl falls back to the
                // payload.
                var uristring: String? = shareAction.mediaUrl
                if (uristring.isNullOrEmpty()) {
                    uristring = null
                }
                if (uristring == null) {
                    uristring = shareAction.payload
                    if (uristring.isNullOrEmpty()) {
                        uristring = null
                    }
                }
                // Empty when neither mediaUrl nor payload has a value; such a URI ends with no
                // image extension and goes to MediaHelper.shareMedia.
                val uri = uristring ?: ""
                // The extension is compared in lower case, so "photo.PNG" counts as .png and is
                // shared as image/png under the file name image.png.
                if (uri.lowercase().endsWith(".jpg")) {
                    shareIntent.type = "image/jpg"
                    loadAndShareImageUrl(uri, shareIntent, "image.jpg")
                } else if (uri.lowercase().endsWith(".png")) {
                    shareIntent.type = "image/png"
                    loadAndShareImageUrl(uri, shareIntent, "image.png")
                } else if (uri.lowercase().endsWith(".gif")) {
                    shareIntent.type = "image/gif"
                    loadAndShareImageUrl(uri, shareIntent, "image.gif")
                } else if (uri.lowercase().endsWith(".jpeg")) {
                    shareIntent.type = "image/jpeg"
                    loadAndShareImageUrl(uri, shareIntent, "image.jpeg")
                } else {
                    // Any other URI is shared through MediaHelper with no accompanying text.
                    MediaHelper.shareContent(
                        this,
                        null,
                        uri,
                        shareIntent
                    )
                }
            }
            ShareType.textAndMedia -> {
                // Text and media are both passed to MediaHelper as they are, nulls included.
                MediaHelper.shareContent(
                    this,
                    shareAction.payload,
                    shareAction.mediaUrl,
                    shareIntent
                )
            }
        }
    }

    @Synchronized private fun loadAndShareImageUrl(url: String, shareIntent: Intent, fileName: String) {
        val imageGlide = Glide.with(this)
        imageGlide.download(url).listener(object : RequestListener<File> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>, isFirstResource: Boolean): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: File,
                model: Any,
                target: Target<File>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                resource?.let { f ->
                    val imageName = fileName
                    // The cached download is copied beside itself under a fixed name whose
                    // extension matches the MIME type set by shareContent. The true argument to
                    // copyTo overwrites a file left by an earlier share of the same type.
                    val f1 = File(f.parent, imageName)
                    f.copyTo(f1, true)
                    // The file is exposed through FileProvider with the authority packageName +
                    // ".provider", which must match a provider declared for this app.
                    shareIntent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(
                            this@FunctionalScreenActivity.applicationContext,
                            "${this@FunctionalScreenActivity.applicationContext.packageName}.provider",
                            f1
                        )
                    )
                    // FLAG_GRANT_READ_URI_PERMISSION lets the app the user picks read the content
                    // URI.
                    val chooserIntent = Intent.createChooser(shareIntent, "Send to")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    this@FunctionalScreenActivity.startActivity(chooserIntent)
                }
                // Returning false leaves Glide to finish the request normally after sharing has
                // started.
                return false
            }
        }).submit()
    }

    //WebViewFragment.Listener
    override fun onWebViewClosed(returnForm: String?, returnScript: String?, customScheme: Boolean) {
        tag
        // For a custom scheme the page is left open and the application's foreground service is
        // stopped, if the application implements ForegroundServiceActivityProvider. Otherwise the
        // web view is popped.
        if (customScheme) {
            val app = this.application
            if (app is ForegroundServiceActivityProvider) {
                app.stopForegroundService()
            }
        } else {
            this.runOnUiThread {
                // Calls the framework back handler directly, so handleNavigateUp and this class's
                // back-stack checks are skipped.
                super.onBackPressed()
            }
        }
        // The return form goes, 500 ms later, to whichever FunctionalScreenFragment is current at
        // that moment, with empty extra data.
        returnForm?.let { f ->
            Handler().postDelayed({
                currentFragment?.let { frag ->
                    if (frag is FunctionalScreenFragment) {
                        frag.handleReturnForm(
                            f,
                            null,
                            null,
                            hashMapOf(),
                            "",
                        )
                    }
                }
            }, 500)
        }
        // Re-renders the action bar 200 ms later on the main dispatcher, so the fragment that is
        // now on top redraws it.
        Handler().postDelayed({
            CoroutineScope(Dispatchers.Main).launch {
                reRenderActionBar()
            }
        }, 200)
    }

    /**
     * Builds the Custom Tabs intent from the toolbar color, the title and share flags, a close
     * icon and enter and exit animations. It then opens the URL through CustomTabActivityHelper,
     * with a WebviewFallback built from the title, action bar and zoom flags.
     */
    private fun openCustomTab(
        url: String?,
        animationType: AnimationType,
        showTitle: Boolean,
        showShare: Boolean,
        showActionBar: Boolean,
        showZoom: Boolean
    ) {
        val builder = CustomTabsIntent.Builder()
        val actionBarBackgroundColor = SettingVariables.customTabActionBarBackgroundColor
        // A configured color string takes priority; otherwise the action_bar_background_color
        // resource is used.
        if (!actionBarBackgroundColor.isNullOrEmpty()) {
            builder.setToolbarColor(parseColorWithAlpha(actionBarBackgroundColor, false))
        }else{
            builder.setToolbarColor(ContextCompat.getColor(this, R.color.action_bar_background_color))
        }
        builder.setShowTitle(showTitle)
        if (showShare) {
            builder.setShareState(CustomTabsIntent.SHARE_STATE_ON)
        } else {
            builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        }
        // The close button uses the ic_close drawable instead of the default icon.
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(this.resources, R.drawable.ic_close))

        when (animationType) {
            AnimationType.LEFT_TO_RIGHT -> {
                builder.setStartAnimations(
                    this,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
                builder.setExitAnimations(this, -1, R.anim.slide_out_left)
            }
            AnimationType.TOP_TO_BOTTOM -> {
                builder.setStartAnimations(
                    this,
                    R.anim.slide_in_up,
                    R.anim.fade_out
                )
                builder.setExitAnimations(this, -1, R.anim.slide_out_down)
            }
            // NONE sets no animations, so the Custom Tab keeps its default transitions.
            AnimationType.NONE -> {
                // No animation
            }
        }

        val customTabsIntent = builder.build()

        CustomTabActivityHelper.openCustomTab(
            this,
            customTabsIntent,
            Uri.parse(url),
            WebviewFallback(showTitle, showActionBar, showZoom))
    }
    //END WebViewFragment.Listener

    override fun onQueueActionsDone(transitionCount: Int) {
        tag
        tag
        if (onClose) {
            goBackWithAnimation(
                AnimationType.getType(
                    SharedPreferencesUtils.getAnimation(
                        this
                    )
                ), transitionCount
            )
        }
    }

    /**
     * Creates a unique empty file in the app's external Pictures directory, named from "JPEG_", a
     * yyyyMMdd_HHmmss timestamp and the random part that createTempFile adds, ending in .jpg.
     * Locale.US keeps the digits ASCII. If getExternalFilesDir returns null, createTempFile uses
     * the default temporary directory.
     */
    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
    }

    /**
     * Dismisses both kinds of loading dialog by their fragment tags. While the activity is paused
     * it only records the request, and onResume replays it.
     */
    override fun hideProgressBar() {
        tag
        tag
        if (transactionAllow) {
            hideProgressDialog("LoadingProgressDialog")
            hideProgressDialog("LinearLayoutLoadingProgressDialog")
            loadingDialog = null
        } else {
            pendingHideProgressBar = true
        }
    }

    /**
     * Sends each result to the current fragment only if that fragment is a
     * FunctionalScreenFragment. Otherwise the ?. calls below do nothing and the result is lost.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //Get current fragment
        val screenFragment = currentFragment as? FunctionalScreenFragment

        when {
            // Gallery results carry the chosen content URI. They need a known row id, because the
            // row decides the output quality.
            requestCode == REQUEST_IMAGE_PICKER && resultCode == RESULT_OK -> {
                tag
                // Handle image selection from gallery
                if (currentImageInputRowId.isEmpty()) {
                    tag
                    return
                }

                data?.data?.let { selectedUri ->
                    // Check if the selected content is an image or video
                    val mimeType = this.contentResolver.getType(selectedUri)
                    // The MIME type reported by the content resolver decides the handling: images
                    // are decoded and re-encoded, videos are passed on untouched, and anything
                    // else is only logged.
                    when {
                        mimeType?.startsWith("image/") == true -> {
                            // Load bitmap from the selected image URI
                            val inImage = BitmapUtils.loadBitmapFromUri(this, selectedUri)

                            inImage?.let { image ->
                                // Check image size and compress

                                val imageQuality = SDUHelper.getImageOutputQuality(screen, currentImageInputRowId)
                                // Re-encodes the bitmap using the row's output quality setting;
                                // the original URI is passed in as well.
                                val finalImageUri = BitmapUtils.compressImageForOutput(this, image, imageQuality, selectedUri)

                                screenFragment?.onMediaSelected(
                                    finalImageUri,
                                    currentImageInputRowId
                                )
                            } ?: Log.e(tag, "onActivityResult - Bitmap is null")
                        }
                        mimeType?.startsWith("video/") == true -> {
                            // Handle video selection
                            screenFragment?.onMediaSelected(
                                selectedUri,
                                currentImageInputRowId
                            )
                        }
                        else -> {
                            Log.w(tag, "onActivityResult - Unsupported media type: $mimeType")
                        }
                    }
                } ?: run {
                    tag
                }
            }

            // Still photos and videos both come back under REQUEST_PHOTO_CAPTURE, and photoFile
            // tells them apart.
            requestCode == REQUEST_PHOTO_CAPTURE && resultCode == RESULT_OK -> {
                tag
                // If the photo was taken with the camera, we can use the file we created
                if (photoFile != null) {
                    // The photo was written to photoFile through EXTRA_OUTPUT, so the file is
                    // turned into a URI and decoded from there.
                    val finalImageUri = BitmapUtils.getUriForFile(this, photoFile!!)

                    // Load bitmap from the captured image file
                    val inImage = BitmapUtils.loadBitmapFromUri(this, finalImageUri)

                    inImage?.let { image ->

                        val imageQuality = SDUHelper.getImageOutputQuality(screen, currentImageInputRowId)
                        val finalImageUri2 = BitmapUtils.compressImageForOutput(this, image, imageQuality, finalImageUri)

                        screenFragment?.onMediaSelected(
                            finalImageUri2,
                            currentImageInputRowId
                        ) ?: tag
                    } ?: tag

                    // Cleared whether or not decoding succeeded, so a later capture result does
                    // not reuse this file.
                    photoFile = null
                } else {
                    // Otherwise, we can use the data from the intent
                    data?.data?.let { uri ->
                        screenFragment?.onMediaSelected(
                            uri,
                            currentImageInputRowId
                        )
                    } ?: tag
                }
            }

            // Handle QR code scan result
            requestCode == REQUEST_QR_CODE_SCAN -> {
                // Every result code reaches this branch. A cancelled scan, or an OK result with no
                // data, sends an empty string. An OK result whose data has no "Content" extra
                // sends nothing.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.hasExtra("Content")) {
                            val scannedContent = data.getStringExtra("Content")
                            scannedContent?.let {
                                screenFragment?.onQrCodeScanned(scannedContent, scanQrCodeAction)
                            }
                        }
                    } else {
                        screenFragment?.onQrCodeScanned("", scanQrCodeAction)
                    }
                } else {
                    // If the user cancels the scan, we can still proceed with an empty QR value
                    screenFragment?.onQrCodeScanned("", scanQrCodeAction)
                }
            }

            (requestCode == REQUEST_ID_CARD_CAPTURE || requestCode == REQUEST_SELFIE_CAPTURE) && resultCode == RESULT_OK -> {
                tag
                // The capture screens return the image as a Uri under the "data" extra; a value of
                // any other type is ignored.
                data?.let {
                    val bundle = it.extras
                    if (bundle != null && bundle.get("data") != null) {
                        val dataObject = bundle.get("data")

                        // Handle the captured image URI
                        (dataObject as? Uri)?.let { imageUri ->
                            screenFragment?.onMediaSelected(
                                imageUri,
                                currentImageInputRowId
                            )
                        }
                    }
                }
            }

            requestCode == getLoginRequestCode() -> {

                // Only an OK result that carries the login result key is handled. The value is
                // read with a default of 1 and passed to handleLoginResult.
                if (resultCode == RESULT_OK && data != null && data.hasExtra(getLoginResultKey())) {
                    val result = data.getIntExtra(getLoginResultKey(), 1)
                    handleLoginResult(result)
                }

            }

            else -> {
                // Cancelled picker and camera results, and all unknown codes, end up here; the
                // fragment gets those it started through this activity (the BLE handler's).
                screenFragment?.onActivityResult(requestCode, resultCode, data)
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Copies the scanQrCodeAction texts and deeplink settings into extras for ScanQrCodeActivity.
     * When the action is null the scanner opens with no extras. The result comes back under
     * REQUEST_QR_CODE_SCAN.
     */
    open fun launchQrScanner() {
        val intent = Intent(this, ScanQrCodeActivity::class.java)

        //New Scan Qr screen
        scanQrCodeAction?.let {
            intent.putExtra(ScanQrCodeActivity.getTitleKey(), it.pageTitle)
            intent.putExtra(ScanQrCodeActivity.getDescriptionTitleKey(), it.descriptionTitle)
            intent.putExtra(ScanQrCodeActivity.getDescriptionBodyKey(), it.descriptionBody)
            intent.putExtra(ScanQrCodeActivity.getDescriptionLinkValueKey(), it.descriptionLinkText)
            intent.putExtra(ScanQrCodeActivity.getDescriptionLinkColorKey(), it.descriptionLinkColor)
            it.descriptionLinkDeeplinkAction?.let { deeplinkAction ->
                var deeplinkURL = deeplinkAction.deeplinkURL

                // Extra parameters are appended to the deeplink URL, and the query names already
                // present in it are passed to SDUHelper.appendParamsToUri along with the builder.
                deeplinkAction.params?.let { parameters ->
                    val newUri = Uri.parse(deeplinkURL)
                    val queryParams = newUri.queryParameterNames
                    val uriBuilder = newUri.buildUpon()

                    SDUHelper.appendParamsToUri(uriBuilder, parameters, queryParams)
                    deeplinkURL = uriBuilder.build().toString()
                }

                intent.putExtra(ScanQrCodeActivity.getDescriptionLinkUrlKey(), deeplinkURL)
                intent.putExtra(ScanQrCodeActivity.getDescriptionLinkAnimationKey(), deeplinkAction.animation)
                intent.putExtra(ScanQrCodeActivity.getDescriptionLinkPutOnBackstackKey(), deeplinkAction.putOnBackStack)
                intent.putExtra(ScanQrCodeActivity.getDescriptionLinkClearBackstackKey(), deeplinkAction.clearBackStack)
                intent.putExtra(ScanQrCodeActivity.getDescriptionLinkWebTitleKey(), deeplinkAction.webTitle)
                intent.putExtra(ScanQrCodeActivity.getDescriptionLinkWebShareKey(), deeplinkAction.webShare)
                intent.putExtra(ScanQrCodeActivity.getDescriptionLinkWebActionbarKey(), deeplinkAction.webActionBar)
                intent.putExtra(ScanQrCodeActivity.getDescriptionLinkWebZoomKey(), deeplinkAction.webZoom)
            }
        }

        intent.apply {
            // FLAG_ACTIVITY_CLEAR_TOP replaces all other flags on the intent.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        startActivityForResult(intent, REQUEST_QR_CODE_SCAN)
    }

    private fun reRenderActionBar() {
        val fragment = currentFragment
        tag
        if (
            fragment != null && fragment is FunctionalScreenFragment
        ) {
            // Only a FunctionalScreenFragment can redraw the action bar; otherwise nothing
            // happens.
            fragment.reRenderActionBar()
        }
    }

    //Permission
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        tag
        val result = grantResults.size
        tag
        // Only the first permission in the request decides the outcome. For the camera requests
        // that also ask for media permissions, a granted CAMERA is enough even if the others are
        // denied. An empty result, which happens when the request is interrupted, counts as
        // denied.
        val permissionGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

        // Each code resumes the flow that asked for it in onImageInputSelected, scanQrCode or the
        // request helpers. A denial always falls through to the superclass.
        when {
            requestCode == FunctionalScreenActivityKt.REQUEST_CODE_FOR_CAMERA_PERMISSION && permissionGranted -> {
                // Handle camera permission granted (for normal photos)
                launchCameraIntent(CameraType.normal)
            }
            requestCode == FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_VIDEO && permissionGranted -> {
                // Handle video capture permission granted
                launchCameraIntent(CameraType.normal_video)
            }
            requestCode == FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_PHOTO_AND_VIDEO && permissionGranted -> {
                // Handle photo & video capture permission granted
                launchCameraIntent(CameraType.normal_video_image)
            }
            requestCode == FunctionalScreenActivityKt.REQUEST_CODE_FOR_SCAN_QR_CODE_CAMERA_PERMISSION && permissionGranted -> {
                // Handle QR code scan permission granted
                launchQrScanner()
            }
            requestCode == FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_FRONT_ID_CARD_CAMERA_PERMISSION && permissionGranted -> {
                // Handle ID card front image capture
                launchIdCardCapture(CameraType.id_front)
            }
            requestCode == FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_BACK_ID_CARD_CAMERA_PERMISSION && permissionGranted -> {
                // Handle ID card back image capture
                launchIdCardCapture(CameraType.id_back)
            }
            requestCode == FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_SELFIE_CAMERA_PERMISSION && permissionGranted -> {
                // Handle selfie image capture
                openSelfieCapture(CameraType.selfie_both)
            }
            requestCode == FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_SELFIE_FRONT_CAMERA_PERMISSION && permissionGranted -> {
                // Handle selfie image capture
                openSelfieCapture(CameraType.selfie_front)
            }
            requestCode == FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_SELFIE_BACK_CAMERA_PERMISSION && permissionGranted -> {
                // Handle selfie image capture
                openSelfieCapture(CameraType.selfie_back)
            }
            requestCode == FunctionalScreenActivityKt.REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION && permissionGranted -> {
                // Handle write permission granted
                this.inImage?.let { im ->
                    this.inContext?.let { ct ->

                        val imageQuality = SDUHelper.getImageOutputQuality(screen, currentImageInputRowId)

                        // IMAGE_QUALITY compresses using the value as a quality level.
                        // COMPRESSION_SIZE compresses toward the value as a size target.
                        val finalImageUri = when(imageQuality.type){
                            ImageOutputQuality.Type.IMAGE_QUALITY -> {
                                BitmapUtils.compressToUriByQuality(ct, im, imageQuality.value)
                            }
                            ImageOutputQuality.Type.COMPRESSION_SIZE -> {
                                BitmapUtils.compressToUriBySize(this, im, imageQuality.value, null)
                            }
                        }

                        // The image is delivered only when the current fragment is a
                        // FunctionalScreenFragment. The pending image is cleared in either case.
                        if (currentFragment is FunctionalScreenFragment) {
                            (currentFragment as FunctionalScreenFragment)
                                .onMediaSelected(
                                    finalImageUri,
                                    currentImageInputRowId
                                )
                        }

                        this.inContext = null
                        this.inImage = null
                    }
                }
            }
            requestCode == FunctionalScreenActivityKt.REQUEST_CODE_OPEN_GALLERY_WRITE_EXTERNAL_STORAGE_PERMISSION && permissionGranted -> {
                // Only the row id survives the permission round trip, so the row's view model is
                // looked up again to get back its camera type. If the lookup fails, nothing is
                // launched.
                SDUHelper.getImageInputRowViewModel(screen, currentImageInputRowId)?.let {
                    launchGalleryPicker(CameraType.fromTypeString(it.cameraType))
                }
            }
            else -> {
                // Requests the screen's fragment made through this activity (the BLE handler's)
                currentFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Stores the row id first, because every later permission callback and activity result relies
     * on it.
     */
    override fun onImageInputSelected(source: ImageSource, viewModel: ImageInputRowViewModel) {
        currentImageInputRowId = viewModel.row.id
        val cameraType = CameraType.fromTypeString(viewModel.cameraType)
        if (source == ImageSource.GALLERY) {
            // From API 33 the gallery needs READ_MEDIA_IMAGES and earlier versions use
            // WRITE_EXTERNAL_STORAGE. Both use code 20018, so the grant goes on to
            // launchGalleryPicker.
            if (Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), FunctionalScreenActivityKt.REQUEST_CODE_OPEN_GALLERY_WRITE_EXTERNAL_STORAGE_PERMISSION)
                } else {
                    launchGalleryPicker(cameraType)
                }
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), FunctionalScreenActivityKt.REQUEST_CODE_OPEN_GALLERY_WRITE_EXTERNAL_STORAGE_PERMISSION)
            } else {
                launchGalleryPicker(cameraType)
            }
        } else if (source == ImageSource.CAMERA) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                // Pick the request code that resumes the matching capture flow once granted
                val permissionRequestCode = when (cameraType) {
                    CameraType.normal_video -> FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_VIDEO
                    CameraType.normal_video_image -> FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_PHOTO_AND_VIDEO
                    CameraType.id_front -> FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_FRONT_ID_CARD_CAMERA_PERMISSION
                    CameraType.id_back -> FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_BACK_ID_CARD_CAMERA_PERMISSION
                    CameraType.selfie, CameraType.selfie_front -> FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_SELFIE_FRONT_CAMERA_PERMISSION
                    CameraType.selfie_back -> FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_SELFIE_BACK_CAMERA_PERMISSION
                    CameraType.selfie_both -> FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_SELFIE_CAMERA_PERMISSION
                    else -> FunctionalScreenActivityKt.REQUEST_CODE_FOR_CAMERA_PERMISSION
                }
                // Media read permissions are requested together with CAMERA, but only CAMERA is
                // checked in the result.
                if (Build.VERSION.SDK_INT >= 33) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                        ),
                        permissionRequestCode
                    )
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        permissionRequestCode
                    )
                }
            } else if (cameraType != CameraType.id_front && cameraType != CameraType.id_back) {
                if (cameraType != CameraType.selfie && cameraType != CameraType.selfie_front
                    && cameraType != CameraType.selfie_back && cameraType != CameraType.selfie_both) {
                    launchCameraIntent(cameraType)
                } else {
                    requestSelfieCameraPermission(cameraType)
                }
            } else {
                requestIdCardCameraPermission(cameraType)
            }
        }
    }

    /**
     * When the camera is denied, id_front asks with 20010 and id_back with 20011; any other type
     * asks for nothing. When the camera is allowed, it launches straight away.
     */
    private fun requestIdCardCameraPermission(CT: CameraType) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            if (CT == CameraType.id_front) {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_FRONT_ID_CARD_CAMERA_PERMISSION)
            } else if (CT == CameraType.id_back) {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_BACK_ID_CARD_CAMERA_PERMISSION)
            }
        } else {
            launchIdCardCapture(CT)
        }
    }

    /**
     * selfie, selfie_front and unknown types share 20014, so all of them resume as a front-camera
     * selfie.
     */
    private fun requestSelfieCameraPermission(CT: CameraType) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            when (CT) {
                CameraType.selfie -> {
                    ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_SELFIE_FRONT_CAMERA_PERMISSION)
                }
                CameraType.selfie_front -> {
                    ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_SELFIE_FRONT_CAMERA_PERMISSION)
                }
                CameraType.selfie_back -> {
                    ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_SELFIE_BACK_CAMERA_PERMISSION)
                }
                CameraType.selfie_both -> {
                    ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_SELFIE_CAMERA_PERMISSION)
                }
                else -> {
                    ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), FunctionalScreenActivityKt.REQUEST_CODE_FOR_TAKE_SELFIE_FRONT_CAMERA_PERMISSION)
                }
            }
        } else {
            openSelfieCapture(CT)
        }
    }

    //Alert
    override fun showLoadingDialog(actionId: String, loadingText: String) {
        // A repeat request for the same actionId only changes the text of the dialog already held.
        // Any other actionId creates a new dialog and replaces the reference; the old dialog is
        // left for hideProgressBar to dismiss by its tag.
        loadingDialog?.let { dialog ->
            if(dialog.getActionId() == actionId){
                loadingDialog?.setText(loadingText)
                return
            }
        }
        val loadingDialogFragment = LoadingProgressDialog.create(actionId, loadingText, this)
        // Cancelable, so the user can dismiss it; the LoadingProgressDialog.Listener callbacks are
        // routed to this activity.
        loadingDialogFragment.setCancelable(true)
        loadProgressDialog(loadingDialogFragment, "LoadingProgressDialog")
        loadingDialog = loadingDialogFragment
    }

    override fun showLinearLayoutLoadingDialog(
        gridLayoutField: LinearLayoutField?,
        currentActionBar: ActionBar?
    ) {
        // Without a layout field there is nothing to render, so no dialog is shown.
        if(gridLayoutField == null){
            return
        }
        val linearlayoutLoadingDialogFragment = LinearLayoutLoadingProgressDialog.createInstance(gridLayoutField, currentActionBar,this)
        linearlayoutLoadingDialogFragment.setCancelable(true)
        // Shown under the tag that hideProgressBar dismisses.
        showDialogFragment(linearlayoutLoadingDialogFragment, "LinearLayoutLoadingProgressDialog")
    }

    override fun showTripFeedbackForm(
        feedbackRowId: String?,
        actionId: String,
        form: String
    ) {
        // The recommend dialog needs the current FunctionalScreenFragment to report back to, so it
        // is skipped for any other fragment.
        val fragment = currentFragment
        if (fragment is FunctionalScreenFragment) {
            TripFeedbackDialog.showRecommendDialog(
                this,
                form,
                feedbackRowId,
                actionId,
                fragment,
                SettingVariables.appName
            )
        }
    }

    override fun showTripFeedbackDialog(
        feedbackRowId: String?,
        actionId: String,
        form: String
    ) {
        // Same check as showTripFeedbackForm, but it opens the rating dialog instead.
        val fragment = currentFragment
        if (fragment is FunctionalScreenFragment) {
            TripFeedbackDialog.showRatingDialog(
                this,
                form,
                feedbackRowId,
                actionId,
                fragment,
                SettingVariables.appName
            )
        }
    }

    /**
     * Uses the Play review API in two steps: it first requests a ReviewInfo, then launches the
     * review flow with it. A failed request is ignored, so the screen carries on whatever happens.
     */
    override fun requestInAppReview() {
        val manager = ReviewManagerFactory.create(applicationContext)
        manager.requestReviewFlow().also { request ->
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // We got the ReviewInfo object
                    val reviewInfo = task.result

                    val flow = manager.launchReviewFlow(this@FunctionalScreenActivity, reviewInfo)
                    flow.addOnCompleteListener {
                        onReviewFlowComplete(this@FunctionalScreenActivity, it)
                    }

                } else {
                    // There was some problem, continue regardless of the result.
                    tag
                }
            }
        }
    }

    private fun onReviewFlowComplete(act: FunctionalScreenActivity, task: Task<*>) {
        act.tag
        tag
    }

    override fun handleFieldAction(action: Action, fieldId: String) {
        // Same routing as triggerAction: the action reaches the fragment only when it is a
        // FunctionalScreenFragment that can handle actions.
        currentFragment?.let { frag ->
            if (frag is FunctionalScreenFragment) {
                if (frag.canHandleAction()) {
                    frag.handleFieldAction(action, fieldId)
                } else {
                    tag
                }
            } else {
                tag
            }
        } ?: run {
            tag
        }
    }

    /**
     * Passes the row's quality, compression size, size limit, row id and screen name to
     * TakeIdCardImageActivity, with isFrontID telling the two sides apart. For a type other than
     * id_front or id_back it launches with none of these extras. The result returns under
     * REQUEST_ID_CARD_CAPTURE.
     */
    open fun launchIdCardCapture(CT: CameraType) {
        val imageInputRowViewModel = SDUHelper.getImageInputRowViewModel(screen, currentImageInputRowId)
        val intent = Intent(this, TakeIdCardImageActivity::class.java)

        when {
           (CT == CameraType.id_front) -> {
               intent.putExtra("isFrontID", true)
               imageInputRowViewModel?.let { intent.putExtra("imageQuality", it.imageQuality) }
               // compressSizeValue is converted with toInt, so any fractional part is dropped.
               imageInputRowViewModel?.compressSize?.let { intent.putExtra("compressSize", it.toInt()) } // Convert to int if needed
               imageInputRowViewModel?.let { intent.putExtra("sizeLimit", it.sizeLimit) }
               imageInputRowViewModel?.row?.id?.let { intent.putExtra("rowId", it)}

               intent.putExtra("screenname", screen)
           }

           (CT == CameraType.id_back) -> {
               intent.putExtra("isFrontID", false)
               imageInputRowViewModel?.let { intent.putExtra("imageQuality", it.imageQuality) }
               imageInputRowViewModel?.compressSize?.let { intent.putExtra("compressSize", it.toInt()) }
               imageInputRowViewModel?.let { intent.putExtra("sizeLimit", it.sizeLimit) }
               imageInputRowViewModel?.row?.id?.let { intent.putExtra("rowId", it)}

               intent.putExtra("screenname", screen)
           }
        }

        startActivityForResult(intent, REQUEST_ID_CARD_CAPTURE)
    }

    open fun openSelfieCapture(CT: CameraType) {
        val intent = Intent(this, TakeSelfieImageActivity::class.java)

        // selfie and unknown types are sent as selfie_front; selfie_back and selfie_both are sent
        // as they are.
        when {
            (CT == CameraType.selfie) -> {
                intent.putExtra("selfieCameraType", CameraType.getTypeString(CameraType.selfie_front))
            }
            (CT == CameraType.selfie_front) -> {
                intent.putExtra("selfieCameraType", CameraType.getTypeString(CameraType.selfie_front))
            }
            (CT == CameraType.selfie_back) -> {
                intent.putExtra("selfieCameraType", CameraType.getTypeString(CameraType.selfie_back))
            }
            (CT == CameraType.selfie_both) -> {
                intent.putExtra("selfieCameraType", CameraType.getTypeString(CameraType.selfie_both))
            }
            else -> {
                intent.putExtra("selfieCameraType", CameraType.getTypeString(CameraType.selfie_front))
            }
        }

        // The same row settings as the ID-card flow are added, looked up by screen and the stored
        // row id.
        val imageInputRowViewModel = SDUHelper.getImageInputRowViewModel(screen, currentImageInputRowId)
        imageInputRowViewModel?.let { intent.putExtra("imageQuality", it.imageQuality) }
        imageInputRowViewModel?.compressSize?.let { intent.putExtra("compressSize", it.toInt()) }
        imageInputRowViewModel?.let { intent.putExtra("sizeLimit", it.sizeLimit) }
        imageInputRowViewModel?.row?.id?.let { intent.putExtra("rowId", it)}

        intent.putExtra("screenname", screen)

        startActivityForResult(intent, REQUEST_SELFIE_CAPTURE)
    }

    //ScanQrCode
    override fun scanQrCode() {
        // Code 20008 resumes launchQrScanner once the camera permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // If permission isn't granted, request it
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                FunctionalScreenActivityKt.REQUEST_CODE_FOR_SCAN_QR_CODE_CAMERA_PERMISSION
            )
        } else {
            // If permission is granted, start the QR scanner
            launchQrScanner()
        }
    }

    /**
     * The requested type decides which media the picker offers. The result always returns under
     * REQUEST_IMAGE_PICKER, where the MIME type decides the handling.
     */
    private fun launchGalleryPicker(cameraType: CameraType) {
        val pickIntent = Intent(Intent.ACTION_PICK)

        // Set type based on the requested media type
        when (cameraType) {
            CameraType.normal_video -> {
                pickIntent.type = "video/*"
            }

            CameraType.normal_video_image -> {
                if (Build.VERSION.SDK_INT <= 30) {
                    // Use PICK intent for Android 11 and below
                    pickIntent.type = "*/*"
                    pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                } else {
                    // Use Storage Access Framework for Android 12 and above
                    pickIntent.action = Intent.ACTION_OPEN_DOCUMENT
                    pickIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    pickIntent.type = "*/*" // Allow all file types
                    pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*")) // Specify image and video MIME types
                }
            }

            else -> {
                pickIntent.type = "image/*"
            }
        }

        startActivityForResult(pickIntent, REQUEST_IMAGE_PICKER)
    }

    /**
     * The mixed photo-and-video type first asks the user which mode to use. Photos and videos both
     * return under REQUEST_PHOTO_CAPTURE.
     */
    private fun launchCameraIntent(CT: CameraType) {
        if(CT == CameraType.normal_video_image){
            showModeSelectionDialog()
        }else {

            val captureIntent = when {
                (CT == CameraType.normal_video) -> {

                    val imageInputRowViewModel = SDUHelper.getImageInputRowViewModel(screen, currentImageInputRowId)
                    photoFile = null
                    val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        // sizeLimitValue is treated as kilobytes and converted to bytes for
                        // EXTRA_SIZE_LIMIT; for example, 500 gives 512000. Zero or a negative
                        // value sets no limit.
                        imageInputRowViewModel?.let { if(it.sizeLimit > 0){ putExtra(MediaStore.EXTRA_SIZE_LIMIT, (it.sizeLimit * 1024).toLong()) } }
                        // A duration of zero or less sets no limit.
                        imageInputRowViewModel?.videoDuration?.let { duration -> if(duration > 0){ putExtra(MediaStore.EXTRA_DURATION_LIMIT, duration) } }
                        imageInputRowViewModel?.videoQualityAndroid?.let { videoQuality ->

                            when(videoQuality.lowercase(Locale.ROOT)){
                                "high" -> {
                                    putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                                }
                                else -> {

                                    putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
                                }
                            }
                        }
                    }
                    videoIntent
                }

                else -> {

                    val imageIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    }

                    // Create a file to save the photo
                    try {
                        // Creates the output file before the camera starts. If creation fails, the
                        // camera is not launched and photoFile keeps its previous value.
                        photoFile = createImageFile(this)
                    } catch (ex: IOException) {
                        return // Error occurred while creating the File
                    }

                    // The camera app writes the photo to this content URI, which requires a
                    // FileProvider declared with the packageName + ".provider" authority.
                    val photoUri = FileProvider.getUriForFile(this, "${packageName}.provider", photoFile!!)
                    imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

                    imageIntent
                }
            }

            startActivityForResult(
                captureIntent,
                REQUEST_PHOTO_CAPTURE
            )
        }
    }

    /**
     * Offers Photo or Video, then restarts launchCameraIntent with normal or normal_video.
     * Cancelling the dialog starts no capture.
     */
    private fun showModeSelectionDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setCancelable(true)
        val titleView = TextView(alertDialogBuilder.context).apply {
            text = "Select mode"
            setTextColor(parseColorSafely(SettingVariables.pDialogTitleTextColor))
            textSize = SettingVariables.pDialogTitleTextSize
            // The title font is loaded from the assets path held in SettingVariables.
            setTypeface(Typeface.createFromAsset(this@FunctionalScreenActivity.baseContext.assets, SettingVariables.pDialogTitleTextTypeFace))
            textAlignment = SettingVariables.pDialogTitleTextAlignment
            setBackgroundColor(parseColorSafely(SettingVariables.pDialogTitleBackgroundColor))
            // The padding array is read as dp in the order left, top, right, bottom and converted
            // to pixels.
            val paddings = SettingVariables.pDialogTitlePaddingDp
            val leftPadding = BitmapUtils.dpToPx(paddings[0].toFloat(), context)
            val topPadding = BitmapUtils.dpToPx(paddings[1].toFloat(), context)
            val rightPadding = BitmapUtils.dpToPx(paddings[2].toFloat(), context)
            val bottomPadding = BitmapUtils.dpToPx(paddings[3].toFloat(), context)
            setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        }

        alertDialogBuilder.setCustomTitle(titleView)

        val items = arrayOf<CharSequence>("Photo", "Video")
        alertDialogBuilder.setItems(items) { _, which ->
            when (which) {
                0 -> {
                    launchCameraIntent(CameraType.normal)
                }

                1 -> {
                    launchCameraIntent(CameraType.normal_video)
                }
            }
        }

        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Request codes that are shared between the calls that launch activities and the matching
     * branches of onActivityResult. REQUEST_IMAGE_PICKER, REQUEST_ID_CARD_CAPTURE and
     * REQUEST_SELFIE_CAPTURE are public and can be used outside this class.
     */
    /**
     * A host app that starts its own sign-in screen for a result gives its request code, the extra
     * that carries the result and what to do with it; by default no request matches.
     */
    protected open fun getLoginRequestCode(): Int = -1

    protected open fun getLoginResultKey(): String = "loginResult"

    /** After a sign-in the current screen loads again, now for the signed-in user. */
    protected open fun handleLoginResult(result: Int) {
        (currentFragment as? FunctionalScreenFragment)?.updateParams(null)
    }

    companion object {
        private const val REQUEST_PHOTO_CAPTURE = 20003
        private const val REQUEST_QR_CODE_SCAN = 20004
        const val REQUEST_IMAGE_PICKER = 20002
        const val REQUEST_ID_CARD_CAPTURE = 20009
        const val REQUEST_SELFIE_CAPTURE = 20012
    }
}
