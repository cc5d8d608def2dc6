/*
 * Shows the outcome of a check-out. onCreateView inflates the layout, applies the "my50" styling
 * and adds a CheckOutHeadlessFragment child under a fixed tag if none exists. onResume then calls
 * checkOut, which attaches checkOutCallback to that child under its lock and runs its current
 * state, or delivers a SessionTimeoutException when the child's checkSession returns false. On
 * success, checkOutCallback fills the location, date, time, fare and route views; on failure it
 * shows an ErrorDialog chosen by exception type. Dialog buttons either finish the activity or, for
 * network errors, reset the child and retry.
 */
package com.belbebex.preauth.user;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.belbebex.common.AnimationFactory;
import com.belbebex.common.Callback;
import com.belbebex.common.DialogFragmentContainer;
import com.belbebex.common.EmptyLogger;
import com.belbebex.common.LogLogger;
import com.belbebex.common.Logger;
import com.belbebex.common.beaconmanagerhelper.BeaconTransmitterStartupException;
import com.belbebex.common.exceptions.HttpException;
import com.belbebex.common.models.HttpError;
import com.belbebex.common.utils.AppUtils;
import com.belbebex.preauth.user.models.CheckOutRequestResponse;
import com.belbebex.preauth.user.models.CompactRequestResponse;
import com.belbebex.preauth.user.models.TerminalInfo;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements ErrorDialog.OnClickListener so that each child ErrorDialog reports its button presses
 * back here, keyed by dialog id.
 */
public class CheckOutFragment extends Fragment implements ErrorDialog.OnClickListener {

    public static final String TAG = "CheckOutFragment";
    /**
     * Read when an instance is constructed; onCreateView also copies it to
     * CheckOutHeadlessFragment.setDebugEnabled before the child is first created.
     */
    public static volatile boolean loggingEnabled;
    public Group contentGroup;
    public TextView messageView;
    public TextView dateView;
    public TextView timeView;
    public TextView fareView;
    public TextView routeView;
    public View rootView;
    public Group loadingGroup;
    public final Logger logger = loggingEnabled ? new LogLogger() : new EmptyLogger();
    /**
     * Tracks the ErrorDialogs shown by checkOutCallback so that onPause can dismiss all of them at
     * once.
     */
    public final DialogFragmentContainer dialogContainer = new DialogFragmentContainer();
    /**
     * Kept as a field because checkOut hands the child only a WeakReference to it; a callback
     * created inside checkOut could be collected before the result arrives.
     */
    public final Callback<CheckOutRequestResponse> checkOutCallback = new Callback<CheckOutRequestResponse>() {
        @Override
        public void onSuccess(CheckOutRequestResponse data) {
            logger.d(TAG, "onSuccess");
            // Skip UI work if the fragment can no longer be updated
            if (!AppUtils.canUpdateUi(CheckOutFragment.this)) {
                logger.d(TAG, "!AppUtils.canUpdateUi()");
                return;
            }

            String checkoutLocation = data.getCheckOutLocationName();
            Date date = new Date(data.getCheckOutTimestamp());

            // The loading indicator is hidden and the background switched before any text is set;
            // contentGroup becomes visible only after every field is filled.
            loadingGroup.setVisibility(View.GONE);
            rootView.setBackgroundColor(getResources().getColor(R.color.check_out_blue));

            // A null location name shows the generic greeting instead; a present name gets a
            // trailing newline.
            String messageText = null != checkoutLocation ? checkoutLocation + "\n" : getString(R.string.have_a_nice_day);
            messageView.setText(messageText);

            // Month names and the AM/PM marker always use English, whatever the device locale; "dd
            // MMM yyyy" gives a two-digit day, a three-letter month and a four-digit year,
            // upper-cased afterwards, and "hh:mm aaa" gives 12-hour time.
            Locale enUS = Locale.ENGLISH;
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", enUS);
            String dateText = formatter.format(date).toUpperCase();
            dateView.setText(dateText);

            formatter = new SimpleDateFormat("hh:mm aaa", enUS);
            String timeText = formatter.format(date);
            timeView.setText(timeText);

            // Only a non-null fare receives the " TCR" suffix; a null fare or either caught
            // exception leaves fareView showing whatever text it already had.
            try {
                String fareText = data.getFormattedFare();
                if (null != fareText) {
                    fareText += " TCR";
                    fareView.setText(fareText);
                }
            } catch (NullPointerException | NumberFormatException ex) {
                // fare is left unset
            }

            String routeText = data.getRouteNumber().toUpperCase();
            routeView.setText(routeText);

            contentGroup.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(Throwable e) {
            // Each exception type maps to its own dialog id, checked in order with the first match
            // winning; the id later selects the button behaviour in onPositiveClick and
            // onNegativeClick.
            logger.e(TAG, "error", e);
            // Skip UI work if the fragment can no longer be updated
            if (!AppUtils.canUpdateUi(CheckOutFragment.this)) {
                logger.d(TAG, "!AppUtils.canUpdateUi()");
                return;
            }
            String title = getString(R.string.check_out_failure);
            if (e instanceof HttpException) {
                // Return more specific error message
                String message;
                HttpException httpException = (HttpException) e;
                // Uses the server's message when the error body parses as HttpError JSON. A null
                // body makes fromJson return null, so the resulting NullPointerException is
                // caught, and any parse failure falls back to the HTTP message and code.
                try {
                    message = new Gson().fromJson(httpException.getErrorBody(), HttpError.class).getMessage();
                } catch (Exception exception) {
                    message = getString(R.string.http_code_and_message_as_content, httpException.getHttpMessage(), httpException.getHttpCode());
                }
                ErrorDialog errorDialog = ErrorDialog.newInstance("httpExceptionDialogId", title, message, null, getString(R.string.dismiss_dialog_button));
                // Not cancelable, so the only way out is a button, which finishes the activity for
                // this id.
                errorDialog.setCancelable(false);
                dialogContainer.show(errorDialog, ErrorDialog.class.getSimpleName(), false);
                errorDialog.showDialog(getChildFragmentManager(), ErrorDialog.class.getSimpleName());
            } else if (e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof ConnectException) {
                // Failure to connect to server either due to Internet or server down
                String message;
                message = getString(R.string.please_check_your_internet_connectivity);
                // The only dialog with a negative button: the dismiss label finishes the activity,
                // and the retry label resets the child and runs checkOut again.
                ErrorDialog errorDialog = ErrorDialog.newInstance("internetDownDialogId", getString(R.string.network_error), message, getString(R.string.dismiss_dialog_button), getString(R.string.retry_dialog_button));
                errorDialog.setCancelable(false);
                dialogContainer.show(errorDialog, ErrorDialog.class.getSimpleName(), false);
                errorDialog.showDialog(getChildFragmentManager(), ErrorDialog.class.getSimpleName());
            } else if (e instanceof BeaconTransmitterStartupException) {
                String message;
                message = e.getMessage();
                ErrorDialog errorDialog = ErrorDialog.newInstance("beaconTransmitterStartUpExceptionDialogId", title, message, null, getString(R.string.dismiss_dialog_button));
                errorDialog.setCancelable(false);
                dialogContainer.show(errorDialog, ErrorDialog.class.getSimpleName(), false);
                errorDialog.showDialog(getChildFragmentManager(), ErrorDialog.class.getSimpleName());
            } else if (e instanceof SessionTimeoutException){
                // Session expired; has to tap again to start new session
                String message;
                // The exception's own message is followed by the prompt to tap again.
                message = e.getMessage() + " " + getString(R.string.please_tap_again_to_start_new_session);
                ErrorDialog errorDialog = ErrorDialog.newInstance("sessionExpiredDialogId", getString(R.string.session_timeout), message, null, getString(R.string.dismiss_dialog_button));
                errorDialog.setCancelable(false);
                dialogContainer.show(errorDialog, ErrorDialog.class.getSimpleName(), false);
                errorDialog.showDialog(getChildFragmentManager(), ErrorDialog.class.getSimpleName());
            } else {
                // Internal error, ALWAYS dismissed
                String message;
                message = getString(R.string.oops_something_went_wrong_as_message);
                ErrorDialog errorDialog = ErrorDialog.newInstance("unexpectedExceptionDialogId", title, message, null, getString(R.string.dismiss_dialog_button));
                errorDialog.setCancelable(false);
                dialogContainer.show(errorDialog, ErrorDialog.class.getSimpleName(), false);
                errorDialog.showDialog(getChildFragmentManager(), ErrorDialog.class.getSimpleName());
            }
        }
    };

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void setLoggingEnabled(boolean value) {
        loggingEnabled = value;
    }

    /**
     * The timestamp is stored under the key "id" and forwarded unchanged to the headless child's
     * newInstance.
     */
    @NonNull
    public static CheckOutFragment newInstance(@NonNull String sandbox, @NonNull TerminalInfo terminalInfo, int flow, long timestamp) {
        Bundle bundle = new Bundle();
        bundle.putString("sandbox", sandbox);
        bundle.putParcelable("terminal_info", terminalInfo);
        bundle.putInt("flow", flow);
        bundle.putLong("id", timestamp);

        CheckOutFragment result = new CheckOutFragment();
        result.setArguments(bundle);
        return result;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void finalize() throws Throwable {
        super.finalize();
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        logger.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_check_out2, container, false);

        final CheckOutFragment fragment = CheckOutFragment.this;
        rootView = v.findViewById(R.id.root_view);
        loadingGroup = v.findViewById(R.id.group_loading);
        contentGroup = v.findViewById(R.id.group_content);
        TextView titleView = v.findViewById(R.id.tv_check_out_title);
        messageView = v.findViewById(R.id.tv_check_out_message);
        dateView = v.findViewById(R.id.tv_date);
        timeView = v.findViewById(R.id.tv_time);
        fareView = v.findViewById(R.id.tv_fare);
        routeView = v.findViewById(R.id.tv_route);

        ImageButton btnDismiss = v.findViewById(R.id.btn_dismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationFactory.createFadeInAnimation(250L));
                exit();
            }
        });
        Bundle bundle = fragment.getArguments();
        Objects.requireNonNull(bundle, "null == bundle");
        String sandbox = bundle.getString("sandbox", "http://checkin-server-uat.example:4384");
        // terminalInfo must be present, because the entry-point check below dereferences it.
        final TerminalInfo terminalInfo = bundle.getParcelable("terminal_info");
        int flow = bundle.getInt("flow", 0);
        long id = bundle.getLong("id", 0L);

        ImageView logoImageView = v.findViewById(R.id.iv_manjapay);
        // The "my50" entry point uses smaller title and message text, a single-line message and a
        // different logo; other entry points keep the layout defaults.
        if ("my50".equalsIgnoreCase(terminalInfo.getEntryPoint())) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.checkx3_view_title_fontsize));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.checkx3_view_message_fontsize));
            messageView.setLines(1);
            logoImageView.setImageResource(R.drawable.logo_pas_transit_mybas);
        }

        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        String headlessFragmentTag = "CheckOutHeadxFragment";
        // Looking the child up by tag first means the child that already exists is reused instead
        // of a second one being added, so its state and result carry over into the new view.
        CheckOutHeadlessFragment headlessFragment = (CheckOutHeadlessFragment) fragmentManager.findFragmentByTag(headlessFragmentTag);
        if (null == headlessFragment) {
            // Must set at least once
            logger.d(TAG, "null == headlessFragment");
            CheckOutHeadlessFragment.setDebugEnabled(loggingEnabled);
            headlessFragment = CheckOutHeadlessFragment.newInstance(sandbox, terminalInfo, flow, id);
            fragmentManager.beginTransaction().add(headlessFragment, headlessFragmentTag).commitNow();
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logger.d(TAG, "onDestroyView()");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dialogs are dismissed whenever the fragment pauses; onResume runs checkOut only when no
        // ErrorDialog is found under its tag.
        dialogContainer.dismissAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.d(TAG, "onResume()");
        // An ErrorDialog still attached means an error is awaiting a button press, so check-out is
        // not re-run. Otherwise every resume re-enters the child's state handling, with the
        // current callback attached.
        ErrorDialog dialog = (ErrorDialog) getChildFragmentManager().findFragmentByTag(ErrorDialog.class.getSimpleName());
        if (null == dialog) {
            logger.d(TAG, "null == dialog");
            checkOut();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStop() {
        super.onStop();
        logger.d(TAG, "onStop()");
    }

    /**
     * Requires the child that onCreateView added; without it, requireNonNull throws. Holding the
     * child's lock, it re-points the weak callback at this instance's checkOutCallback, so a later
     * result reaches the current fragment. It then either runs handleState with the child's
     * current state or stores and delivers a SessionTimeoutException carrying the start time and
     * the 60,000,000,000 ns (60 s) limit.
     */
    public final void checkOut() {
        logger.d(TAG, "checkOut()");
        CheckOutFragment fragment = CheckOutFragment.this;
        String headlessFragmentTag = "CheckOutHeadxFragment";
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        CheckOutHeadlessFragment headlessFragment = (CheckOutHeadlessFragment) fragmentManager.findFragmentByTag(headlessFragmentTag);
        Objects.requireNonNull(headlessFragment, "null == headlessFragment");
        Callback<CheckOutRequestResponse> callback = checkOutCallback;
        synchronized (headlessFragment.lock) {
            headlessFragment.logger.d("CheckOutHeadxFragment", "state = " + headlessFragment.state);
            headlessFragment.responseCallbackRef = new WeakReference<>(callback);
            if (headlessFragment.isWithinTimeLimit()) {
                headlessFragment.handleState(headlessFragment.state);
            } else {
                headlessFragment.logger.d("CheckOutHeadxFragment", "!checkSession()");
                headlessFragment.result = new CompactRequestResponse<>(new SessionTimeoutException(headlessFragment.startTimeNanos, 60000000000L));
                headlessFragment.notifyCallback();
            }
        }
    }

    /**
     * Finishes the hosting activity; when the fragment is detached, getActivity is null and
     * nothing happens.
     */
    public final void exit() {
        logger.d(TAG, "finish()");
        Activity activity = getActivity();
        if (null != activity) {
            logger.d(TAG, "null != activity");
            activity.finish();
        }
    }

    @Override
    public void onMessageClick(@NonNull String dialogId) {
        logger.d(TAG, "onNegativeButtonClick: " + dialogId);
    }

    @Override
    public void onNegativeClick(@NonNull String dialogId) {
        logger.d(TAG, "onNegativeButtonClick: " + dialogId);
        // Only the network dialog acts on a negative press, by finishing; other ids are ignored.
        switch (dialogId) {
            case "internetDownDialogId":
                exit();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPositiveClick(@NonNull String dialogId) {
        logger.d(TAG, "onPositiveButtonClick: " + dialogId);
        // Every positive button finishes the activity except the network dialog's retry, which
        // sets the child back to state 0 with no result before calling checkOut.
        switch(dialogId) {
            case "beaconTransmitterStartUpExceptionDialogId":
                exit();
                break;
            case "httpExceptionDialogId":
                exit();
                break;
            case "internetDownDialogId":
                // The reset happens under the child's own lock; if the child is missing, the reset
                // is skipped and checkOut then throws from its requireNonNull.
                CheckOutHeadlessFragment horFragment = (CheckOutHeadlessFragment) getChildFragmentManager().findFragmentByTag("CheckOutHeadxFragment");
                if (null != horFragment) {
                    synchronized (horFragment.lock) {
                        horFragment.state = 0;
                        horFragment.result = null;
                    }
                }
                checkOut();
                break;
            case "sessionExpiredDialogId":
                exit();
                break;
            case "unexpectedExceptionDialogId":
                exit();
                break;
            default:
                break;
        }
    }
}
