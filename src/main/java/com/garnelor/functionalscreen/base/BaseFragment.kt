/*
 * A base fragment that requires its host context to implement Listener, which supplies location
 * access, and stores it when the fragment attaches. It also provides helpers to set the activity's
 * soft-input mode from a string and to show snackbar messages.
 */
package com.garnelor.functionalscreen.base

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.garnelor.functionalscreen.utils.MiscUtils

abstract class BaseFragment: Fragment() {
    interface Listener {
        fun getLastLocation(): Location?
        fun requestLocationUpdates(locationListener: LocationListener)
        fun removeLocationUpdates(locationListener: LocationListener)
        fun onLocationDenied()
    }
    abstract fun getScreenTitle(): String?

    private var mListener: Listener? = null

    /**
     * "adjustPan" and "adjustResize" map to their own flags; any other string, including an empty
     * one, sets both flags combined. Nothing changes while the fragment has no activity.
     */
    protected fun setupSoftInputMode(mode: String) {
        if ("adjustPan" == mode) {
            if (activity != null) activity!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        } else if ("adjustResize" == mode) {
            if (activity != null) activity!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        } else {
            if (activity != null) activity!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    fun showMessageOn(parent: View?, text: String?) {
        MiscUtils.showSnackbar(parent, text);
    }
    fun showMessage(text: String?) {
        // This uses the fragment's root view, which is null outside the span between onCreateView
        // and onDestroyView.
        MiscUtils.showSnackbar(view, text);
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host doesn't implement Listener, attaching fails at once with a
            // ClassCastException that names the host.
            mListener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement " + this::class.java.name + ".Listener")
        }

    }
}
