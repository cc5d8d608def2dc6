/*
 * Serves as the shared base for the app's screens. onCreate sets up Fresco, analytics, the
 * permission-update receiver, a Crashlytics user key and the fused location client. Custom-tab
 * binding follows onResume/onPause, and location updates follow onStart/onStop. Fixes come through
 * a system-settings check, then a one-shot last location plus a continuous callback. Each non-null
 * fix goes through handleLocationUpdate, which logs analytics once, stores the fix, broadcasts an
 * app-launch event once, saves it to UserSession and notifies listeners. The remaining methods
 * route navigation: fragments in R.id.container, animated activity starts and finishes, custom
 * tabs, dialogs, and deeplinks parsed by handleDeeplink.
 */
package com.garnelor.manjago.base

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.app.AppLaunchChecker
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.hugo.user.geofence.detector_receiver.AppLaunchBroadcastReceiver
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.PermissionUpdateBroadcastReceiver
import com.garnelor.manjago.R
import com.garnelor.manjago.TransitStatusHelper
import com.garnelor.manjago.UserSession
import com.garnelor.manjago.customtabsclient.CustomTabActivityHelper
import com.garnelor.manjago.customtabsclient.WebActionBroadCastReceiver
import com.garnelor.manjago.customtabsclient.WebviewFallback
import com.garnelor.manjago.dashboard.DashboardFragment
import com.garnelor.manjago.directchat.DirectChatContract
import com.garnelor.manjago.directchat.model.ReturnFromWeb
import com.garnelor.manjago.directchat.model.ViewModelWebDeeplink
import com.garnelor.manjago.functionalscreen.MyFunctionalScreenActivity
import com.garnelor.manjago.functionalscreen.WebViewFragment
import com.garnelor.manjago.messaging.api.model.Permission
import com.garnelor.manjago.messaging.assistant.ChatContract
import com.garnelor.manjago.placesearch.PlaceSearchActivity
import com.garnelor.manjago.preference.PreferenceActivity
import com.garnelor.manjago.preference.PreferenceFragmentType
import com.garnelor.manjago.service.AnalyticUploadSchedulerService
import com.garnelor.manjago.settings.UserSettings
import com.garnelor.manjago.utils.DeepLinkUtils
import com.garnelor.manjago.utils.MiscUtils
import com.garnelor.manjago.utils.SharedPreferencesUtils

import java.util.Locale

import kotlin.jvm.JvmField

/**
 * The overrides of getLastKnownLocation, startLocationUpdates, stopLocationUpdates, refresh,
 * onRequestAlert and onWebReceived fulfil the implemented listener interfaces, so fragments and
 * dialogs reach location data, permission prompts, alerts and share results through this activity.
 * The fragment helpers assume the subclass layout holds a container with id R.id.container.
 */
abstract class BaseActivity : AppCompatActivity(), BaseFragment.Listener, BaseDialogFragment.RequestAlertListener,
    WebActionBroadCastReceiver.OnWebReceivedListener {

    private val TAG = "BaseActivity"
    fun getTag(): String = TAG

    // For custom chrome fast open
    @JvmField
    var mCustomTabActivityHelper: CustomTabActivityHelper? = null

    /**
     * Created in initLocationClient during onCreate, so it stays null until then, and every use
     * below goes through a safe call.
     */
    @JvmField
    var mFusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * The same instance is passed to requestLocationUpdates and removeLocationUpdates. onStop can
     * stop the updates that the settings callback started only because both use this one object.
     */
    @JvmField
    var mLocationCallback: LocationCallback? = null
    /**
     * Holds the latest non-null fix from handleLocationUpdate. getLastKnownLocation returns it,
     * and startLocationUpdates replays it at once to a newly added listener.
     */
    @JvmField
    var mCurrentLocation: Location? = null
    /**
     * Filled by startLocationUpdates, which removes a listener before adding it. Each listener
     * therefore appears at most once, and re-adding one moves it to the end of the notify order.
     */
    @JvmField
    val mLocationListenerList = ArrayList<LocationListener>()

    /**
     * When true, ensureLocationPermission returns false without prompting. This class only reads
     * it; as a public field, other code can set it.
     */
    @JvmField
    var mDenyLocationPermission: Boolean = false
    // Location permissions
    @JvmField
    val PERMISSIONS_LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Starts true for each activity instance and is cleared by sendAppLaunchBroadcast. Only the
     * first non-null fix handled by this instance triggers the app-launch broadcast, unless
     * something sets the field back to true.
     */
    @JvmField
    var isAppLaunch = true
    /**
     * Gates the Location_Changed analytics event in handleLocationUpdate. The first non-null fix
     * clears it, so later fixes are only stored and forwarded until it is set to true again.
     */
    @JvmField
    var mShouldCheckCity = true

    // Designate rates/intervals for GPS-sampling from the location manager - these values are minimum requirements to
    // exclude too quick and excessive sampling
    private var LOCATION_UPDATE_INTERVAL_MILLISEC = 5000L
    /**
     * These three are read only when requestLocationUpdates builds its LocationRequest. Values
     * passed to setLocationUpdateParams therefore take effect on the next request, such as the
     * next onStart or a call to restartLocationUpdates.
     */
    private var LOCATION_FASTEST_INTERVAL_MILLISEC = 2000L
    private var SMALLEST_DISPLACEMENT_METERS = 25f

    /**
     * Does nothing; onCreate calls it after the Crashlytics key is set and before the location
     * client is built.
     */
    fun setupLifecycleHook() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fresco is process-wide, so the guard lets only the first activity created initialize it
        // and later activities skip it.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }

        // init
        Analytic.initFromActivity(this)
        PermissionUpdateBroadcastReceiver.register(this)
        setCrashlyticsUserId()
        setupLifecycleHook()
        // Must run in onCreate, because onStart may call requestLocationUpdates, and the settings
        // callback dereferences mLocationCallback with !!.
        initLocationClient()

        // onResume and onPause use this helper with !!, which holds because the activity lifecycle
        // runs onCreate before them.
        mCustomTabActivityHelper = CustomTabActivityHelper()
    }

    private fun initLocationClient() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(applicationContext)
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                var updatedLocation: Location? = null
                // Only the last entry of the batch survives the loop: for a result with three
                // fixes, only the third is handled. An empty list leaves null, which
                // handleLocationUpdate ignores.
                for (location in result.locations) {
                    updatedLocation = location
                }
                handleLocationUpdate(updatedLocation)
            }
        }
    }

    override fun onDestroy() {
        // Dismisses any spinner from showLoading before the window goes away, so the dialog does
        // not outlive this activity.
        hideLoading()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Unbinding here pairs with the bind in onResume, so the custom-tab binding only lasts
        // from resume to pause.
        mCustomTabActivityHelper!!.unbindCustomTabService(this)
        Analytic.endSession(this)
        // After the analytics session ends, an upload job is scheduled through the singleton
        // scheduler with 10 as its argument.
        AnalyticUploadSchedulerService.getInstance().scheduleJob(this, 10)
        Analytic.noOp()
    }

    override fun onRestart() {
        super.onRestart()
        // openCustomTab registers this activity for share broadcasts. Coming back to it through a
        // restart, as after leaving a custom tab, removes that registration.
        WebActionBroadCastReceiver.removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        Analytic.startSession(this)
        mCustomTabActivityHelper!!.bindCustomTabService(this)
    }

    override fun onStart() {
        super.onStart()
        // Starts updates only if coarse permission is already held. Nothing is requested from the
        // user here; that is done by ensureLocationPermission or refresh.
        if (hasLocationPermission()) {
            requestLocationUpdates()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping in onStop mirrors the start in onStart, so the system only delivers fixes while
        // the activity is started.
        mLocationCallback?.let { mFusedLocationProviderClient?.removeLocationUpdates(it) }
    }

    private fun recordCrashlyticsException(exception: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    /**
     * Checks only ACCESS_COARSE_LOCATION, while onLocationSettingsResult accepts either fine or
     * coarse before starting updates.
     */
    fun hasLocationPermission(): Boolean {
        // Checks permission on the app each time
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        return permission == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Runs asynchronously. It builds the request from the three interval fields and asks the
     * settings client whether the device location settings satisfy it. Only the completion
     * listener, through onLocationSettingsResult, actually starts the last-location query and the
     * continuous updates.
     */
    fun requestLocationUpdates() {
        val locationRequest = LocationRequest.create()

        // Designate rates/intervals for GPS-sampling from the location manager - these values are minimum requirements to
        // exclude too quick and excessive sampling
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        // With the defaults this asks for a fix about every 5000 ms and accepts fixes as often as
        // every 2000 ms. It skips updates until the device has moved at least 25 m.
        locationRequest.setInterval(LOCATION_UPDATE_INTERVAL_MILLISEC)
        locationRequest.setFastestInterval(LOCATION_FASTEST_INTERVAL_MILLISEC)
        locationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT_METERS)

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
        // Captured so the Task extension below receives the activity explicitly as its parameter.
        val mainActivity = this

        // Check whether location is enabled at system-level
        val settingsClient = LocationServices.getSettingsClient(applicationContext)
        settingsClient.checkLocationSettings(builder.build())
            .addOnCompleteListener {
                it.onLocationSettingsResult(mainActivity, locationRequest)
            }
    }

    /**
     * Unwraps the settings task with getResult, which rethrows a failure as ApiException. On
     * success, the permission check gates starting updates. On RESOLUTION_REQUIRED, the settings
     * dialog is launched with request code 10001, and its answer arrives through onActivityResult.
     * Nothing here retries after the user changes settings, so restartLocationUpdates is how the
     * check runs again. Any other status code, or a SendIntentException, ends silently with no
     * updates.
     */
    private fun Task<*>.onLocationSettingsResult(activity: BaseActivity, request: LocationRequest) {
        try {
            // The cast result is not used; the call is made for its effect of throwing
            // ApiException when the settings check failed.
            getResult(ApiException::class.java) as LocationSettingsResponse

            // Either fine or coarse permission passes. The mLocationCallback!! used below relies
            // on initLocationClient having run in onCreate.
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // One-time request for the last known location
                activity.mFusedLocationProviderClient?.lastLocation?.addOnCompleteListener {
                    onLastLocationResult(activity, it)
                }
                // Continuous location updates
                activity.mFusedLocationProviderClient?.requestLocationUpdates(request, activity.mLocationCallback!!, null)
            }
        } catch (exception: ApiException) {
            if (exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                // Location settings are not satisfied. But could be fixed by showing the user
                // a dialog.
                try {
                    // Cast to a resolvable exception.
                    val resolvable = exception as ResolvableApiException
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    resolvable.startResolutionForResult(activity, 10001)
                } catch (e: IntentSender.SendIntentException) {
                    // Ignore the error.
                }
            }
        }
    }

    private fun onLastLocationResult(activity: BaseActivity, task: Task<Location?>) {
        // A null result means no fix is cached yet. Nothing happens then, and the first fix comes
        // from the continuous callback instead.
        if (task.result != null) {
            activity.handleLocationUpdate(task.result as Location?)
        }
    }

    /**
     * The order matters: the analytics event is logged first, then the fix is stored, the
     * app-launch broadcast goes out, the fix is saved to UserSession, and only then are listeners
     * told. A listener that calls getLastKnownLocation or reads UserSession therefore sees this
     * same fix. A null argument skips everything.
     */
    fun handleLocationUpdate(result: Location?) {
        if (result != null) {
            // Log the current transit status once per city check session
            if (mShouldCheckCity) {
                // Indicates that city has been checked, don't start other city check session unless other placeSearchLocation sync happens
                mShouldCheckCity = false

                // Resolved at the moment of this first fix, so the event records the transit
                // status current when the city check runs.
                val transitStatus = TransitStatusHelper.getTransitStatusName(this)

                val bundle = Bundle()
                bundle.putDouble("latitude", result.latitude)
                bundle.putDouble("longitude", result.longitude)
                bundle.putString("status", transitStatus)
                bundle.putBoolean("hasStartedFromLauncher", AppLaunchChecker.hasStartedFromLauncher(this))
                // The manjalinkId key is added only when an account exists; otherwise the event
                // goes out without it.
                if (UserSettings.getInstance().getManjalinkAccount() != null) {
                    bundle.putString("manjalinkId", UserSettings.getInstance().getManjalinkAccount().getManjaLinkID())
                }

                Analytic.logEventWithParams("System", "Location_Changed", bundle)
            }

            mCurrentLocation = result
            // The first fix after a launch (or a return from the background) goes to hugo as the app-launch event.
            if (isAppLaunch) sendAppLaunchBroadcast(result)

            // Listeners are notified from a copy so that one may call startLocationUpdates or
            // stopLocationUpdates inside onLocationChanged. Changing the list being iterated would
            // otherwise throw ConcurrentModificationException.
            val listenerToBeNotified = ArrayList<LocationListener>()
            listenerToBeNotified.addAll(mLocationListenerList)

            saveLastLocation(result)
            for (item in listenerToBeNotified) {
                item.onLocationChanged(result)
            }
        }
    }

    /**
     * Null until the first non-null fix has passed through handleLocationUpdate.
     */
    override fun getLastKnownLocation(): Location? = mCurrentLocation

    override fun startLocationUpdates(locationListener: LocationListener) {
        // Remove-then-add keeps one entry per listener: with [A, B], adding A again gives [B, A].
        // This only registers the listener; fixes still arrive only while the request started from
        // onStart is active.
        if (mLocationListenerList.indexOf(locationListener) != -1) {
            mLocationListenerList.remove(locationListener)
        }
        mLocationListenerList.add(locationListener)

        // A known fix is replayed immediately, so the new listener need not wait for the next
        // update.
        mCurrentLocation?.run {
            locationListener.onLocationChanged(this)
        }
    }

    override fun stopLocationUpdates(locationListener: LocationListener) {
        // Removing a listener that was never added does nothing.
        mLocationListenerList.remove(locationListener)
    }

    fun restartLocationUpdates() {
        // Runs the whole settings check and request again, for example after
        // setLocationUpdateParams, or after the user fixed the settings from the resolution
        // dialog.
        this.requestLocationUpdates()
    }

    private fun setCrashlyticsUserId() {
        // Tags later crash reports with the user ID taken from UserSettings.
        FirebaseCrashlytics.getInstance().setCustomKey("userId", UserSettings.getInstance().getUserId(this))
    }

    /**
     * Creates the broadcast intent for the share action of the custom tab
     *
     * @param requestCode request code of the pending intent
     * @param shareUrl
     * @param channelId bundle argument
     * @param title     bundle argument
     * @param sessionId bundle argument
     * @return
     */
    private fun createShareIntent(requestCode: Int, shareUrl: String, channelId: String, title: String, sessionId: String): PendingIntent {
        // Builds an explicit broadcast to WebActionBroadCastReceiver carrying the share URL,
        // channel, title and session ID. With FLAG_UPDATE_CURRENT, a later call using the same
        // request code reuses the pending intent and overwrites these extras, so openCustomTab's
        // fixed code 100 always carries the latest values.
        val intent = Intent(this@BaseActivity, WebActionBroadCastReceiver::class.java)
        intent.action = " com.garnelor.manjago.customtabsclient.WebActionBroadCastReceiver"
        intent.putExtra("KEY_SHARE_URL", shareUrl)
        intent.putExtra("KEY_CHANNEL_ID", channelId)
        intent.putExtra("KEY_TITLE", title)
        intent.putExtra("KEY_SESSION_ID", sessionId)

        var pendingIntent: PendingIntent
        // From Android 12, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        return pendingIntent
    }

    /**
     * Sends an explicit broadcast to AppLaunchBroadcastReceiver with an event bundle holding
     * "LAUNCH" and a location bundle holding the fix, then clears isAppLaunch. Calling it directly
     * therefore also stops handleLocationUpdate from sending it again.
     */
    fun sendAppLaunchBroadcast(location: Location) {
        val intent = Intent(this, AppLaunchBroadcastReceiver::class.java)
        intent.type = "com.garnelor.hugo.user.geofence.detector_receiver.AppLaunchBroadcastReceiver"
        val appEventBundle = Bundle()
        appEventBundle.putString("APP_EVENT_KEY", "LAUNCH")
        intent.putExtra("APP_EVENT", appEventBundle)

        val appLocationBundle = Bundle()
        appLocationBundle.putParcelable("APP_LOCATION_KEY", location)
        intent.putExtra("APP_LOCATION", appLocationBundle)
        sendBroadcast(intent)
        isAppLaunch = false
    }

    /**
     * Performs the same hide-and-add as navigateToFragmentWithAnimation, but with no animation. It
     * never removes the old fragment.
     */
    private fun replaceFragmentOnBackStack(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_NONE)
        val fragmentTag = fragment.javaClass.name

        // Only add the fragment if the currently displayed one is of another class
        val old = supportFragmentManager.findFragmentById(R.id.container)
        // If the fragment shown in R.id.container has the same class name (compared ignoring
        // case), nothing is added or hidden. The transaction is still pushed onto the back stack
        // under the class-name tag.
        if (old != null) {
            if (!old.javaClass.name.equals(fragment.javaClass.name, ignoreCase = true)) {
                ft.add(R.id.container, fragment, fragmentTag)
                ft.hide(old)
            }
        } else {
            ft.add(R.id.container, fragment, fragmentTag)
        }
        ft.addToBackStack(fragmentTag)
        ft.commit()
        // Running the transaction at once means getCurrentFragment, called right after this
        // returns, sees the new fragment.
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * Open URL in a custom tab
     *
     * @param url
     * @param shareUrl
     * @param channelId
     * @param title
     */
    fun openCustomTab(url: String, shareUrl: String, channelId: String, title: String) {
        // The OpenURL event is logged before anything else, so it is recorded even when no tab
        // opens for lack of a session ID.
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("channelId", channelId)
        bundle.putString("url", url)
        Analytic.logEventWithParams("System", "OpenURL", bundle)

        // Registered before the early return below, so the listener stays added even if no tab
        // opens; onRestart removes it.
        WebActionBroadCastReceiver.addListener(this)

        val builder = CustomTabsIntent.Builder()

        // Without an analytics session ID, the method stops here and no custom tab is shown.
        val sessionId = Analytic.getSessionId() ?: return

        // The share intent is built even for an empty shareUrl, but in that case it is never
        // attached to the tab.
        val shareIntent = createShareIntent(100, shareUrl, channelId, title, sessionId)

        // only add share button if shareurl is available
        if ("" != shareUrl) {
            // The action button takes a Bitmap, so the drawable is drawn onto an ARGB_8888 bitmap
            // of its intrinsic size. setBounds uses the canvas size, which equals the bitmap size
            // once the bitmap is set.
            val linkDrawable = resources.getDrawable(R.drawable.ic_share_link)
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(linkDrawable.intrinsicWidth, linkDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)
            linkDrawable.setBounds(0, 0, canvas.width, canvas.height)
            linkDrawable.draw(canvas)
            builder.setActionButton(bitmap, resources.getString(R.string.label_share), shareIntent, true)
        }

        builder.setToolbarColor(ContextCompat.getColor(this, R.color.lugo_main1))
        val closeIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_close)
        builder.setCloseButtonIcon(closeIcon)
        builder.setStartAnimations(this, R.anim.slide_in_up, -1)
        builder.setExitAnimations(this, -1, R.anim.slide_out_down)
        // WebviewFallback is passed along for the case where the helper cannot open a custom tab.
        CustomTabActivityHelper.openCustomTab(this, builder.build(), Uri.parse(url), WebviewFallback())
    }

    override fun onWebReceived(link: String?, channel: String?, title: String?) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        val lineSeparator1 = System.getProperty("line.separator")
        val lineSeparator2 = System.getProperty("line.separator")
        val shareLinkLine1 = String.format(resources.getString(R.string.share_link_text_line_1), link)
        val lineSeparator3 = System.getProperty("line.separator")
        val lineSeparator4 = System.getProperty("line.separator")
        val shareLinkLine2 = resources.getString(R.string.share_link_text_line_2)

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I found this on Cityhop")
        shareIntent.putExtra(Intent.EXTRA_TEXT, "$title$lineSeparator1$lineSeparator2$shareLinkLine1$lineSeparator3$lineSeparator4$shareLinkLine2")
        startActivity(Intent.createChooser(shareIntent, "Share via"))

        val bundle = Bundle()
        bundle.putString("Channel", channel)
        bundle.putString("Link", link)
        bundle.putString("Title", title)

        // The share event is logged only when the container holds a BaseFragment, using that
        // fragment's name as the category.
        getCurrentFragment()?.run {
            if (this is BaseFragment) {
                Analytic.logEventWithParams(getFragmentName(), "ExpandedNews_Details_Share", bundle)
            }
        }
    }

    /**
     * Opens a url with animation, transition type based on value, the default one is Left to right.
     *
     * @param urlString
     * @param requestCode
     * @param animation
     */
    fun openUrlWithAnimation(urlString: String, requestCode: Int, animation: AnimationType) {
        // store back transition type value into SharedPreference
        SharedPreferencesUtils.setBackAnimation(this, animation.value)
        var secureUrl = urlString;
        if (secureUrl.startsWith("appscheme://app.example/")) {
            secureUrl = "appscheme://app.example/internal/" + secureUrl.removePrefix("appscheme://app.example/");
        }
        startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(secureUrl)), requestCode)
        // overridePendingTransition, called right after the start, applies to that start; NONE
        // passes 0, 0 for no animation.
        when (animation) {
            AnimationType.LEFT_TO_RIGHT -> overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            AnimationType.TOP_TO_BOTTOM -> overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
            AnimationType.NONE -> overridePendingTransition(0, 0)
        }
    }

    /**
     * Opens a Deeplink with animation, transition type based on value, the default one is Left to right.
     *
     *
     * Deeplink intent request code is 9999
     *
     * @param urlString
     * @param animation
     */
    fun openDeeplinkWithAnimation(urlString: String, animation: AnimationType) {
        // With putOnBackStack true and clearBackStack false, handleBackStackForDeeplink leaves
        // this activity and its back stack as they are.
        openDeeplinkWithAnimationAndBackStack(urlString, animation, true, false)
    }

    /**
     *
     * Opens a Deeplink with animation, transition type based on value, the default one is Left to right and handles Back Stack based on params.
     *
     *
     * Deeplink intent request code is 9999
     *
     * @param urlString
     * @param animation
     * @param putOnBackStack
     * @param clearBackStack
     */
    fun openDeeplinkWithAnimationAndBackStack(urlString: String, animation: AnimationType, putOnBackStack: Boolean, clearBackStack: Boolean) {
        // The back stack is handled before the new activity starts. If finish() runs here, the new
        // activity below is still started; only this one closes behind it.
        handleBackStackForDeeplink(putOnBackStack, clearBackStack, "startActivityWithAnimationViaDeepLink")

        // store back transition type value into Shared Preferences
        SharedPreferencesUtils.setBackAnimation(this, animation.value)
        var secureUrl = urlString;
        // Same internal/ rewrite as in openUrlWithAnimation; the result comes back with the fixed
        // request code 9999.
        if (secureUrl.startsWith("appscheme://app.example/")) {
            secureUrl = "appscheme://app.example/internal/" + secureUrl.removePrefix("appscheme://app.example/");
        }
        startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(secureUrl)), 9999)
        when (animation) {
            AnimationType.LEFT_TO_RIGHT -> overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            AnimationType.TOP_TO_BOTTOM -> overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
            AnimationType.NONE -> overridePendingTransition(0, 0)
        }
    }

    /**
     * Has three outcomes. clearBackStack finishes the activity. Otherwise, when putOnBackStack is
     * false, a back stack of 3 entries is popped to 2, while one of 1 or 0 entries finishes the
     * activity. With putOnBackStack true and clearBackStack false, nothing changes.
     */
    private fun handleBackStackForDeeplink(putOnBackStack: Boolean, clearBackStack: Boolean, sourceMethod: String) {
        if (clearBackStack) {
            // finishes this activity
            finish()
        } else if (!putOnBackStack) {
            // if back stack contains more than 1 entry, pop the top one
            if (supportFragmentManager.backStackEntryCount > 1) {
                // popBackStack is asynchronous, so the entry is gone only after the fragment
                // manager runs its pending work.
                supportFragmentManager.popBackStack()
            } else {
                // otherwise finish this activity
                finish()
            }
        }
    }

    /**
     * @param intent
     */
    fun startActivityForResultWithAnimation(intent: Intent) {
        // Shares request code 9999 with the deeplink helpers and uses the forward slide animation.
        startActivityForResult(intent, 9999)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /** Opens a new intent with the same slide-in animation, expecting no result. */
    fun startActivityWithAnimation(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Opens a new intent with animation.
     *
     * @param intent
     * @param requestCode
     */
    fun startActivityWithAnimation(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Finishes a current intent with transition animation based on value.
     *
     * @param animation
     */
    fun finishWithAnimation(animation: AnimationType) {
        // Finishing then overriding applies the reverse of the opening animations. LEFT_TO_RIGHT
        // slides the previous screen back in from the left; TOP_TO_BOTTOM fades it in while this
        // one slides down.
        finish()
        when (animation) {
            AnimationType.LEFT_TO_RIGHT -> overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            AnimationType.TOP_TO_BOTTOM -> overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down)
            AnimationType.NONE -> overridePendingTransition(0, 0)
        }
    }

    /**
     * Finishes a current intent with result intent and transition animation based on value.
     *
     * @param result
     * @param resultCode
     * @param animation
     */
    fun finishWithResultAndAnimation(result: Intent, resultCode: Int, animation: AnimationType) {
        // The result is set before finish so it is delivered to the caller that started this
        // activity for a result.
        setResult(resultCode, result)
        finish()
        when (animation) {
            AnimationType.LEFT_TO_RIGHT -> overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            AnimationType.TOP_TO_BOTTOM -> overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down)
            AnimationType.NONE -> overridePendingTransition(0, 0)
        }
    }

    /**
     * Finishes a current intent with result intent and Left to Right transition animation.
     *
     */
    fun finishWithResult(result: Intent, resultCode: Int) {
        finishWithResultAndAnimation(result, resultCode, AnimationType.LEFT_TO_RIGHT)
    }

    /**
     * Finishes a current intent with Left to Right transition animation.
     *
     */
    fun finishWithDefaultAnimation() {
        finishWithAnimation(AnimationType.LEFT_TO_RIGHT)
    }

    open fun navigateToFragment(newFragment: Fragment) {
        // The default slide set uses enter and exit for the forward move and pop animations for
        // the back press that undoes it.
        navigateToFragmentWithAnimation(newFragment, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.pop_in_right, R.anim.pop_out_left)
    }

    /**
     * Opens PreferenceActivity on the topic preference screen for a result with request code 101,
     * passing return type 7 in its extras.
     */
    fun closeChat() {
        val intent = Intent(this, PreferenceActivity::class.java)
        intent.putExtra("arg_preference_topic_return_type", 7)
        intent.putExtra("arg_current_fragment_type", PreferenceFragmentType.Topic.getString())
        this.startActivityForResult(intent, 101)
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Adds the new fragment and hides the old one instead of replacing it, so the old fragment
     * keeps its state and shows again when the back stack entry is popped. The animations are set
     * before the add and hide so they apply to both.
     */
    open fun navigateToFragmentWithAnimation(newFragment: Fragment, enterAnimation: Int, exitAnimation: Int, popEnterAnimation: Int, popExitAnimation: Int) {
        val ft = supportFragmentManager.beginTransaction()
        val fragmentTag = newFragment.javaClass.name

        ft.setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)

        // Only add the fragment if the currently displayed one is of another class
        val old = supportFragmentManager.findFragmentById(R.id.container)
        if (old != null) {
            // Same class-name check as in replaceFragmentOnBackStack: a second instance of the
            // fragment already shown is not added, but the transaction is still pushed to the back
            // stack.
            if (!old.javaClass.name.equals(newFragment.javaClass.name, ignoreCase = true)) {
                ft.add(R.id.container, newFragment, fragmentTag)
                ft.hide(old)
            }
        } else {
            ft.add(R.id.container, newFragment, fragmentTag)
        }
        ft.addToBackStack(fragmentTag)
        ft.commit()
        // Executes the commit right away so callers see the new fragment through
        // getCurrentFragment on return.
        supportFragmentManager.executePendingTransactions()
    }

    //TODO : use constant for animation
    open fun navigateToFragmentOptionalBackStack(newFragment: Fragment, shouldAddToBackStack: Boolean) {
        // Both branches push a back stack entry; false only selects the unanimated
        // replaceFragmentOnBackStack.
        if (shouldAddToBackStack) {
            navigateToFragmentWithAnimation(newFragment, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.pop_in_right, R.anim.pop_out_left)
        } else {
            replaceFragmentOnBackStack(newFragment)
        }
    }

    fun setLocationUpdateParams(locationUpdateIntervalMillisec: Long, locationFastestIntervalMillisec: Long, smallestDisplacementMeters: Float) {
        // Values are stored without checks and apply from the next requestLocationUpdates call.
        LOCATION_UPDATE_INTERVAL_MILLISEC = locationUpdateIntervalMillisec
        LOCATION_FASTEST_INTERVAL_MILLISEC = locationFastestIntervalMillisec
        SMALLEST_DISPLACEMENT_METERS = smallestDisplacementMeters
    }

    override fun refresh() {
        // Asks again for both fine and coarse permission with request code 10003; the answer comes
        // through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this@BaseActivity, PERMISSIONS_LOCATION, 10003)
    }

    fun ensureLocationPermission(): Boolean {

        // A stored denial returns before any permission check or prompt.
        if (mDenyLocationPermission) return false
        if (!hasLocationPermission()) {

            // Both branches issue the same request for both permissions with code 10003. The
            // method returns false right away, because any grant arrives later through the
            // permission result callback.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Permission has already been denied by the user
                ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, 10003)
            } else {
                // Permission is missing and must be requested.
                ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, 10003)
            }
            // permission is not granted yet, return false
            return false
        } else {
            // True only when coarse permission is already held, as hasLocationPermission checks.
            return true
        }
    }

    /**
     * Broadcasts location permission change to all child fragments
     *
     * @param allowed granted for allowed or not
     */
    fun notifyLocationPermissionChanged(allowed: Boolean){
        // Visits only fragments held directly by this activity's fragment manager, not fragments
        // nested inside them. A fragment implementing both contracts is told only through the
        // DirectChatContract branch, with "Location allow" or "Location deny".
        val fragmentList = supportFragmentManager.fragments
        for (fragment in fragmentList) {
            if(fragment is DirectChatContract.View) {
                if(allowed)
                    fragment.onPermissionChanged("Location allow")
                else
                    fragment.onPermissionChanged("Location deny")
            }else if(fragment is ChatContract.View) {
                if (allowed)
                    fragment.onPermissionChanged("Location allow")
                else
                    fragment.onPermissionChanged("Location deny")
            }
        }
    }

    /**
     * Broadcasts bluetooth permission change to all child fragments
     *
     * @param allowed granted for allowed or not
     */
    fun notifyBluetoothPermissionChanged(allowed: Boolean){
        // Same walk and branch order as notifyLocationPermissionChanged, with "Bluetooth allow" or
        // "Bluetooth deny".
        val fragmentList = supportFragmentManager.fragments
        for (fragment in fragmentList) {
            if(fragment is DirectChatContract.View) {
                if(allowed)
                    fragment.onPermissionChanged("Bluetooth allow")
                else
                    fragment.onPermissionChanged("Bluetooth deny")
            }else if(fragment is ChatContract.View) {
                if (allowed)
                    fragment.onPermissionChanged("Bluetooth allow")
                else
                    fragment.onPermissionChanged("Bluetooth deny")
            }
        }
    }

    /**
     * Sent through LocalBroadcastManager, so it stays inside this process. The permission value
     * travels in the permission_type extra under the PermissionUpdateReceiver action.
     */
    fun broadcastPermissionUpdate(permission: Permission.PermissionType) {
        val intent = Intent(this, PermissionUpdateBroadcastReceiver::class.java)
        intent.setAction("com.garnelor.manjago.PermissionUpdateReceiver")
        intent.putExtra("permission_type", permission.getValue())
        val bm = LocalBroadcastManager.getInstance(applicationContext)
        bm.sendBroadcast(intent)
    }

    fun showSnackbar(view: View, mesage: String?) {
        MiscUtils.showSnackbar(view, mesage)
    }

    /**
     * Accepts any string boolean value:
     * true, t, yes, y, 1 for boolean true
     * false, f, no, n, 0 for boolean false
     *
     * @param boolString
     * @return
     */
    fun parseBooleanString(boolString: String): Boolean {
        // Unrecognized text counts as false, just like an explicit no: "Yes" gives true, while
        // "maybe" and "" give false. Lowercasing makes the match case-insensitive.
        return when (boolString.lowercase(Locale.getDefault())) {
            "t", "true", "y", "yes", "1" -> true
            "f", "false", "n", "no", "0" -> false
            else -> false
        }
    }

    fun getCurrentFragment(): Fragment? {
        // The cast requires the container fragment to be a BaseFragment or absent; any other
        // fragment type there makes it throw ClassCastException.
        return supportFragmentManager.findFragmentById(R.id.container) as BaseFragment?
    }

    fun getDashboardFragment(): DashboardFragment? {
        // Looks up the class-name tag that the navigation helpers give each fragment, so it finds
        // a DashboardFragment added through them even while it is hidden.
        return supportFragmentManager.findFragmentByTag(DashboardFragment::class.java.name) as DashboardFragment?
    }

    /**
     * Retrieve number of back stack entries.
     *
     * @return Number of elements on fragment manager's back stack.
     */
    fun getBackStackCount(): Int {
        return supportFragmentManager.backStackEntryCount
    }

    /**
     * Holds the spinner dialog between showLoading and hideLoading; it is null whenever no spinner
     * is shown.
     */
    private var loadingDialog: android.app.Dialog? = null

    /** Blocks the screen with a spinner while another screen is opened for a result. */
    fun showLoading() {
        // A spinner already on screen is kept, so repeated calls do not stack dialogs.
        if (loadingDialog?.isShowing == true) return
        loadingDialog = android.app.Dialog(this).apply {
            setContentView(android.widget.ProgressBar(context))
            // Not cancelable, so the back key cannot close it; only hideLoading does, and
            // onDestroy also runs that.
            setCancelable(false)
            show()
        }
    }

    /** Takes the spinner away once the result (or a cancel) has come back. */
    fun hideLoading() {
        loadingDialog?.dismiss()
        // Clearing the field lets the next showLoading build a fresh dialog.
        loadingDialog = null
    }

    /**
     * Display a DialogFragment without a tag property
     *
     * @param dialogFragment
     */
    fun showDialog(dialogFragment: DialogFragment) {
        // A dialog already shown under the tag "dialog" is removed in the same transaction that
        // shows the new one, so at most one dialog holds that tag. The keyboard is hidden
        // afterwards.
        val ft = supportFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        val prev = supportFragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            ft.remove(prev)
        }

        dialogFragment.show(ft, "dialog")
        MiscUtils.hideKeyboardForActivity(this)
    }

    /**
     * Display a DialogFragment with a tag property
     *
     * @param dialogFragment
     * @param tag
     */
    fun showDialogWithTag(dialogFragment: DialogFragment, tag: String) {
        // Same replace-by-tag flow as showDialog, but the caller's tag decides which earlier
        // dialog is replaced.
        val ft = supportFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        val prev = supportFragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            ft.remove(prev)
        }

        dialogFragment.show(ft, tag)
        MiscUtils.hideKeyboardForActivity(this)
    }

    override fun onRequestAlert(title: String, message: String, tag: String) {
        // Passing the caller's tag means a second alert with the same tag replaces the first
        // instead of stacking on it.
        val dialogFragment = AlertDialogFragment.newInstance(title, message)
        this.showDialogWithTag(dialogFragment, tag)
    }

    private fun invokeCallback(callback: (Any) -> Unit, resultText: Any) {
        callback(resultText)
    }

    /**
     * Launches deeplink
     *
     * @param deeplinkURL
     */
    fun launchDeeplinkForResult(deeplinkURL: String, callback: CancelTextResultTextFormatCallback) {
        // Keeps this activity and its back stack as they are, the same as handleDeeplink with
        // putOnBackStack true and clearBackStack false.
        handleDeeplink(deeplinkURL, callback, true, false)
    }

    fun handleDeeplink(deeplinkURL: String, callback: CancelTextResultTextFormatCallback, putOnBackStack: Boolean, clearBackStack: Boolean) {
        // Back stack handling runs first and may finish this activity before the deeplink is
        // opened.
        handleBackStackForDeeplink(putOnBackStack, clearBackStack, "launchDeeplinkForResult")

        // Both checks are plain substring tests anywhere in the URL, and the branches below also
        // match path strings by substring. A URL containing several path strings therefore goes to
        // the first matching branch in this order.
        if (deeplinkURL.contains("appscheme") && deeplinkURL.contains("app.example")) {
            if (deeplinkURL.contains(DeepLinkUtils.PathType.functionalscreen.pathString)) {
                val uri = Uri.parse(deeplinkURL)
                // Missing parameters become "", except page size and page number, which stay null
                // and are put into the intent as null strings.
                val sduName = uri.getQueryParameter("sduName") ?: ""
                val botId = uri.getQueryParameter("botid") ?: ""
                val screen = uri.getQueryParameter("screen") ?: ""
                val appName = uri.getQueryParameter("appname") ?: ""
                val pageSize = uri.getQueryParameter("pagesize")
                val pageNum = uri.getQueryParameter("pagenum")
                var customParams = HashMap<String, String>()
                // Every parameter except the five listed goes into customParams, including appname
                // and paginateloadfooter. For ?botid=1&appname=x&foo=2, it holds appname=x and
                // foo=2.
                uri.getQueryParameterNames()?.forEach { paramName ->
                    if (paramName != "botid" && paramName != "sduName" && paramName != "screen" && paramName != "pagesize" && paramName != "pagenum") {
                        customParams.put(paramName, uri.getQueryParameter(paramName) ?: "")
                    }
                }
                // toBoolean gives true only for "true" in any case. Unlike parseBooleanString, "1"
                // or "yes" yield false here.
                val paginateLoadFooter = (uri.getQueryParameter("paginateloadfooter") ?: "false").toBoolean()

                val intent = Intent(this, MyFunctionalScreenActivity::class.java)
                intent.putExtra("sduName", sduName)
                intent.putExtra("botId", botId)
                intent.putExtra("screen", screen)
                intent.putExtra("arg_app_name", appName)
                intent.putExtra("pageSize", pageSize)
                intent.putExtra("pageNum", pageNum)
                intent.putExtra("customParams", customParams)
                intent.putExtra("paginateLoadFooter", paginateLoadFooter)

                // Started for a result with request code 20001 and the default slide animation.
                this.startActivityWithAnimation(intent, 20001)
            } else if (deeplinkURL.contains(DeepLinkUtils.PathType.publictransport_place_search.pathString)) {
                // Opens placeSearch
                val uri = Uri.parse(deeplinkURL)
                val searchText = uri.getQueryParameter("searchtext") ?: ""
                // Same strict toBoolean rule as above: only "true" turns these flags on.
                val loadStop = (uri.getQueryParameter("loadstop") ?: "false").toBoolean()
                val useLocationRestriction = (uri.getQueryParameter("locationrestriction") ?: "false").toBoolean()
                val boundString = uri.getQueryParameter("bound")
                var bound: ArrayList<LatLng>? = null
                if (boundString != null) {
                    val components = boundString.split(",")
                    if (components.size == 4) {
                        try {
                            // 4 component detected, valid, convert it to component bound
                            // extracting coordinates from url.
                            val coordinates: MutableList<Double?> = components.mapNotNull { it.toDouble() }.toMutableList()
                            bound = ArrayList<LatLng>()
                            bound.add(LatLng(coordinates[0]!!, coordinates[1]!!))
                            bound.add(LatLng(coordinates[2]!!, coordinates[3]!!))
                        } catch (exception: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(Throwable("Invalid string bound detected, unable to convert it to Zone bound. data:" + boundString))
                        }
                    }
                }
                val actionbarLabel = uri.getQueryParameter("actionbarlabel") ?: ""
                // The callback receives the cancel and result-format texts, either of which may be
                // null, before place search opens.
                callback.onTextResult(uri.getQueryParameter("canceltext"), uri.getQueryParameter("resulttextformat"))
                openPlaceSearch(searchText, loadStop, useLocationRestriction, bound, actionbarLabel)
            } else if (deeplinkURL.contains(DeepLinkUtils.PathType.openurl.pathString)) {
                // Opens browser
                val uri = Uri.parse(deeplinkURL)
                val url = uri.getQueryParameter("url") ?: ""
                val scriptNameAndroid = uri.getQueryParameter("scriptnameandroid") ?: ""

                // Missing flags default to "true"; present values go through parseBooleanString,
                // so webshare=maybe turns the share option off.
                val webActionBar = (uri.getQueryParameter("webactionbar") ?: "true")
                val webTitle = (uri.getQueryParameter("webtitle") ?: "true")
                val webShare = (uri.getQueryParameter("webshare") ?: "true")
                val webZoom = (uri.getQueryParameter("webzoom") ?: "true")

                val replyText = uri.getQueryParameter("replytext") ?: ""

                val customParams = HashMap<String, String>()
                uri.getQueryParameterNames()?.forEach { paramName ->
                    if (paramName != "url" && paramName != "scriptnameandroid" && paramName != "webactionbar" && paramName != "webtitle" && paramName != "webshare" && paramName != "webzoom" && paramName != "replytext") {
                        customParams.put(paramName, uri.getQueryParameter(paramName) ?: "")
                    }
                }

                val animationType = AnimationType.TOP_TO_BOTTOM
                // This ReturnFromWeb is never null, so the base openWebDeeplink shows these links
                // in a WebViewFragment rather than a custom tab.
                val argScriptAndReplyText = ReturnFromWeb(scriptNameAndroid, "", null, replyText)

                val showWebTitle = parseBooleanString(webTitle)
                val showWebShare = parseBooleanString(webShare)
                val showWebActionBar = parseBooleanString(webActionBar)
                val showWebZoom = parseBooleanString(webZoom)

                // putOnBackStack and clearBackStack are fixed to true and false here; the values
                // given to handleDeeplink were already applied at the top.
                openWebDeeplink(ViewModelWebDeeplink(url, animationType, argScriptAndReplyText, putOnBackStack = true, clearBackStack = false, webTitle = showWebTitle, webShare = showWebShare, webActionBar = showWebActionBar, webZoom = showWebZoom))
            } else {
                // Any other app link goes to openDeeplinkWithAnimation, which leaves the back
                // stack alone and starts a view intent with request code 9999.
                this.openDeeplinkWithAnimation(deeplinkURL, AnimationType.LEFT_TO_RIGHT)
            }
        } else {
            // A URL lacking the scheme or host is only recorded to Crashlytics; nothing opens and
            // the callback is not called.
            val exception = Exception("Functional screen url has invalid schema - $deeplinkURL")
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    /**
     * Opens browser url
     *
     * @param viewModel viewModel to provide url and browser config parameters.
     */
    open fun openWebDeeplink(viewModel: ViewModelWebDeeplink) {
        // With returnFromWeb present, the page opens in a WebViewFragment through
        // navigateToFragment, and its scriptNameAndroid must be non-null. Without it, the URL
        // opens in a custom tab configured from the share and title flags, and the action bar and
        // zoom flags are not used.
        if (viewModel.returnFromWeb != null) {
            navigateToFragment(
                WebViewFragment.newInstance(
                    viewModel.url,
                    viewModel.returnFromWeb.scriptNameAndroid!!,
                    "",
                    viewModel.returnFromWeb.form,
                    viewModel.returnFromWeb.replyText,
                    viewModel.webTitle,
                    viewModel.webActionBar,
                    viewModel.webZoom,
                    viewModel.clearBackStack
                )
            )
        } else {
            val builder = CustomTabsIntent.Builder()
            builder.setToolbarColor(ContextCompat.getColor(this, R.color.action_bar_background_color))
            val closeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_close)
            builder.setCloseButtonIcon(closeIcon)
            builder.setStartAnimations(this, R.anim.slide_in_up, -1)
            builder.setExitAnimations(this, -1, R.anim.slide_out_down)

            if (viewModel.webShare) {
                // CustomTabsIntent.SHARE_STATE_ON
                builder.setShareState(1)
            } else {
                // CustomTabsIntent.SHARE_STATE_OFF
                builder.setShareState(2)
            }
            builder.setShowTitle(viewModel.webTitle)

            CustomTabActivityHelper.openCustomTab(this, builder.build(), Uri.parse(viewModel.url), WebviewFallback())
        }
    }

    fun openPlaceSearch(searchText: String, loadStop: Boolean?, useLocationRestriction: Boolean?, zonePolygon: ArrayList<LatLng>?, actionbarLabel: String) {
        // Nullable flags are put into the intent only when non-null, while the search text and
        // action bar label are always sent. The result returns with request code 100, and the
        // intent carries return type 6.
        val intent = Intent(this, PlaceSearchActivity::class.java)
        intent.putExtra("arg_place_search_return_type", 6)
        intent.putExtra("arg_place_search_search_string", searchText)
        if (loadStop != null) {
            intent.putExtra("arg_place_search_use_load_stop", loadStop)
        }
        if (useLocationRestriction != null) {
            intent.putExtra("arg_place_search_use_location_restriction", useLocationRestriction)
        }

        if (zonePolygon != null) {
            intent.putExtra("arg_place_search_zone_polygon", zonePolygon)
        }
        intent.putExtra("arg_place_search_actionbar_text", actionbarLabel)
        this.startActivityForResult(intent, 100)
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Saves recent DesireLocation
     *
     * @param recentDesireLocation
     */
    fun saveLastLocation(recentDesireLocation: Location) {
        // Copies only latitude and longitude into the place-search Location model and replaces
        // whatever UserSession held before. handleLocationUpdate calls this for every non-null
        // fix.
        val lastLoc = com.garnelor.manjago.placesearch.model.Location()
        lastLoc.setLatitude(recentDesireLocation.latitude)
        lastLoc.setLongitude(recentDesireLocation.longitude)
        UserSession.getInstance().lastLocation = lastLoc
    }
}
