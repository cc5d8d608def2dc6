/*
 * Hosts fragments in a single container, launches other screens through deep-link intents, and
 * passes location fixes to registered listeners. Fragments are stacked by adding the new one and
 * hiding the current one. The overloads each pick animation resources and then share one
 * add-and-hide routine. Deep-link launches save the chosen animation, rewrite links to the app's
 * own host, start the intent, and then let handlePutOnBackStack decide whether the top fragment or
 * the whole screen goes away. Location arrives through notifyLocationChanged, which caches the fix
 * for getLastLocation and for listeners that register later.
 */
package com.garnelor.functionalscreen.base

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.facebook.drawee.backends.pipeline.Fresco
import com.garnelor.functionalscreen.ForegroundServiceActivityProvider
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.functionalscreen.model.Permission
import com.garnelor.functionalscreen.utils.MiscUtils
import com.garnelor.functionalscreen.utils.SharedPreferencesUtils
import com.garnelor.functionalscreen.view.LinearLayoutLoadingProgressDialog
import com.garnelor.functionalscreen.view.LoadingProgressDialog

abstract class BaseActivity : AppCompatActivity(), BaseFragment.Listener {
    /**
     * Request code used when a deep link is started for a result only so that this screen stays on
     * the stack.
     */
    val REQUEST_CODE_TOBE_IGNORE = 9999
    /**
     * Extra key for how many more screens are still to be closed; goBackWithAnimation writes it.
     */
    val KEY_BACK_COUNT = "back_count"
    /**
     * These prefixes are checked only when no activity resolves a deep link, to pick the email or
     * navigation-app fallback.
     */
    val OPEN_EMAIL_DEEPLINK = "message://"
    val OPEN_WAZE_DEEPLINK = "waze://"
    /** Tag of the loading dialog that showLoading and hideLoading share. */
    val LOADING_TAG = "functional_screen_loading"

    /**
     * Open so that subclasses can supply their own log tag.
     */
    open var TAG = javaClass.simpleName
    val PERMISSIONS_LOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Last non-null fix given to notifyLocationChanged; getLastLocation returns it, and it is
     * replayed to each listener added through requestLocationUpdates.
     */
    var mCurrentLocation: Location? = null
    val mLocationListenerList = ArrayList<LocationListener>()

    /**
     * Set by the two load progress dialog methods; while it is true, neither of them shows
     * anything. Subclasses can read and reset it.
     */
    protected var loadingDialogShowing = false

    /**
     * Most recently added fragment in the container; null when the container is empty.
     */
    val currentFragment : Fragment?
        get() {
            return supportFragmentManager.findFragmentById(R.id.container)
        }

    /**
     * Default forward navigation: slide-from-right animations plus a back stack entry.
     */
    open fun showFragment(newFragment: Fragment) {
        replaceFragment(
            newFragment,
            R.anim.slide_in_right,
            R.anim.slide_out_left,
            R.anim.pop_in_right,
            R.anim.pop_out_left
        )
    }

    /**
     * Adds newFragment on top and hides the old one instead of removing it, so the old view and
     * state survive and a back press reveals them again. The class name serves as both the tag and
     * the back stack name. executePendingTransactions applies the commit at once, so
     * currentFragment already returns the new fragment when this method returns.
     */
    open fun replaceFragment(
        newFragment: Fragment,
        enterAnim: Int,
        exitAnim: Int,
        popEnterAnim: Int,
        popExitAnim: Int,
        addToBackStack: Boolean = true
    ) {
        val newFragmentManager = supportFragmentManager.beginTransaction()
        val newFragmentTag = newFragment::class.java.name

        newFragmentManager.setCustomAnimations(
            enterAnim,
            exitAnim,
            popEnterAnim,
            popExitAnim
        )

        val oldFragment = supportFragmentManager.findFragmentById(R.id.container)
        // Duplicate guard: when the fragment in the container has the same class (names compared
        // ignoring case), the call does nothing, so a second instance of the screen already on top
        // is dropped. With an empty container the elvis operator gives false and the fragment is
        // added.
        if (!(oldFragment?.let { newFragment::class.java.name.equals(it::class.java.name, true) }
                ?: false)) {
            newFragmentManager.add(R.id.container, newFragment, newFragmentTag)
            // Popping the back stack reverses both the add and this hide.
            oldFragment?.let { newFragmentManager.hide(it) }
            if (addToBackStack) {
                newFragmentManager.addToBackStack(newFragmentTag)
            }
            newFragmentManager.commit()
            supportFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Maps each AnimationType to enter, exit, pop-enter and pop-exit resources. With
     * TOP_TO_BOTTOM, the new fragment slides up while the one below keeps the unchanged animation,
     * and on pop it slides down.
     */
    open fun replaceFragment(newFragment: Fragment, animationType : AnimationType, addToBackStack: Boolean = true) {
        when(animationType) {
            AnimationType.LEFT_TO_RIGHT -> {
                replaceFragment(
                    newFragment,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.pop_in_right,
                    R.anim.pop_out_left,
                    addToBackStack
                )
            }
            AnimationType.TOP_TO_BOTTOM -> {
                replaceFragment(newFragment,
                    R.anim.slide_in_up,
                    R.anim.unchanged,
                    R.anim.unchanged,
                    R.anim.slide_out_down,
                    addToBackStack
                    )
            }
            // A resource of 0 means no animation, so the new fragment appears and disappears
            // instantly.
            AnimationType.NONE -> {
                replaceFragment(newFragment,
                    0, R.anim.unchanged,
                    R.anim.unchanged,
                    0,
                    addToBackStack
                )
            }
        }
    }

    open fun navigateToFragment(newFragment: Fragment, animated: Boolean) {
        if (animated) {
            replaceFragment(
                newFragment,
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.pop_in_right,
                R.anim.pop_out_left
            )
        }else{
            replaceFragmentWithoutAnimation(newFragment)
        }
    }

    /**
     * Uses the same add-and-hide and duplicate check as replaceFragment. It always adds a back
     * stack entry and skips executePendingTransactions, so the change is applied asynchronously
     * after commit returns.
     */
    private fun replaceFragmentWithoutAnimation(
        fragment: Fragment
    ) {
        val transaction = supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_NONE)
        val tag = fragment.javaClass.name

        val existingFragment = supportFragmentManager.findFragmentById(R.id.container)

        if (!(existingFragment?.let { fragment.javaClass.name.equals(it.javaClass.name, true) } ?: false)) {
            transaction.add(R.id.container, fragment, tag)
            existingFragment?.let { transaction.hide(it) }

            transaction.addToBackStack(tag)
            transaction.commit()
        }
    }

    abstract fun handlePermission(permissionType: Permission.PermissionType)

    /**
     * Keeps this screen: putOnBackStack is true, the back stack is not cleared, and no params are
     * sent.
     */
    fun openDeepLink(urlString: String, animationType: AnimationType) {
        startActivityWithAnimationViaDeepLink(urlString, animationType, true, false, null)
    }

    /**
     * Starts the link for a result with the caller's request code. Unlike
     * startActivityWithAnimationViaDeepLink, it has no email or navigation-app fallback and never
     * finishes this screen.
     */
    fun startActivityForResultViaDeepLink(
            urlString: String,
            requestCode: Int,
            animationType: AnimationType)
    {
        // The animation is saved before launching, whether or not the link resolves.
        SharedPreferencesUtils.setAnimation(this, animationType.value)
        var updatedDeeplinkUrl = urlString
        // Links to the app's own host are routed through its internal path
        if(urlString.startsWith("rideapp://rideapp.example/")){
            // Everything after the host prefix is placed under the internal segment; for example,
            // a path of profile/edit becomes internal/profile/edit.
            updatedDeeplinkUrl = "rideapp://rideapp.example/internal/${urlString.removePrefix("rideapp://rideapp.example/")}"
        }
        val deepLink = Uri.parse(updatedDeeplinkUrl)

        (Intent(Intent.ACTION_VIEW, deepLink)).let {
            // resolveActivity is null when no installed activity handles the URI; a toast is shown
            // instead of letting startActivity throw.
            if (it.resolveActivity(packageManager) != null) {
                startActivityForResult(it, requestCode)
                // The transition override follows the start call so that it applies to this
                // launch.
                when(animationType){
                    AnimationType.LEFT_TO_RIGHT -> overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    AnimationType.TOP_TO_BOTTOM -> overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
                    AnimationType.NONE -> overridePendingTransition(0, 0)
                }
            } else {
                Toast.makeText(this, "Oops, something went wrong!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * With putOnBackStack false, the link starts with FLAG_ACTIVITY_FORWARD_RESULT, so any result
     * it sets goes to this activity's own caller; handlePutOnBackStack then pops the top fragment
     * or finishes. With true, the link starts for a result with REQUEST_CODE_TOBE_IGNORE and this
     * screen remains.
     */
    fun startActivityWithAnimationViaDeepLink(
        urlString: String,
        animationType: AnimationType,
        putOnBackStack: Boolean,
        clearBackStack: Boolean,
        params: HashMap<String, Any>?
    ) {
        // logDeepLink stops the foreground service when clearBackStack is true; clearBackStack has
        // no other effect in this method.
        logDeepLink(putOnBackStack, clearBackStack, "startActivityWithAnimationViaDeepLink")

        SharedPreferencesUtils.setAnimation(this, animationType.value)

        var updatedDeeplinkUrl = urlString

        // Links to the app's own host are routed through its internal path
        if(urlString.startsWith("rideapp://rideapp.example/")){
            updatedDeeplinkUrl = "rideapp://rideapp.example/internal/${urlString.removePrefix("rideapp://rideapp.example/")}"
        }
        val anchor = Uri.parse(updatedDeeplinkUrl)
        (Intent(Intent.ACTION_VIEW, anchor)).let {
            if (params != null) {
                // The map travels as a Serializable extra, so every value in it must be
                // serializable for the intent to be delivered.
                it.putExtra("customParams", params)
            }
            if (it.resolveActivity(packageManager) != null) {
                if(!putOnBackStack){
                    it.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    startActivity(it)
                }else{
                    startActivityForResult(it, REQUEST_CODE_TOBE_IGNORE)
                }
                when(animationType){
                    AnimationType.LEFT_TO_RIGHT -> overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    AnimationType.TOP_TO_BOTTOM -> overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
                    AnimationType.NONE -> overridePendingTransition(0, 0)
                }
                handlePutOnBackStack(putOnBackStack)
            } else if (anchor.toString().startsWith(OPEN_EMAIL_DEEPLINK)) {
                val emailIntent =
                    Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(Intent.createChooser(emailIntent, "Email"))
                handlePutOnBackStack(putOnBackStack)
            } else if (anchor.toString().startsWith(OPEN_WAZE_DEEPLINK)) {
                // For the navigation-app prefix, the start is still attempted.
                // ActivityNotFoundException leads to a chooser for the app's store listing, and
                // any other exception is only logged. handlePutOnBackStack runs after either
                // outcome.
                try {
                    val deeplinkIntent = Intent(Intent.ACTION_VIEW, anchor)
                    deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(deeplinkIntent)
                } catch (e: ActivityNotFoundException) {
                    val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"))
                    storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(Intent.createChooser(storeIntent, "Waze - Play Store"))
                } catch (e: Exception) {
                    Log.d(TAG, "handleWazeDeeplink - exception: $e")
                }
                handlePutOnBackStack(putOnBackStack)
            } else {
                // This branch skips handlePutOnBackStack, so the screen stays even when
                // putOnBackStack is false.
                Toast.makeText(this, "Oops, something went wrong!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getLastLocation(): Location? {
        return mCurrentLocation
    }

    fun goBack(backCount: Int) {
        goBackWithAnimation(AnimationType.LEFT_TO_RIGHT, backCount)
    }

    fun finishWithResult(intent: Intent, resultCode: Int) {
        finishWithResultAndAnimation(intent, resultCode, AnimationType.LEFT_TO_RIGHT)
    }

    /**
     * setResult comes before finish so that the caller receives the result. The transition
     * override after finish applies to closing this activity, mirroring the forward animations.
     */
    fun finishWithResultAndAnimation(intent: Intent, resultCode: Int, animationType: AnimationType) {
        setResult(resultCode, intent)
        finish()
        when(animationType){
            AnimationType.LEFT_TO_RIGHT -> overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            AnimationType.TOP_TO_BOTTOM -> overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down)
            AnimationType.NONE -> overridePendingTransition(0, 0)
        }
    }

    /**
     * Any count of 1 or less, including 0 or a negative count, just finishes with the chosen
     * animation. With a count of 3, it returns RESULT_OK with KEY_BACK_COUNT set to 2 and finishes
     * without animation, leaving the remaining count to the screen that receives the result.
     */
    fun goBackWithAnimation(animationType: AnimationType, backCount: Int){
        if(backCount <= 1){
            finish()
            when(animationType){
                AnimationType.LEFT_TO_RIGHT -> overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                AnimationType.TOP_TO_BOTTOM -> overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down)
                AnimationType.NONE -> overridePendingTransition(0, 0)
            }
        }else if(backCount > 1){
            val data = Intent().apply {
                putExtra(KEY_BACK_COUNT, backCount - 1)
            }
            setResult(Activity.RESULT_OK, data)
            finish()
            //this is so that it goes back to last activity without animation
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Any existing entry is removed first, so a listener is never stored twice and moves to the
     * end of the notification order. It then receives the cached fix immediately, if there is one.
     */
    override fun requestLocationUpdates(locationListener: LocationListener) {
        Log.d(TAG, "$locationListener starts listening to location updates...")
        if (mLocationListenerList.indexOf(locationListener) != -1) {
            mLocationListenerList.remove(locationListener)
        }
        mLocationListenerList.add(locationListener)
        mCurrentLocation?.let { locationListener.onLocationChanged(it) }
    }

    /**
     * Removes the listener from mLocationListenerList; a listener that is not in the list leaves
     * it unchanged.
     */
    override fun removeLocationUpdates(locationListener: LocationListener) {
        Log.d(TAG, "$locationListener stops listening to location updates...")
        mLocationListenerList.remove(locationListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as? ForegroundServiceActivityProvider)?.attachActivity(this)

        // Fresco initialization is process-wide, so this check skips it when another activity has
        // already done it.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        (application as? ForegroundServiceActivityProvider)?.detachActivity(this)
    }

    fun logDeepLink(
        putOnBackStack: Boolean,
        clearBackStack: Boolean,
        methodName: String
    ) {
        Log.d(TAG, "deeplink - $methodName - putOnBackStack: $putOnBackStack - clearBackStack: $clearBackStack")
        if(clearBackStack){
            (application as? ForegroundServiceActivityProvider)?.stopForegroundService()
        }
    }

    /**
     * When putOnBackStack is false, the top fragment is popped if there is more than one back
     * stack entry; with one entry or none, the whole activity finishes.
     */
    fun handlePutOnBackStack(putOnBackStack: Boolean) {
        Log.d(TAG, "handlePutonBackstack - putOnBackStack: $putOnBackStack")
        if (!putOnBackStack) {
            if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        }
    }

    /**
     * Dismisses only when the tag refers to a DialogFragment; an unknown tag does nothing.
     */
    fun hideProgressDialog(tag: String) {
        Log.d(TAG, "hideProgressDialog - tag: $tag")
        val prev = supportFragmentManager.findFragmentByTag(tag)
        if (prev != null && prev is DialogFragment) {
            prev.dismiss()
        }
    }

    /**
     * With the fixed tag "dialog", any dialog already shown under that tag is removed in the same
     * transaction, so at most one exists. show commits the transaction, and the keyboard is hidden
     * afterwards.
     */
    fun showDialogFragment(f: DialogFragment) {
        val ft = supportFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        val prev = supportFragmentManager.findFragmentByTag("dialog")
        prev?.let { ft.remove(it) }
        f.show(ft, "dialog")

        MiscUtils.hideKeyboardForActivity(this)
    }

    /**
     * Same replacement rule as above, keyed by the caller's tag.
     */
    fun showDialogFragment(f: DialogFragment, tag: String) {
        val ft = supportFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        val prev = supportFragmentManager.findFragmentByTag(tag)
        prev?.let { ft.remove(it) }
        f.show(ft, tag)

        MiscUtils.hideKeyboardForActivity(this)
    }

    fun loadLinearLayoutProgressDialog(f: LinearLayoutLoadingProgressDialog, tag: String) {
        Log.d(TAG, "loadLinearLayoutProgressDialog - tag: $tag  isAdded: ${f.isAdded}  prev fragment exist: ${supportFragmentManager.findFragmentByTag(tag) != null}")
        // Shows only if this instance is not added, no fragment holds the tag, and the flag is
        // unset. The first show sets the flag, which blocks both load methods until something
        // clears it. The keyboard is hidden in every case.
        if (!f.isAdded && supportFragmentManager.findFragmentByTag(tag) == null && !loadingDialogShowing) {
            loadingDialogShowing = true
            val ft = supportFragmentManager.beginTransaction()
            f.show(ft, tag)
        }

        MiscUtils.hideKeyboardForActivity(this)
    }

    fun loadProgressDialog(f : LoadingProgressDialog, tag : String) {
        Log.d(TAG, "loadProgressDialog - tag: $tag  isAdded: ${f.isAdded}  prev fragment exist: ${supportFragmentManager.findFragmentByTag(tag) != null}")
        // Same three guards and shared flag as loadLinearLayoutProgressDialog.
        if(!f.isAdded && supportFragmentManager.findFragmentByTag(tag) == null && !loadingDialogShowing){
            loadingDialogShowing = true
            val ft = supportFragmentManager.beginTransaction()
            f.show(ft, tag)
        }

        MiscUtils.hideKeyboardForActivity(this)
    }

    /**
     * Shows the library's loading dialog while a screen is being opened; logShowLoading logs the
     * call with the caller's tag and whether the current location goes with the link.
     */
    fun showLoading(logShowLoading: Boolean, addLocation: Boolean, tag: String) {
        if (logShowLoading) Log.d(TAG, "showLoading - tag: $tag  addLocation: $addLocation")
        loadProgressDialog(LoadingProgressDialog.create("", "", object : LoadingProgressDialog.Listener {
            override fun onViewsReady() {}
        }), LOADING_TAG)
    }

    /** Dismisses the loading dialog of showLoading and lets the next one show. */
    fun hideLoading(logShowLoading: Boolean) {
        if (logShowLoading) Log.d(TAG, "hideLoading")
        supportFragmentManager.executePendingTransactions()
        hideProgressDialog(LOADING_TAG)
        loadingDialogShowing = false
    }

    /**
     * Opens a functional screen link, keeping this screen; customParams travel with it and, with
     * addLocation, the last known location as "lat" and "lng".
     */
    fun launchFunctionalScreen(
        deeplinkURL: String,
        animationType: AnimationType,
        logShowLoading: Boolean,
        addLocation: Boolean,
        customParams: HashMap<String, Any>?
    ) {
        showLoading(logShowLoading, addLocation, "launchFunctionalScreen")
        val params = HashMap<String, Any>()
        customParams?.let { params.putAll(it) }
        if (addLocation) mCurrentLocation?.let {
            params["lat"] = it.latitude
            params["lng"] = it.longitude
        }
        startActivityWithAnimationViaDeepLink(deeplinkURL, animationType, true, false, params)
        hideLoading(logShowLoading)
    }

    fun notifyLocationChanged(location: Location?) {
        // A null location is ignored and the cached fix is kept.
        location?.let {
            mCurrentLocation = location
            // Iterating over a copy lets a listener register or unregister inside
            // onLocationChanged without causing a ConcurrentModificationException.
            val tempList = ArrayList<LocationListener>()
            tempList.addAll(mLocationListenerList)
            tempList.forEach {
                it.onLocationChanged(location)
            }
        }
    }

}
