/*
 * A base dialog fragment that requires its host context to implement RequestAlertListener, and
 * forwards showRequestAlert calls to it. Attaching casts the context to that listener and records
 * the activity. Creating the dialog removes its title bar. Once the view exists, the window
 * background is made transparent and the content view gets a rounded drawable, so the dialog shows
 * as a rounded card. setContentBackgroundColor recolours that drawable, so it works only after
 * onViewCreated has stored the view. Dismissing hides the keyboard for the recorded activity.
 */
package com.garnelor.functionalscreen.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.utils.MiscUtils

abstract class BaseDialogFragment(
        val setSoftInputMode: Boolean = true):
        DialogFragment() {

    interface RequestAlertListener {
        fun onRequestAlert(title: String?, message: String?, summary: String?)
    }

    abstract fun getScreenTitle(): String?

    private var mContentView: View? = null

    protected var attachedActivity: Activity? = null
        private set

    protected fun setActivity(activity: Activity?) {
        this.attachedActivity = activity
    }

    private var mRequestAlertListener: RequestAlertListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is rethrown with a message naming the host and this class, so a host
            // without the interface fails as soon as it attaches.
            mRequestAlertListener = context as RequestAlertListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement " + this::class.java.name + ".Listener")
        }
    }

    @Deprecated("Deprecated")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.attachedActivity = activity
    }

    /**
     * This relies on onViewCreated having run and set the rounded background; called earlier,
     * mContentView is null and the call throws.
     */
    protected fun setContentBackgroundColor(color: Int) {
        (mContentView!!.background as GradientDrawable).setColor(color)
    }

    fun showRequestAlert(title: String?, message: String?, comment: String?) {
        mRequestAlertListener?.onRequestAlert(title, message, comment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (setSoftInputMode) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // requestFeature must run before the dialog's content is added, which is why it is
            // applied to the newly created dialog here.
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        attachedActivity?.let{
            // The keyboard is hidden before super.onDismiss tears the dialog down.
            MiscUtils.hideKeyboardForActivity(it)
        }
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.mContentView = view
        // getIdentifier returns 0 when the named divider doesn't exist, and the null-safe call
        // below then skips the recolouring.
        val dividerId = dialog!!.context.resources.getIdentifier("android:id/titleDivider", null, null)

        val divider: View? = dialog!!.findViewById(dividerId)
        divider?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.dialog_header_background_color))
        // A transparent window lets the rounded corners of the content drawable show through.
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent);
        view.setBackgroundResource(R.drawable.background_dialog_full_rounded)
    }
}
