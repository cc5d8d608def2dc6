/*
 * A dialog fragment that shows an optional title, an HTML message and up to two buttons, and
 * reports each click with the caller's reference id. newInstance puts every text into the
 * arguments, and onCreateDialog rebuilds the dialog from them, so it survives re-creation.
 * onAttach takes the listener from the host activity, or else from the parent fragment, and
 * onDetach drops it. Each button notifies the listener, if there is one, and then dismisses the
 * dialog.
 */
package com.belbebex.preauth.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

public class ErrorDialog extends DialogFragment {

    public static final String EXTRA_KEY_MESSAGE = "extra_message";

    public static final String EXTRA_KEY_NEGATIVE_BUTTON_NAME = "extra_negative_button_name";

    public static final String EXTRA_KEY_POSITIVE_BUTTON_NAME = "extra_positive_button_name";

    public static final String EXTRA_KEY_REFERENCE_ID = "extra_reference_id";

    public static final String EXTRA_KEY_TITLE = "extra_title";

    public static final String TAG = "ErrorDialog";

    /**
     * A null title, message or button name hides that part of the dialog. referenceId must be
     * non-null because onCreateDialog requires it.
     */
    @NonNull
    public static ErrorDialog newInstance(
            @NonNull final String referenceId,
            @Nullable final String title,
            @Nullable final String message,
            @Nullable final String negativeButtonName,
            @Nullable final String positiveButtonName
    ) {
        final Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_REFERENCE_ID, referenceId);
        bundle.putString(EXTRA_KEY_TITLE, title);
        bundle.putString(EXTRA_KEY_MESSAGE, message);
        bundle.putString(EXTRA_KEY_NEGATIVE_BUTTON_NAME, negativeButtonName);
        bundle.putString(EXTRA_KEY_POSITIVE_BUTTON_NAME, positiveButtonName);

        final ErrorDialog dialog = new ErrorDialog();
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * Set in onCreateDialog and read by the click handlers, which pass it to the listener.
     */
    public String referenceId;

    public OnClickListener listener;

    /**
     * commitAllowingStateLoss lets the dialog be shown after the host has saved its state without
     * an IllegalStateException, but then the addition may not be restored with that state.
     */
    public void showDialog(@NonNull final FragmentManager manager, final String tag) {
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        // The activity takes precedence over the parent fragment. If neither implements the
        // interface, listener stays null and clicks only dismiss the dialog.
        if (context instanceof OnClickListener) {
            listener = (OnClickListener) context;

        } else {
            final Fragment parent = getParentFragment();
            if (parent instanceof OnClickListener) {
                listener = (OnClickListener) parent;
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        Objects.requireNonNull(bundle, "null == bundle");

        final Context context = getContext();
        Objects.requireNonNull(context, "null == context");

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        referenceId = bundle.getString(EXTRA_KEY_REFERENCE_ID);
        Objects.requireNonNull(referenceId);

        final String title = bundle.getString(EXTRA_KEY_TITLE);
        final String message = bundle.getString(EXTRA_KEY_MESSAGE);
        final String negativeButtonName = bundle.getString(EXTRA_KEY_NEGATIVE_BUTTON_NAME, null);
        final String positiveButtonName = bundle.getString(EXTRA_KEY_POSITIVE_BUTTON_NAME, null);

        if (null != title) {
            // The custom title view is used only when a title was given; otherwise the dialog has
            // no title.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.error_dialog_title, null, false);

            final TextView titleTextView = view.findViewById(R.id.tv_title);
            titleTextView.setText(title);

            builder.setCustomTitle(view);
        }

        // The content view is always inflated. The buttons in it are made visible below only when
        // a name was given for them.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.error_dialog_content, null, false);

        if (null != message) {
            final TextView messageTextView = view.findViewById(R.id.tv_message);
            // The message is parsed as legacy-mode HTML, and LinkMovementMethod makes its links
            // clickable.
            messageTextView.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            messageTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int startSelection = messageTextView.getSelectionStart();
                    int endSelection = messageTextView.getSelectionEnd();

                    // TextView reports -1 for both ends when there is no selection. The click
                    // counts as a message click only when at least one end is set.
                    if (-1 != startSelection || -1 != endSelection) {
                        if (null != listener) {
                            listener.onMessageClick(referenceId);
                        }

                        dismiss();
                    }
                }
            });
        }

        if (null != negativeButtonName) {
            final Button negativeButton = view.findViewById(R.id.btn_negative);
            negativeButton.setText(negativeButtonName);
            negativeButton.setVisibility(View.VISIBLE);

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (null != listener) {
                        listener.onNegativeClick(referenceId);
                    }

                    dismiss();
                }
            });
        }

        if (null != positiveButtonName) {
            final Button positiveButton = view.findViewById(R.id.btn_positive);
            positiveButton.setText(positiveButtonName);
            positiveButton.setVisibility(View.VISIBLE);

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (null != listener) {
                        listener.onPositiveClick(referenceId);
                    }

                    dismiss();
                }
            });
        }

        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the listener stops the dialog from keeping a reference to a host it is no
        // longer attached to.
        listener = null;
    }

    /**
     * Each callback receives the reference id given to newInstance, so one host can tell apart
     * several dialogs.
     */
    public interface OnClickListener {
        void onMessageClick(@NonNull final String referenceId);
        void onNegativeClick(@NonNull final String referenceId);
        void onPositiveClick(@NonNull final String referenceId);
    }
}
