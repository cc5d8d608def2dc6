/*
 * Shows a plain dialog with a title, a message and a single OK button, and reports the
 * confirmation to an optional listener. Title and message travel in the fragment arguments under
 * the keys "Title" and "Message", so they survive recreation. The listener is only a field, so it
 * must be set again with setListener after the system recreates the fragment.
 */
package com.garnelor.manjago.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class AlertDialogFragment extends DialogFragment {
    private AlertDialogListener mListener;

    public static AlertDialogFragment newInstance(String pTitle, String pMessage) {
        AlertDialogFragment frag = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("Title", pTitle);
        args.putString("Message", pMessage);
        frag.setArguments(args);
        return frag;
    }

    public static AlertDialogFragment newInstanceWithListener(String pTitle, String pMessage, AlertDialogListener pListener) {
        AlertDialogFragment frag = newInstance(pTitle, pMessage);
        frag.mListener = pListener;
        return frag;
    }

    /**
     * Closing the dialog without pressing OK never reaches the listener; with no listener set, OK
     * just dismisses the dialog.
     */
    private void onPositiveClick(DialogInterface dialog, int which) {
        if (null != mListener) {
            mListener.onAlertConfirmed(this);
        }
    }

    public AlertDialogListener getListener() {
        return mListener;
    }

    public void setListener(AlertDialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String title = getArguments().getString("Title");
        String message = getArguments().getString("Message");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // A null argument leaves the title or message out of the builder entirely.
        if (title != null) alertDialogBuilder.setTitle(title);
        if (message != null) alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> this.onPositiveClick(dialog, which));
        return alertDialogBuilder.create();
    }

    public interface AlertDialogListener {
        void onAlertConfirmed(DialogFragment dialog);
    }
}
