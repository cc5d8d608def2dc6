/*
 * Base for the app's dialogs. It strips the window title, gives the content a rounded background
 * on a transparent window, sets the soft keyboard's initial visibility and hides the keyboard on
 * dismiss. The host context must implement RequestAlertListener, which showRequestAlert uses to
 * ask the host to display an alert. Subclasses name themselves through getFragmentName.
 */
package com.garnelor.manjago.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.garnelor.manjago.R;
import com.garnelor.manjago.utils.MiscUtils;

public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mActivity;
    private View mContentView;
    private boolean showSoftKeyboardByDefault = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mRequestAlertListener = (RequestAlertListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + this.getClass().getName() + ".Listener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Valid only after onViewCreated, which stores mContentView and sets the rounded drawable; the
     * cast assumes that background inflates as a GradientDrawable.
     */
    protected void setContentBackgroundColor(@ColorInt int color) {
        GradientDrawable drawable = (GradientDrawable) (mContentView.getBackground());
        drawable.setColor(color);
    }

    /**
     * Must be called before onActivityCreated, which reads the flag once.
     */
    public void setSoftKeyboardByDefault(boolean status) {
        showSoftKeyboardByDefault = status;
    }

    public abstract String getFragmentName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (showSoftKeyboardByDefault) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // requestFeature has to run before the dialog receives its content, so it is done right
        // after creation. The decor is installed then too, as installing it lays a floating
        // window out to wrap its content: a width a subclass sets after this call holds.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MiscUtils.hideKeyboardForActivity(mActivity);
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentView = view;

        // When the titleDivider id cannot be resolved, getIdentifier returns 0, no view is found,
        // and the tint is skipped.
        @SuppressLint("DiscouragedApi") int divierId = getDialog().getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = getDialog().findViewById(divierId);
        if (divider != null)
            divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialog_header_background_color));

        // A transparent window lets the rounded corners of the content background show through.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        view.setBackgroundResource(R.drawable.background_dialog_full_rounded);
    }

    private RequestAlertListener mRequestAlertListener;

    public void showRequestAlert(String title, String message, String tag) {
        if (mRequestAlertListener != null) {
            mRequestAlertListener.onRequestAlert(title, message, tag);
        }
    }

    public interface RequestAlertListener {
        void onRequestAlert(String title, String message, String tag);
    }

}
