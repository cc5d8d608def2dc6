/*
 * Dialog that takes an email and password, passes them to UserController.login, and reports the
 * outcome to the hosting activity through Listener. A ViewFlipper switches between the form (child
 * 0) and a progress bar (child 1). attemptLogin shows the progress bar, records the attempted
 * email and starts the login. The callbacks in mLoginListener then notify the host and dismiss the
 * dialog. The email of the last successful login is stored through UserController and prefilled
 * the next time the dialog opens. The forgot-password and register links open BrowserActivity with
 * a page address and title as extras.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseDialogFragment;
import com.garnelor.manjago.utils.MiscUtils;

public class LoginDialogFragment extends BaseDialogFragment {

    public interface Listener {
        void onLoginSuccess();
        void onLoginError(String error);
    }

    /**
     * These values are used as ViewFlipper child indexes, so they must match the order of the
     * children in the dialog layout.
     */
    private static final int DISPLAY_VIEW = 0;
    private static final int DISPLAY_PROGRESS_BAR = 1;

    private Listener mListener;
    private EditText mEditTextEmail;
    private EditText mEditTextPassword;
    private String mLastLoginEmail = null;
    /**
     * Static, so the count is shared by all instances. initProgress sets it back to 0 at the start
     * of each attempt.
     */
    private static int loginProgress;
    private ProgressBar progressLogin;
    private ViewFlipper viewFlipperLogin;
    private LoginSuccessfulListener loginSuccessfulListener;

    public static String URL_SIGN_UP = "https://www.cardmember.example/online-services-user-registration.php";
    private static String URL_FORGOT_PASSWORD = "https://www.cardmember.example/member-forget-password.php";

    public static LoginDialogFragment newInstance() {
        return new LoginDialogFragment();
    }

    @Override
    public String getFragmentName() {
        return "Login Dialog";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must implement Listener; otherwise attaching throws a
        // ClassCastException that names the required interface.
        try {
            mListener = (Listener) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login, container, false);
        getDialog().setTitle(getString(R.string.dialog_login_title_link_your_manjalink_card));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setContentBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.dialog_content_background_color_grey));

        viewFlipperLogin = (ViewFlipper) view.findViewById(R.id.viewFlipperLogin);
        progressLogin = (ProgressBar) view.findViewById(R.id.progressBarLogin);
        mEditTextEmail = (EditText) view.findViewById(R.id.editTextEmailAddress);
        mEditTextPassword = (EditText) view.findViewById(R.id.editTextPassword);

        mEditTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden on every editor action, but only the Done action starts a
                // login. Returning false leaves the action to default handling as well.
                MiscUtils.hideKeyboardForActivity(mActivity);
                if(actionId == EditorInfo.IME_ACTION_DONE)
                    attemptLogin();
                return false;
            }
        });

        // The field is prefilled only when a previous login email was saved. A null leaves the
        // field as the layout set it.
        mLastLoginEmail = UserController.getInstance().getLastLoginUserEmail(getActivity());
        if(mLastLoginEmail != null)
            mEditTextEmail.setText(mLastLoginEmail);

        Button mButtonLogin = (Button) view.findViewById(R.id.btnLogin);
        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        TextView mLinkForgotPassword = (TextView) view.findViewById(R.id.link_forgot_password);
        mLinkForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserOpened = new Intent(getContext(), BrowserActivity.class);
                Bundle parcelable = new Bundle();
                parcelable.putString("WEBSITE_URL", URL_FORGOT_PASSWORD);
                parcelable.putString("TITLE", "Forgot Password?");
                browserOpened.putExtras(parcelable);
                startActivity(browserOpened);

            }
        });

        TextView mLinkRegisterNow = (TextView) view.findViewById(R.id.link_register_now);
        mLinkRegisterNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserOpened = new Intent(getContext(), BrowserActivity.class);
                Bundle parcelable = new Bundle();
                parcelable.putString("WEBSITE_URL", URL_SIGN_UP);
                parcelable.putString("TITLE", "Sign Up");
                browserOpened.putExtras(parcelable);
                startActivity(browserOpened);

            }
        });
    }

    private void initProgress(int maxProgress) {
        // Resets the shared counter and the bar to 0 before setting the maximum. attemptLogin
        // passes 2, so the one step taken on success fills the bar halfway.
        loginProgress = 0;
        setProgress(loginProgress);
        progressLogin.setMax(maxProgress);
    }

    private void attemptLogin() {
        initProgress(2);
        flipToState(DISPLAY_PROGRESS_BAR);
        // The attempted email is saved before the request is sent. The last-login email is saved
        // only in onLoginSuccess, from this same stored value.
        mLastLoginEmail = mEditTextEmail.getText().toString();
        UserController.getInstance().setLastAttemptLoginUserEmail(getActivity(), mLastLoginEmail);
        // The fields are read again for the login call. The callbacks go to mLoginListener, which
        // is created when the fragment is constructed.
        UserController.getInstance().login(mEditTextEmail.getText().toString(),
                mEditTextPassword.getText().toString(),
                getActivity(),
                mLoginListener);
        // Hide online keyboard
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both fields are released from the keyboard because either one may hold focus. If the
        // service is null, this step is skipped.
        if(imm != null) {
            imm.hideSoftInputFromWindow(mEditTextEmail.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEditTextPassword.getWindowToken(), 0);
        }
    }

    private UserController.LoginListener mLoginListener = new UserController.LoginListener() {
        @Override
        public void onLoginSuccess() {
            // Makes sure the progress bar is showing and advances it, for example from 0 to 1 of
            // 2. This happens before the host is told and the dialog closes.
            flipToState(DISPLAY_PROGRESS_BAR);
            setProgress(++loginProgress);

            // Save last login information
            UserController.getInstance().setLastLoginUserEmail(getActivity(), mLastLoginEmail);

            // The host is notified before dismiss is called, so it can act while the dialog is
            // still attached.
            mListener.onLoginSuccess();
            dismiss();
        }

        @Override
        public void onLoginFailed(String errorMessage) {
            // mListener is checked for null before the message is passed on. The dialog then
            // closes either way.
            if(mListener != null)
                mListener.onLoginError(errorMessage);
            dismiss();
        }

        @Override
        public void onComplete() {
            // onComplete also reports an error, using the generic login-failed string, and then
            // dismisses the dialog.
            if(mListener != null)
                mListener.onLoginError(mActivity.getResources().getString(R.string.fragment_login_login_failed));
            dismiss();
        }
    };

    private void flipToState(int state) {
        // Before onViewCreated the flipper is null, so the call does nothing. Otherwise the
        // displayed child changes only when a different one is showing.
        if(viewFlipperLogin == null)
            return;
        switch (state) {
            case DISPLAY_VIEW :
                if(viewFlipperLogin.getDisplayedChild() != DISPLAY_VIEW)
                    viewFlipperLogin.setDisplayedChild(DISPLAY_VIEW);
                break;
            case DISPLAY_PROGRESS_BAR :
                if(viewFlipperLogin.getDisplayedChild() != DISPLAY_PROGRESS_BAR)
                    viewFlipperLogin.setDisplayedChild(DISPLAY_PROGRESS_BAR);
                break;
        }
    }

    /**
     * Relies on progressLogin, which is assigned in onViewCreated, so it must not run before the
     * view exists.
     */
    public void setProgress(int progress) {
        progressLogin.setProgress(progress);
    }
}
