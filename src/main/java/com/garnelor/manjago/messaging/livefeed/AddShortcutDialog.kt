/*
 * Shows a centered, full-width dialog with an OK label and a title label. Tapping either label
 * logs an analytics event and closes the dialog, and tapping the title also notifies the optional
 * listener first. Views are looked up in onViewCreated, while window setup and click wiring happen
 * in onStart, so both run after the views exist and run again on every start.
 */
package com.garnelor.manjago.messaging.livefeed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseDialogFragment

/**
 * The framework uses the no-argument constructor when it recreates the fragment, and mListener
 * then stays null unless it is set again.
 */
class AddShortcutDialog() : BaseDialogFragment(), View.OnClickListener {

    private lateinit var tvOk: TextView
    private lateinit var tvTitle: TextView

    var mListener: Listener? = null

    constructor(listener: Listener) : this() {
        this.mListener = listener
    }

    private fun setClickListeners() {
        tvOk.setOnClickListener(this)
        tvTitle.setOnClickListener(this)
    }

    private fun setupWindow() {
        dialog?.window?.let { window ->
            window.setGravity(Gravity.CENTER)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.windowAnimations = R.style.WhatsNewDialogAnimation
            window.attributes = lp
        }
    }

    override fun getFragmentName(): String {
        return AddShortcutDialog::class.java.simpleName
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvOk -> {
                Analytic.logEvent(this.getFragmentName(), "AddShortcut_TapOnOk")
                this.dismiss()
            }
            R.id.tvTitle -> {
                Analytic.logEvent(this.getFragmentName(), "AddShortcut_TapOnTitle")
                // The listener is called before dismiss, and a null listener just skips the
                // callback.
                mListener?.onTitleTap()
                this.dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_dashboard_add_shortcut_dialog_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        setupWindow()
        setClickListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvOk = view.findViewById(R.id.tvOk)
        tvTitle = view.findViewById(R.id.tvTitle)
    }

    interface Listener {
        fun onTitleTap()
    }
}
