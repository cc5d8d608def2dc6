/*
 * Shows a dialog with a title, a message and a Cancel/OK pair, and reports the user's choice to
 * the hosting activity along with a list position. newInstance packs the title, message and
 * position into the arguments bundle. onCreateView reads them back and wires up the two buttons.
 * onAttach captures the host as the Listener. Either button dismisses the dialog first and then
 * calls the matching listener method; on confirm it also passes the stored position.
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

class DeletePreferenceConfirmationDialogFragment: BaseDialogFragment() {
    /**
     * Callbacks the hosting context must implement. onAttach enforces this by casting the
     * attaching context to this interface.
     */
    interface Listener {
        fun onDeleteConfirmed(pos: Int)
        fun onDeleteCancelled()
    }

    /**
     * Set in onAttach. The click handlers use safe calls, so while this is null a button press
     * dismisses the dialog without any callback.
     */
    private var mListener: DeletePreferenceConfirmationDialogFragment.Listener? = null

    override fun getFragmentName(): String = "DeletePreferenceConfirmationDialogFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mListener = context as Listener
        } catch (e: ClassCastException) {
            // Rethrown with a message naming the expected interface, so a host that lacks Listener
            // fails when the dialog attaches rather than on a button press.
            throw ClassCastException(context.toString() + " must implement " + DeletePreferenceConfirmationDialogFragment::class.java.name + ".Listener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_unstar_confirmation, container, false)
        val textViewTitle = view.findViewById<View>(R.id.textViewTitle) as TextView
        val textViewContent = view.findViewById<View>(R.id.textViewContent) as TextView
        val textViewCancel = view.findViewById<View>(R.id.textViewCancel) as TextView
        val textViewOk = view.findViewById<View>(R.id.textViewOk) as TextView

        // Missing arguments fall back to empty text and position 0. An instance built without
        // newInstance still shows, but it confirms position 0.
        val title = arguments?.getString(ARG_TITLE) ?: ""
        val message = arguments?.getString(ARG_MESSAGE) ?: ""
        val pos = arguments?.getInt(ARG_POS) ?: 0

        textViewTitle.text = title
        textViewContent.text = message

        textViewCancel.setOnClickListener { onCancelClicked() }
        textViewOk.setOnClickListener { onConfirmClicked(pos) }

        return view
    }

    private fun onCancelClicked() {
        dismiss()
        mListener?.onDeleteCancelled()
    }

    private fun onConfirmClicked(pos: Int) {
        dismiss()
        mListener?.onDeleteConfirmed(pos)
    }

    companion object {
        private val ARG_TITLE = "title"
        private val ARG_MESSAGE = "message"
        private val ARG_POS = "pos"

        /**
         * This is the only place the arguments are set. Android restores a fragment's arguments
         * bundle when it re-creates the fragment, so title, message and position survive
         * re-creation.
         */
        fun newInstance(title: String, message: String, pos: Int): DeletePreferenceConfirmationDialogFragment {
            val fragment = DeletePreferenceConfirmationDialogFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_MESSAGE, message)
            args.putInt(ARG_POS,pos)
            fragment.arguments = args
            return fragment
        }
    }
}
