/*
 * A full-screen dialog fragment shows an indeterminate spinner with an optional message and is
 * tagged with an action id that callers can read back. create puts the id and text into the
 * fragment arguments and keeps the listener in a field. onCreate reads the arguments back.
 * onViewCreated binds and tints the views and then notifies the listener. onStart sizes the window
 * and shows or hides the message. A back press finishes the hosting activity instead of only
 * closing the dialog.
 */
package com.garnelor.functionalscreen.view

import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar

import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.base.BaseDialogFragment
import com.garnelor.functionalscreen.parseColorSafely

import kotlin.jvm.JvmStatic

class LoadingProgressDialog : BaseDialogFragment() {
    private lateinit var tvProgressDialog: TextView
    private lateinit var progressDialog: ContentLoadingProgressBar

    /**
     * Both default to empty. An empty text makes onStart hide the message view.
     */
    private var actionId: String = ""
    private var text: String = ""

    /**
     * Set only through create and not stored in the arguments. It is notified once the views are
     * bound.
     */
    private var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            actionId = it.getString(KEY_ACTION_ID, "")
            text = it.getString(KEY_TEXT, "")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press closes the hosting activity
        val dialog = object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                // If the fragment has no activity, nothing happens and the dialog stays open.
                activity?.finish()
            }
        }
        // Runs on the new dialog before the fragment's view is set as its content, which is the
        // order requestFeature requires.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.layout_dialog_functional_screen_loading_progress,
            container,
            false
        )
    }

    override fun onStart() {
        super.onStart()
        //window setup
        setupWindow()

        if (text.isEmpty()) {
            // GONE rather than INVISIBLE, so the empty label takes no space beside the spinner.
            tvProgressDialog.visibility = View.GONE
        } else {
            tvProgressDialog.visibility = View.VISIBLE
            tvProgressDialog.text = text
        }
    }

    fun getActionId(): String = actionId

    /**
     * This writes to the view directly, so it must only be called after onViewCreated has set
     * tvProgressDialog; before that, the lateinit access throws. The stored value is also shown
     * again the next time onStart runs.
     */
    fun setText(value: String) {
        this.text = value
        tvProgressDialog.text = value
    }

    override fun getScreenTitle(): String? {
        return LoadingProgressDialog::class.java.simpleName
    }

    private fun setupWindow() {
        dialog?.window?.let {
            // The window fills the screen in both directions, and its content is centred
            // vertically.
            it.setGravity(Gravity.CENTER_VERTICAL)
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.windowAnimations = R.style.SDULoadingDialogAnimation
            it.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        tvProgressDialog = view.findViewById(R.id.tvProgressDialog)
        progressDialog = view.findViewById(R.id.progressDialog)
        // Tints the spinner with the colour from SettingVariables.progressDialogColor. MULTIPLY
        // combines that colour with the drawable's own pixels instead of replacing them.
        progressDialog.indeterminateDrawable.setColorFilter(parseColorSafely(SettingVariables.progressDialogColor),PorterDuff.Mode.MULTIPLY)
        // Called last, so the listener sees both views already bound and tinted and can safely
        // call setText from this callback.
        listener?.onViewsReady()
    }

    interface Listener {
        fun onViewsReady()
    }

    companion object {
        /**
         * This is the way to build the dialog: arguments carry the id and text, while the listener
         * is held only in memory.
         */
        @JvmStatic
        fun create(
            actionId: String,
            text: String,
            listener: Listener
        ): LoadingProgressDialog = LoadingProgressDialog().apply {
            this.listener = listener
            arguments = Bundle().apply {
                putString(KEY_ACTION_ID, actionId)
                putString(KEY_TEXT, text)
            }
        }
        /**
         * These keys are shared by create and onCreate and must stay the same in both.
         */
        private const val KEY_TEXT = "text"
        private const val KEY_ACTION_ID = "actionId"
    }
}
