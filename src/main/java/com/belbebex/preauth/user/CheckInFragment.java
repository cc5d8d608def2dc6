/*
 * Runs a check-in screen and shows either a ticket view or a full-brightness QR code once a
 * check-in succeeds. Work is handed to a CheckInHeadlessFragment that is kept in the child
 * fragment manager under KEY_HEADLESS_FRAGMENT. startCheckIn registers checkInCallback with it
 * under its lock, and the results come back through onSuccess or onFailure. onSuccess fills in the
 * views and queues QR and user-info tasks on the headless executor. onFailure routes each failure
 * to an ErrorDialog whose id decides, in onPositiveClick or onNegativeClick, whether to retry or
 * finish the activity. onCreateView must run before startCheckIn, because it creates the headless
 * fragment that startCheckIn requires.
 */
package com.belbebex.preauth.user;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.belbebex.common.AnimationFactory;
import com.belbebex.common.Callback;
import com.belbebex.common.DialogFragmentContainer;
import com.belbebex.common.Disposable;
import com.belbebex.common.EmptyLogger;
import com.belbebex.common.LogLogger;
import com.belbebex.common.Logger;
import com.belbebex.common.beaconmanagerhelper.BeaconTransmitterStartupException;
import com.belbebex.common.exceptions.HttpException;
import com.belbebex.common.models.HttpError;
import com.belbebex.common.utils.AppUtils;
import com.belbebex.preauth.user.exceptions.TicketNotFoundException;
import com.belbebex.preauth.user.models.CheckInRequestResponse;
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
 * A {@link Fragment} subclass that manages check in.
 * Use the {@link #newInstance} factory method to
 * create an instance of this fragment.
 */
public class CheckInFragment extends Fragment implements ErrorDialog.OnClickListener {

    public static final String TAG = "CheckInFragment";

    private static final String KEY_BUNDLE_SANDBOX = "sandbox";
    private static final String KEY_BUNDLE_TERMINAL_INFO = "terminal_info";
    private static final String KEY_BUNDLE_FLOW = "flow";
    private static final String KEY_BUNDLE_OFFLINE_MODE_ENABLED = "offline_mode_enabled";

    /**
     * The lookup tag of the single headless fragment; onCreateView, startCheckIn, onStop and the
     * button handlers all find the fragment through it.
     */
    private static final String KEY_HEADLESS_FRAGMENT = "CheckInHeadxFragment";
    /**
     * Every error dialog uses this one tag, so onResume can tell whether any dialog is still
     * attached before it restarts check-in.
     */
    private static final String KEY_DIALOG_FRAGMENT_TAG = "ErrorDialog";

    /**
     * The dialog ids below come back in the click callbacks, and the switch statements there
     * choose between finishing and retrying based on them.
     */
    private static final String KEY_DIALOG_FRAGMENT_ID_HTTP_EXCEPTION = "httpExceptionDialogId";
    private static final String KEY_DIALOG_FRAGMENT_ID_INTERNET_DOWN = "internetDownDialogId";
    private static final String KEY_DIALOG_FRAGMENT_ID_SESSION_EXPIRED = "sessionExpiredDialogId";
    private static final String KEY_DIALOG_FRAGMENT_ID_BEACON_TRANSMITTER_STARTUP_EXCEPTION
            = "beaconTransmitterStartUpExceptionDialogId";
    private static final String KEY_DIALOG_FRAGMENT_ID_UNEXPECTED_EXCEPTION = "unexpectedExceptionDialogId";

    // Marks that no screen brightness has been saved.
    private static final float NO_SAVED_BRIGHTNESS = Integer.MIN_VALUE;

    /**
     * Read only when a fragment is constructed, because the logger field is chosen at that time;
     * setDebugMode must be called before instances are created to affect their logging.
     */
    public static volatile boolean debugMode;

    public final Logger logger = (debugMode) ? new LogLogger() : new EmptyLogger();

    public final DialogFragmentContainer dialogContainer = new DialogFragmentContainer();

    /**
     * Holds the window brightness captured before the QR view forced full brightness. Window
     * brightness lies in the -1 to 1 range, so the sentinel value can never match a real saved
     * setting.
     */
    public float savedBrightness = NO_SAVED_BRIGHTNESS;

    public View rootView;

    public Group loadingGroup;
    public Group contentGroup;
    public Group ticketGroup;
    public Group qrGroup;

    public TextView titleText;
    public TextView messageText;
    public TextView dateLabel;
    public TextView dateText;
    public TextView timeText;
    public TextView routeText;
    public TextView idText;
    public ImageView leftDot;
    public ImageView rightDot;

    public ImageView qrImage;
    /**
     * Set only when the layout with user info is inflated, and left null otherwise; nameText and
     * selfiePic are always null or non-null together.
     */
    @Nullable
    public TextView nameText;
    @Nullable
    public ImageView selfiePic;

    /**
     * Read from the arguments in onCreateView; it selects the offline colours and text in
     * onSuccess and is also passed to the headless fragment.
     */
    public boolean offlineModeEnabled;

    /**
     * Registered with the headless fragment through a weak reference in startCheckIn, and this
     * field keeps it strongly reachable for as long as the fragment lives.
     */
    public final Callback<CheckInRequestResponse> checkInCallback = new Callback<CheckInRequestResponse>() {
        @Override
        public void onSuccess(@NonNull CheckInRequestResponse response) {
            logger.d(TAG, "onSuccess");
            // The double negation equals a plain canUpdateUi check; all view work is skipped when
            // the fragment can no longer update its UI.
            if (!!AppUtils.canUpdateUi(CheckInFragment.this)) {
                // Keeps only the last four digits of the response id, padded with zeros, so
                // 1234567 shows as "4567" and 10042 shows as "0042".
                final String id = String.format("%04d", (response.getId() % 10000L));
                final Date date = new Date(response.getCheckInTimestamp());
                loadingGroup.setVisibility(View.GONE);

                if (offlineModeEnabled) {
                    rootView.setBackgroundColor(getResources().getColor(R.color.check_in_offline));
                    messageText.setText(getString(R.string.offline_ticket));

                    // mutate gives this view its own copy of the drawable state, so tinting the
                    // dots does not recolour other users of the same drawable resource.
                    Drawable bgLeftDot = leftDot.getBackground().mutate();
                    tintOfflineDrawable(bgLeftDot);

                    Drawable bgRightDot = rightDot.getBackground().mutate();
                    tintOfflineDrawable(bgRightDot);

                    // Offline responses show a placeholder instead of the route from the response.
                    routeText.setText("--");
                } else {
                    rootView.setBackgroundColor(getResources().getColor(R.color.check_in_green));
                    messageText.setText(getString(R.string.welcome_on_board));
                    routeText.setText(response.getRouteNumber().toUpperCase());
                }

                dateText.setText(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date).toUpperCase());
                timeText.setText(new SimpleDateFormat("hh:mm aaa", Locale.ENGLISH).format(date));
                idText.setText(id);
                contentGroup.setVisibility(View.VISIBLE);

                // Calculate the maximum possible width and height.
                int size;
                // The QR side is the smaller of a vertical span ending at the route text's bottom
                // and a measured label width. For example, with routeText bottom 900, dateLabel
                // top 400 and dateLabel width 420, the span is 500 and the size is 420.
                if (null == selfiePic) {
                    size = Math.min((routeText.getBottom() - dateLabel.getTop()),
                            dateLabel.getMeasuredWidth());
                } else {
                    // The selfie layout also set nameText, so the non-null selfiePic guarantees
                    // nameText is non-null here.
                    size = Math.min((routeText.getBottom() - selfiePic.getTop()),
                            nameText.getMeasuredWidth());
                }
                logger.d(TAG, "QR Code size(px) = " + size + "x" + size + ".");

                final FragmentManager fm = getChildFragmentManager();
                final CheckInHeadlessFragment headlessFragment = (CheckInHeadlessFragment)
                        fm.findFragmentByTag(KEY_HEADLESS_FRAGMENT);
                // Without the headless fragment no QR code or user info is generated, and the
                // views stay as set above.
                if (null != headlessFragment) {
                    if (headlessFragment.checkInManager.hasUserInfo()) {
                        final CheckInInfoCallback checkInInfoCallback = new CheckInInfoCallback(CheckInFragment.this);
                        headlessFragment.executor.execute(new CheckInInfoLoadTask(headlessFragment,
                                checkInInfoCallback));
                    }

                    final QrBitmapCallback qrBitmapCallback = new QrBitmapCallback(CheckInFragment.this);
                    headlessFragment.executor.execute(new QrCodeGenerationTask(headlessFragment,
                            size, size, qrBitmapCallback));

                    // The headless fragment's active flag remembers which view was shown last, so
                    // a recreated view comes back to the QR code or the ticket as it was.
                    if (!!headlessFragment.getActive()) {
                        showQrCodeView(CheckInFragment.this);
                    } else {
                        ticketGroup.setVisibility(View.VISIBLE);
                        qrGroup.setVisibility(View.GONE);

                        // Leaving the QR view puts back any brightness that showQrCodeView had
                        // overridden.
                        restoreBrightness();
                    }
                }
            } else {
                logger.d(TAG, "!AppUtils.canUpdateUi()");
            }
        }

        @Override
        public void onFailure(@NonNull Throwable t) {
            logger.e(TAG, "error", t);
            if (!!AppUtils.canUpdateUi(CheckInFragment.this)) {
                final CheckInFragment fragment = CheckInFragment.this;

                // HTTP errors first try to read a message from the JSON error body. Any exception,
                // including a null result from an empty body, falls back to a message built from
                // the HTTP message and code.
                if (t instanceof HttpException) {
                    final HttpException httpException = (HttpException) t;

                    String message;
                    try {
                        final HttpError error = new Gson().fromJson(httpException.getErrorBody(),
                                HttpError.class);
                        message = error.getMessage();
                    } catch (Exception ex) {
                        message = fragment.getString(R.string.http_code_and_message_as_content,
                                httpException.getHttpMessage(), httpException.getCode());
                    }

                    final ErrorDialog errorDialog = ErrorDialog.newInstance(
                            KEY_DIALOG_FRAGMENT_ID_HTTP_EXCEPTION,
                            fragment.getString(R.string.check_in_failure), message,
                            null, fragment.getString(R.string.dismiss_dialog_button));
                    // Non-cancelable dialogs force a button press, so every path ends in
                    // onPositiveClick or onNegativeClick.
                    errorDialog.setCancelable(false);
                    // The dialog is registered with dialogContainer before it is shown, so onPause
                    // can dismiss all tracked dialogs.
                    dialogContainer.show(errorDialog, KEY_DIALOG_FRAGMENT_TAG,
                            false);
                    errorDialog.show(fragment.getChildFragmentManager(),
                            KEY_DIALOG_FRAGMENT_TAG);
                } else if ((t instanceof SocketTimeoutException)
                        || (t instanceof UnknownHostException)
                        || (t instanceof ConnectException)) {
                    fragment.showNetworkError();
                } else if (t instanceof BeaconTransmitterStartupException) {
                    final BeaconTransmitterStartupException e = (BeaconTransmitterStartupException) t;

                    final ErrorDialog dialog = ErrorDialog.newInstance(
                            KEY_DIALOG_FRAGMENT_ID_BEACON_TRANSMITTER_STARTUP_EXCEPTION,
                            fragment.getString(R.string.check_in_failure), e.getMessage(),
                            null, fragment.getString(R.string.dismiss_dialog_button));
                    dialog.setCancelable(false);

                    dialogContainer.show(dialog, KEY_DIALOG_FRAGMENT_TAG, false);
                    dialog.show(fragment.getChildFragmentManager(), KEY_DIALOG_FRAGMENT_TAG);
                } else if (t instanceof SessionTimeoutException) {
                    final SessionTimeoutException e = (SessionTimeoutException) t;

                    final ErrorDialog errorDialog = ErrorDialog.newInstance(
                            KEY_DIALOG_FRAGMENT_ID_SESSION_EXPIRED,
                            fragment.getString(R.string.session_timeout),
                            e.getMessage() + " " + fragment.getString(
                                    R.string.please_tap_again_to_start_new_session),
                            null, fragment.getString(R.string.dismiss_dialog_button));
                    errorDialog.setCancelable(false);
                    dialogContainer.show(errorDialog, KEY_DIALOG_FRAGMENT_TAG,
                            false);
                    errorDialog.show(fragment.getChildFragmentManager(), KEY_DIALOG_FRAGMENT_TAG);
                } else if (t instanceof TicketNotFoundException) {
                    fragment.showNetworkError();
                } else {
                    final ErrorDialog errorDialog = ErrorDialog.newInstance(
                            KEY_DIALOG_FRAGMENT_ID_UNEXPECTED_EXCEPTION,
                            fragment.getString(R.string.check_in_failure),
                            fragment.getString(R.string.oops_something_went_wrong_as_message), null,
                            fragment.getString(R.string.dismiss_dialog_button));
                    errorDialog.setCancelable(false);
                    dialogContainer.show(errorDialog, KEY_DIALOG_FRAGMENT_TAG, false);
                    errorDialog.show(fragment.getChildFragmentManager(), KEY_DIALOG_FRAGMENT_TAG);
                }
            } else {
                logger.d(TAG, "!AppUtils.canUpdateUi()");
            }
        }
    };

    /**
     * Static, and it takes the fragment explicitly so the success callback and the button listener
     * share it. It records the current window brightness in savedBrightness before forcing full
     * brightness, which lets restoreBrightness undo the change later.
     */
    public static void showQrCodeView(@NonNull final CheckInFragment fragment) {
        fragment.ticketGroup.setVisibility(View.INVISIBLE);
        fragment.qrGroup.setVisibility(View.VISIBLE);

        final Window window = fragment.requireActivity().getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        fragment.savedBrightness = layoutParams.screenBrightness;
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        window.setAttributes(layoutParams);
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    // Use this factory method to create a new instance of
    // this fragment using the provided parameters.
    @NonNull
    public static CheckInFragment newInstance(@NonNull final String sandbox,
                                              @NonNull final TerminalInfo terminalInfo,
                                              final int flow) {
        // Delegates with offline mode turned off.
        return newInstanceWithOffline(sandbox, terminalInfo, flow, false);
    }


    public static void setDebugMode(final boolean debugMode) {
        CheckInFragment.debugMode = debugMode;
    }

    /**
     * Requires the headless fragment that onCreateView adds, and throws NullPointerException if it
     * is absent. Under the headless lock it registers the callback and then either continues from
     * the current state or, when checkSession fails, stores a SessionTimeoutException as the
     * result and delivers it.
     */
    public final void startCheckIn() {
        logger.d(TAG, "checkIn()");

        final CheckInHeadlessFragment headlessFragment
                = (CheckInHeadlessFragment) getChildFragmentManager().findFragmentByTag(KEY_HEADLESS_FRAGMENT);
        Objects.requireNonNull(headlessFragment, "null == headlessFragment");

        final Callback<CheckInRequestResponse> callback = this.checkInCallback;
        // The callback swap and the state read happen under the same lock that onStop uses, so a
        // stop cannot interleave with a restart.
        synchronized (headlessFragment.lock) {
            headlessFragment.logger.d("CheckInHeadxFragment", "state = " + headlessFragment.state);
            // Held weakly so the headless fragment does not keep this fragment and its views
            // reachable.
            headlessFragment.responseCallbackReference = new WeakReference<>(callback);
            if (headlessFragment.checkSession()) {
                headlessFragment.handleState(headlessFragment.state);
            } else {
                headlessFragment.logger.d("CheckInHeadxFragment", "!checkSession()");
                headlessFragment.result = new CompactRequestResponse<>(
                        new SessionTimeoutException(headlessFragment.startTimeNanos, 60000000000L));
                headlessFragment.deliverResult();
            }
        }
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    public final void finishActivity() {
        logger.d(TAG, "finish()");

        final Activity activity = getActivity();
        if (null != activity) {
            logger.d(TAG, "null != activity");

            activity.finish();
        }
    }

    /**
     * Paints the offline colour onto the three drawable types it recognises; any other drawable is
     * left unchanged.
     */
    public void tintOfflineDrawable(Drawable drawable) {
        if (drawable instanceof ShapeDrawable) {
            final ShapeDrawable shapeDrawable = (ShapeDrawable) drawable;
            shapeDrawable.getPaint().setColor(ContextCompat.getColor(
                    requireContext(), R.color.check_in_offline));
        } else if (drawable instanceof GradientDrawable) {
            final GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(ContextCompat.getColor(
                    requireContext(), R.color.check_in_offline));
        } else if (drawable instanceof ColorDrawable) {
            final ColorDrawable colorDrawable = (ColorDrawable) drawable;
            colorDrawable.setColor(ContextCompat.getColor(
                    requireContext(), R.color.check_in_offline));
        }
    }

    @Override
    public void onMessageClick(@NonNull String dialogId) {
        logger.d(TAG, "onNegativeButtonClick: " + dialogId);
    }

    /**
     * Called when the negative button of an {@link ErrorDialog} is clicked.
     *
     * @param dialogId the id of the clicked dialog.
     */
    @Override
    public void onNegativeClick(@NonNull String dialogId) {
        logger.d(TAG, "onNegativeButtonClick: " + dialogId);

        // Only the network dialog's negative button, Dismiss, closes the screen; negative clicks
        // on other dialogs are only logged.
        switch (dialogId) {
            case KEY_DIALOG_FRAGMENT_ID_INTERNET_DOWN:
                finishActivity();

                break;
            default:
                break;
        }
    }

    /**
     * Called when the positive button of an {@link ErrorDialog} is clicked.
     *
     * @param dialogId the id of the clicked dialog.
     */
    @Override
    public void onPositiveClick(@NonNull String dialogId) {
        logger.d(TAG, "onPositiveButtonClick: " + dialogId);

        switch (dialogId) {
            case KEY_DIALOG_FRAGMENT_ID_BEACON_TRANSMITTER_STARTUP_EXCEPTION:
                finishActivity();

                break;
            case KEY_DIALOG_FRAGMENT_ID_HTTP_EXCEPTION:
                finishActivity();

                break;
            // Retry clears the headless fragment's state before starting again, so the new attempt
            // does not reuse the failed result.
            case KEY_DIALOG_FRAGMENT_ID_INTERNET_DOWN:
                final CheckInHeadlessFragment headlessFragment
                        = (CheckInHeadlessFragment) getChildFragmentManager().findFragmentByTag(
                        KEY_HEADLESS_FRAGMENT);
                if (null != headlessFragment) {
                    headlessFragment.clear();
                }

                // Runs even when no headless fragment is found, and startCheckIn then throws.
                startCheckIn();

                break;
            case KEY_DIALOG_FRAGMENT_ID_SESSION_EXPIRED:
                finishActivity();

                break;
            case KEY_DIALOG_FRAGMENT_ID_UNEXPECTED_EXCEPTION:
                finishActivity();

                break;
        }
    }

    /**
     * The fourth argument becomes the negative Dismiss button and the fifth the positive Retry
     * button, matching the internet-down cases in onNegativeClick and onPositiveClick.
     */
    public final void showNetworkError() {
        final ErrorDialog errorDialog = ErrorDialog.newInstance(
                KEY_DIALOG_FRAGMENT_ID_INTERNET_DOWN,
                getString(R.string.network_error), getString(R.string.please_check_your_internet_connectivity),
                getString(R.string.dismiss_dialog_button), getString(R.string.retry_dialog_button));
        errorDialog.setCancelable(false);
        dialogContainer.show(errorDialog, KEY_DIALOG_FRAGMENT_TAG, false);
        errorDialog.show(getChildFragmentManager(), KEY_DIALOG_FRAGMENT_TAG);
    }

    /**
     * Acts only when a brightness was saved, then clears the saved value, so repeated calls do
     * nothing; this makes it safe to call from onStop and from the ticket paths.
     */
    public final void restoreBrightness() {
        if (NO_SAVED_BRIGHTNESS != savedBrightness) {
            final Window window = requireActivity().getWindow();
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.screenBrightness = savedBrightness;
            window.setAttributes(layoutParams);

            savedBrightness = NO_SAVED_BRIGHTNESS;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        logger.d(TAG, "onCreateView");

        // Extract params from the bundle.
        final Bundle bundle = getArguments();
        // The arguments must come from the factory methods; a missing bundle or TerminalInfo
        // throws at once.
        Objects.requireNonNull(bundle, "null == bundle");
        final String sandbox = bundle.getString(KEY_BUNDLE_SANDBOX,
                "http://checkin-server-uat.example:4384");
        final TerminalInfo terminalInfo = bundle.getParcelable(KEY_BUNDLE_TERMINAL_INFO);
        Objects.requireNonNull(terminalInfo, "null == terminalInfo");
        // Missing optional arguments fall back to flow 1 and offline mode off.
        final int flow = bundle.getInt(KEY_BUNDLE_FLOW, 1);
        offlineModeEnabled = bundle.getBoolean(KEY_BUNDLE_OFFLINE_MODE_ENABLED, false);


        // We only want to have one instance of the CheckInHeadlessFragment.
        final FragmentManager fm = getChildFragmentManager();
        CheckInHeadlessFragment headlessFragment;
        headlessFragment = (CheckInHeadlessFragment) fm.findFragmentByTag(KEY_HEADLESS_FRAGMENT);
        // A headless fragment that is already registered is reused, so work it holds survives
        // recreation of this fragment's view. A new one is created only when none is found under
        // the tag.
        if (null == headlessFragment) {
            logger.d(TAG, "null == headlessFragment");

            // Logging is set before newInstance so that the new headless fragment follows
            // debugMode.
            CheckInHeadlessFragment.setLoggingEnabled(debugMode);
            headlessFragment = CheckInHeadlessFragment.newInstance(sandbox, terminalInfo, flow, this.offlineModeEnabled);
            fm.beginTransaction().add(headlessFragment, KEY_HEADLESS_FRAGMENT).commitNow();
        }

        final View view;
        // The choice of layout depends on user info, and so does whether nameText and selfiePic
        // are set, which the QR size branch in onSuccess relies on.
        if (headlessFragment.checkInManager.hasUserInfo()) {
            view = inflater.inflate(R.layout.fragment_check_in3, container, false);

            nameText = view.findViewById(R.id.tv_name);
            selfiePic = view.findViewById(R.id.iv_user_selfie_pic);
            // Clips the selfie image to its view outline, for example a rounded background shape.
            selfiePic.setClipToOutline(true);
        } else {
            view = inflater.inflate(R.layout.fragment_check_in2, container, false);
        }
        rootView = view.findViewById(R.id.root_view);

        loadingGroup = view.findViewById(R.id.group_loading);
        contentGroup = view.findViewById(R.id.group_content);
        ticketGroup = view.findViewById(R.id.group_content_ticket);
        qrGroup = view.findViewById(R.id.group_content_qr_code);
        titleText = view.findViewById(R.id.tv_check_in_title);
        messageText = view.findViewById(R.id.tv_check_in_message);
        dateLabel = view.findViewById(R.id.tv_date_label);
        dateText = view.findViewById(R.id.tv_date);
        timeText = view.findViewById(R.id.tv_time);
        idText = view.findViewById(R.id.tv_id);
        routeText = view.findViewById(R.id.tv_route);
        leftDot = view.findViewById(R.id.iv_left_dot);
        rightDot = view.findViewById(R.id.iv_right_dot);

        qrImage = view.findViewById(R.id.iv_check_in_qr_code);

        // Set view listeners here.
        final ImageButton dismissButton = view.findViewById(R.id.btn_dismiss);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add simple animation.
                v.startAnimation(AnimationFactory.createFadeInAnimation(250L));

                finishActivity();
            }
        });

        final Button okButton = view.findViewById(R.id.btn_show_qr_code);
        okButton.setAllCaps(false);
        // Starts hidden, but its listener still marks the headless fragment active and shows the
        // QR view if the button is made visible.
        okButton.setVisibility(View.GONE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CheckInHeadlessFragment headlessFragment = (CheckInHeadlessFragment)
                        getChildFragmentManager().findFragmentByTag(KEY_HEADLESS_FRAGMENT);
                if (null != headlessFragment) {
                    headlessFragment.setActive(true);
                }

                showQrCodeView(CheckInFragment.this);
            }
        });

        final Button showTicketButton = view.findViewById(R.id.btn_show_ticket);
        showTicketButton.setAllCaps(false);
        // Switches back to the ticket view, records the choice in the headless fragment, and
        // restores the saved brightness.
        showTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CheckInHeadlessFragment headlessFragment = (CheckInHeadlessFragment)
                        getChildFragmentManager().findFragmentByTag(KEY_HEADLESS_FRAGMENT);
                if (null != headlessFragment) {
                    headlessFragment.setActive(false);
                }

                ticketGroup.setVisibility(View.VISIBLE);
                qrGroup.setVisibility(View.GONE);

                restoreBrightness();
            }
        });

        final ImageView logo = view.findViewById(R.id.iv_manjapay);
        // A matching entry point, compared without regard to case, gets larger title and message
        // text, a single-line message and a different logo.
        if ("my50".equalsIgnoreCase(terminalInfo.getEntryPoint())) {
            float textSize = getResources().getDimension(R.dimen.checkx3_view_title_fontsize);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            textSize = getResources().getDimension(R.dimen.checkx3_view_message_fontsize);
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            messageText.setLines(1);
            logo.setImageResource(R.drawable.logo_pas_transit_mybas);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        logger.d(TAG, "onDestroyView()");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes every dialog registered through dialogContainer when the fragment leaves the
        // foreground.
        dialogContainer.dismissAll();
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.d(TAG, "onResume()");

        // A dialog still attached under the shared tag means a failure is waiting for a decision,
        // so check-in is not restarted until the user picks a button.
        final ErrorDialog dialog = (ErrorDialog) getChildFragmentManager().findFragmentByTag(
                KEY_DIALOG_FRAGMENT_TAG);
        if (null == dialog) {
            logger.d(TAG, "null == dialog");

            startCheckIn();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        logger.d(TAG, "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();

        logger.d(TAG, "onStop()");

        final Activity activity = getActivity();
        // Check-in is stopped unless the activity is only changing configuration; on rotation the
        // work keeps running so the recreated fragment can receive its result.
        if (null == activity || !activity.isChangingConfigurations()) {
            final CheckInHeadlessFragment headlessFragment
                    = (CheckInHeadlessFragment) getChildFragmentManager().findFragmentByTag(KEY_HEADLESS_FRAGMENT);
            Objects.requireNonNull(headlessFragment, "null == headlessFragment");

            synchronized (headlessFragment.lock) {
                headlessFragment.logger.d("CheckInHeadxFragment", "stopCheckIn");
                // Set together with the task cancellation under the lock that startCheckIn also
                // takes.
                headlessFragment.cancelled = true;
                final Disposable checkInManager = headlessFragment.checkInManager;
                // Cancels the running task only when the manager exists and has not been disposed.
                if (null != checkInManager && !checkInManager.isDisposed()) {
                    ((AbstractCheckInManager) headlessFragment.checkInManager).checkInable.cancel();
                }
            }
        }

        // Runs on every stop, including configuration changes, so the screen never stays at forced
        // full brightness after the fragment is hidden.
        restoreBrightness();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param sandbox          A {@link String} value which specifies the server to use.
     * @param terminalInfo     An instance of {@link TerminalInfo}.
     * @param flow             An integer value which specifies the check in flow.
     * @param offlineModeEnabled true to enable offline mode, false otherwise.
     * @return A new instance of fragment CheckInFragment.
     */
    @NonNull
    public static CheckInFragment newInstanceWithOffline(@NonNull final String sandbox,
                                                         @NonNull final TerminalInfo terminalInfo,
                                                         final int flow,
                                                         boolean offlineModeEnabled) {
        // Stores every parameter in the arguments bundle under the keys that onCreateView reads,
        // so the values are there again whenever the fragment is recreated from saved state.
        final CheckInFragment fragment = new CheckInFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_BUNDLE_SANDBOX, sandbox);
        args.putParcelable(KEY_BUNDLE_TERMINAL_INFO, terminalInfo);
        args.putInt(KEY_BUNDLE_FLOW, flow);
        args.putBoolean(KEY_BUNDLE_OFFLINE_MODE_ENABLED, offlineModeEnabled);
        fragment.setArguments(args);

        return fragment;
    }
}
