/*
 * Shows a confirmation dialog with a title, a message and two button labels taken from its
 * arguments, and reports button presses to the hosting Context, which must implement Listener.
 * newInstance packs the strings and the two DialogButtonBundle objects into the arguments Bundle.
 * onCreateView reads them back under the same keys and binds the views, and each click handler
 * dismisses the dialog and then forwards a bundle to the listener.
 */
package com.garnelor.manjago.preference

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseDialogFragment
import com.garnelor.manjago.preference.viewmodel.DialogButtonBundle

class YesNoConfirmationDialogFragment : BaseDialogFragment() {

    interface Listener {
        fun onYesClicked(yesObj: DialogButtonBundle?)
        fun onNoClicked(noObj: DialogButtonBundle?)
    }

    /**
     * Set in onAttach from the host Context; the click handlers use safe calls, so a null listener
     * only skips the notification.
     */
    private var listener: Listener? = null

    companion object {
        /**
         * Arguments travel in a Bundle so the title, message and button objects survive the system
         * recreating the fragment; these keys must match the ones read in onCreateView.
         */
        fun newInstance(title: String, message: String, yesObj: DialogButtonBundle,
                        noObj: DialogButtonBundle) : YesNoConfirmationDialogFragment {
            val instance = YesNoConfirmationDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("message", message)
            bundle.putParcelable("yesObj", yesObj)
            bundle.putParcelable("noObj", noObj)
            instance.arguments = bundle
            return instance
        }
    }
    override fun getFragmentName(): String {
        return "YesNoConfirmationDialogFragment"
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that does not implement Listener fails here with a ClassCastException naming
            // the expected interface, instead of failing later on a click.
            listener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement " + YesNoConfirmationDialogFragment::class.java.name + ".Listener")
        }

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_yesno_confirmation, container, false).also {
            val textViewTitle = it.findViewById<TextView>(R.id.textViewTitle)
            val textViewContent = it.findViewById<TextView>(R.id.textViewContent)
            val textViewYes = it.findViewById<TextView>(R.id.textViewCancel)
            val textViewNo = it.findViewById<TextView>(R.id.textViewOk)
            // Missing arguments fall back to empty text and null button objects, which leave the
            // corresponding labels blank.
            val title = arguments?.getString("title") ?: ""
            val message = arguments?.getString("message") ?: ""
            val yesObj : DialogButtonBundle? = arguments?.getParcelable("yesObj")
            val noObj : DialogButtonBundle? = arguments?.getParcelable("noObj")
            textViewTitle.text = title
            textViewContent.text = message
            textViewYes.text = noObj?.buttonTitle ?: ""
            textViewYes.setOnClickListener { onNoClicked(this, noObj, it) }
            textViewNo.text = yesObj?.buttonTitle ?: ""
            textViewNo.setOnClickListener { onYesClicked(this, yesObj, it) }
        }
    }

    private fun onYesClicked(yesNoConfirmationDialogFragment: YesNoConfirmationDialogFragment,
                             noObj: DialogButtonBundle?, it: View) {
        // The dialog is dismissed before the listener is told, so the callback runs with the
        // dialog already closing.
        yesNoConfirmationDialogFragment.dismiss()
        yesNoConfirmationDialogFragment.listener?.onYesClicked(noObj)
    }

    private fun onNoClicked(yesNoConfirmationDialogFragment: YesNoConfirmationDialogFragment,
                             yesObj: DialogButtonBundle?, it: View) {
        yesNoConfirmationDialogFragment.dismiss()
        yesNoConfirmationDialogFragment.listener?.onNoClicked(yesObj)
    }
}
