/*
 * Decides, when this screen comes up, whether the user at a terminal should check in or check out,
 * and moves on to the matching fragment or to an error dialog. On first view creation it adds a
 * CheckStateHeadlessFragment. Every resume then calls checkState, which hands this fragment's
 * callback to that headless fragment under its lock and has it process its current state or report
 * an expired session. Success replaces the main container with CheckInFragment or
 * CheckOutFragment. Failure maps each exception type to a permission request or an ErrorDialog,
 * whose buttons retry, open a system screen or finish the activity. The flags inRequest,
 * inSettings and waitingBluetoothOn hold checkState back while the user is away, and results from
 * those screens are parked and acted on in the next onResume.
 */
package com.belbebex.preauth.user;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.belbebex.common.BluetoothLowEnergyFeature;
import com.belbebex.common.Callback;
import com.belbebex.common.DialogFragmentContainer;
import com.belbebex.common.EmptyLogger;
import com.belbebex.common.Feature;
import com.belbebex.common.LocationFeature;
import com.belbebex.common.LogLogger;
import com.belbebex.common.Logger;
import com.belbebex.common.exceptions.AvailabilityException;
import com.belbebex.common.exceptions.FeatureNotAvailableException;
import com.belbebex.common.exceptions.FeatureOffException;
import com.belbebex.common.exceptions.HttpException;
import com.belbebex.common.exceptions.InsufficientApiLevelException;
import com.belbebex.common.exceptions.InsufficientPermissionException;
import com.belbebex.common.models.ActivityResult;
import com.belbebex.common.models.HttpError;
import com.belbebex.common.models.RequestPermissionResult;
import com.belbebex.common.utils.AppUtils;
import com.belbebex.preauth.user.models.CheckStateResponse;
import com.belbebex.preauth.user.models.CompactRequestResponse;
import com.belbebex.preauth.user.models.NoCredentialErrorBody;
import com.belbebex.preauth.user.models.TerminalInfo;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CheckStateFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CheckStateFragment extends Fragment implements ErrorDialog.OnClickListener {
    /**
     * Log tag passed to every message written through logger.
     */
    public final static String TAG = CheckStateFragment.class.getSimpleName();

    /**
     * Enable debug mode.
     *
     * @param enabled the enabled
     */
    public static void setDebugEnabled(boolean enabled) {
        // Only affects fragments constructed after the call, because logger is picked once per
        // instance; the value is also passed on to the headless, check-in and check-out fragments
        // when they are created.
        CheckStateFragment.debugEnabled = enabled;
    }

    /**
     * Is debug mode enabled boolean.
     *
     * @return the boolean
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Process-wide switch shared by all instances; volatile so a value set on another thread is
     * seen when the next instance is built.
     */
    public static volatile boolean debugEnabled = false;

    /**
     * Chosen once from debugEnabled when the instance is constructed, so toggling the switch later
     * leaves this instance's logging unchanged.
     */
    public final Logger logger = debugEnabled ? new LogLogger() : new EmptyLogger();

    /**
     * Dialog container to preserve error dialog during lifecycle.
     */
    public final DialogFragmentContainer dialogContainer = new DialogFragmentContainer();
    /**
     * Raised when the Bluetooth enable prompt is launched and cleared in onResume once that
     * prompt's result arrives; while true, checkState returns without doing anything. Saved and
     * restored with the instance state.
     */
    public volatile boolean waitingBluetoothOn;
    /**
     * True from the launch of a settings screen (request code 2 or 3) until onActivityResult
     * receives that code; blocks checkState in the meantime.
     */
    public boolean inSettings;
    /**
     * True while the runtime permission request with code 1 is pending; raised in
     * handleCheckStateFailure and lowered in onRequestPermissionsResult.
     */
    public volatile boolean inRequest;
    /**
     * Outcome of a settings or Bluetooth screen, parked by onActivityResult and consumed exactly
     * once, then nulled, by onResume.
     */
    public ActivityResult activityResult;
    /**
     * Permission outcome parked by onRequestPermissionsResult; onResume only reads it when
     * activityResult is null, because it checks activityResult first.
     */
    public RequestPermissionResult requestPermissionResult;
    /**
     * Both values are read from the arguments in onCreateView and forwarded unchanged to the
     * headless fragment and to the next check-in or check-out fragment.
     */
    public String sandbox;
    public TerminalInfo terminalInfo;
    /**
     * The single callback instance that checkState gives to the headless fragment as a weak
     * reference; this field keeps it reachable for as long as the fragment itself is. Both methods
     * drop the result when AppUtils.canUpdateUi reports that the fragment may no longer touch its
     * UI.
     */
    public final Callback<CheckStateResponse> callback = new Callback<CheckStateResponse>() {
        @Override
        public void onFailure(Throwable throwable) {
            logger.d(TAG, "onFailure");

            if (!AppUtils.canUpdateUi(CheckStateFragment.this)) {
                // No need to update UI.
                logger.d(TAG, "!AppUtils.canUpdateUi()");
                return;
            }

            // Reached only when the UI may be updated, since every failure branch shows a dialog,
            // requests permissions or swaps fragments.
            handleCheckStateFailure(throwable);
        }

        @Override
        public void onSuccess(CheckStateResponse response) {
            if (!AppUtils.canUpdateUi(CheckStateFragment.this)) {
                // No need to swap fragment.
                logger.d(TAG, "!AppUtils.canUpdateUi()");
                return;
            }

            handleCheckStateSuccess(response);
        }
    };

    public CheckStateFragment() {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, @NonNull Intent intent) {
                logger.d(TAG, "onReceive()");

                // If it is confirmed that bluetooth is on.
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()) &&
                        BluetoothAdapter.STATE_ON ==
                                intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) &&
                        waitingBluetoothOn) {
                    waitingBluetoothOn = false;

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            checkState();
                        }
                    });
                }
            }
        };
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param sandbox      the sandbox
     * @param terminalInfo the terminal info
     * @return A new instance of fragment CheckStateFragment.
     */
    @NonNull
    public static CheckStateFragment newInstance(@NonNull String sandbox, @NonNull TerminalInfo terminalInfo) {
        // Arguments go through a Bundle so they survive fragment recreation; onCreateView reads
        // both keys back and throws if the terminal info is missing.
        CheckStateFragment fragment = new CheckStateFragment();
        Bundle args = new Bundle();
        args.putString("extra_sandbox", sandbox);
        args.putParcelable("extra_terminal_info", terminalInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Only records the outcome and leaves acting on it to onResume, which follows this callback.
     * Codes 2 and 3 lower inSettings here. Code 4 leaves waitingBluetoothOn raised, so checkState
     * stays blocked until onResume clears it. Any other code still cancels the headless request
     * but stores nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        logger.d(TAG, "onActivityResult");

        // Cancel headless request if the request is in progress in the activity
        // that is being resumed.
        cancelHeadlessRequest();

        switch (requestCode) {
            case 2: // Location settings.
            case 3: // Application details settings.
                // Lowering inSettings here is what lets the checkState call in the following
                // onResume go ahead.
                inSettings = false;
                activityResult = new ActivityResult(requestCode, resultCode);
                break;
            case 4: // Enable bluetooth.
                activityResult = new ActivityResult(requestCode, resultCode);
                break;
        }
    }

    /**
     * Reads the arguments, adjusts the layout for the my50 entry point and restores the gating
     * flags after recreation. It creates a headless fragment only when the lookup returns null, so
     * a recreated view keeps using the one found.
     */
    @Override
    @Nullable
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logger.d(TAG, "onCreateView()");

        View v = inflater.inflate(R.layout.fragment_check_state2, container, false);

        // Initialize UI.
        TextView title = v.findViewById(R.id.tv_check_state_title);
        TextView message = v.findViewById(R.id.tv_check_state_message);

        Bundle bundle = getArguments();
        // Fails fast with NullPointerException, because checkState and the result handlers rely
        // on sandbox and terminalInfo being set here.
        Objects.requireNonNull(bundle, "null == bundle");

        sandbox = bundle.getString("extra_sandbox");
        terminalInfo = bundle.getParcelable("extra_terminal_info");
        Objects.requireNonNull(terminalInfo, "null == terminalInfo");

        ImageView logo = v.findViewById(R.id.iv_manjapay);

        // Matched without regard to case, so "MY50" also selects the smaller title and message
        // sizes, the single message line and the alternate logo.
        if("my50".equalsIgnoreCase(terminalInfo.getEntryPoint())) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.checkx3_view_title_fontsize));
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.checkx3_view_message_fontsize));
            message.setLines(1);

            logo.setImageResource(R.drawable.logo_pas_transit_mybas);
        }

        // Restores the gating flags so that a pending permission prompt, settings visit or
        // Bluetooth wait still holds checkState back after recreation, and restores a parked
        // activity result for onResume.
        if (null != savedInstanceState) {
            inRequest = savedInstanceState.getBoolean("state_in_request");
            activityResult = savedInstanceState.getParcelable("state_activity_result");
            waitingBluetoothOn = savedInstanceState.getBoolean("state_waiting_bluetooth_on");
            inSettings = savedInstanceState.getBoolean("state_in_settings");
        }

        FragmentManager fm = getChildFragmentManager();

        // Retrieve the headless fragment, if any.
        CheckStateHeadlessFragment headlessFragment =
                (CheckStateHeadlessFragment) fm.findFragmentByTag("CheckStateHeadlessFragment");

        // If the Fragment is non-null, then it is currently being
        // retained across a configuration change.
        if (null == headlessFragment) {
            logger.d(TAG, "null == headlessFragment");

            // Passes this fragment's debug switch on before the headless fragment is created.
            CheckStateHeadlessFragment.setDebug(debugEnabled);

            headlessFragment = CheckStateHeadlessFragment.newInstance(terminalInfo, sandbox);
            fm.beginTransaction().add(headlessFragment, "CheckStateHeadlessFragment").commitNow();
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        logger.d(TAG, "onDestroyView()");
    }

    /**
     * ErrorDialogs are tracked in dialogContainer when shown, and all of them are dismissed as the
     * fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();

        logger.d(TAG, "onPause()");

        // Dismiss the tracked dialogs.
        dialogContainer.dismissAll();
    }

    /**
     * Permissions are only ever requested with code 1, so any other code is ignored. The outcome
     * is stored rather than acted on, and onResume inspects it after this callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        logger.d(TAG, "onRequestPermissionsResult");

        if (1 != requestCode)
            return;

        // Reset the flag indicating a permission request is in progress.
        inRequest = false;

        // Cancel headless request if the request is in progress in the activity
        // that is being resumed.
        cancelHeadlessRequest();

        requestPermissionResult = new RequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * The decision point after every return to this screen. If an ErrorDialog is already present,
     * nothing else runs and the user's button choice drives the next step. Otherwise a parked
     * activity result is handled first, then a parked permission result, and when neither exists a
     * fresh checkState runs.
     */
    @Override
    public void onResume() {
        super.onResume();

        logger.d(TAG, "onResume()");

        // If a dialog is being shown then wait for user action first.
        FragmentManager fm = getChildFragmentManager();
        ErrorDialog dialog = (ErrorDialog) fm.findFragmentByTag("ErrorDialog");
        if (null != dialog) {
            return;
        }
        logger.d(TAG, "null == dialog");

        if (null != activityResult) {
            int requestCode = activityResult.getRequestCode();
            activityResult.getResultCode();
            // Nulled before acting so the same result is handled only once, even if what follows
            // leads to another pause and resume.
            activityResult = null;

            switch (requestCode) {
                case 2: // Location settings.
                case 3: // Application details settings.
                    checkState();
                    break;
                case 4: // Enable bluetooth.
                    // Cleared whether or not the user enabled Bluetooth, so checkState runs and
                    // either succeeds or reports Bluetooth as off again.
                    waitingBluetoothOn = false;
                    checkState();
                    break;
            }
        } else if (null != requestPermissionResult) {
            requestPermissionResult.getRequestCode();
            String[] permissions = requestPermissionResult.getPermissions();
            int[] grantResults = requestPermissionResult.getGrantResults();
            requestPermissionResult = null;

            // Stops at the first denied permission and shows the settings dialog. For example,
            // permissions [A, B] with grants [GRANTED, DENIED] show the dialog when i is 1 and
            // skip checkState. The state check resumes only when every entry is granted or the
            // array is empty.
            for (int i = 0; i < permissions.length; i++) {
                if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        showPermissionNeverAskAgainDialog();
                    } else {
                        showPermissionNeverAskAgainDialog();
                    }
                    return;
                }
            }

            checkState();
        } else {
            logger.d(TAG, "null == activityResult");

            checkState();
        }
    }

    /**
     * Persists the gating flags and parked results so onCreateView can restore them when the
     * fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        logger.d(TAG, "onSaveInstanceState()");

        // Save the state of this fragment.
        outState.putBoolean("state_in_request", inRequest);
        outState.putParcelable("state_activity_result", activityResult);
        outState.putParcelable("state_request_permission_result", requestPermissionResult);
        outState.putBoolean("state_waiting_bluetooth_on", waitingBluetoothOn);
        outState.putBoolean("state_in_settings", inSettings);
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
    }

    /**
     * Tapping the message of the missing-authorization dialog closes the activity; messages of
     * other dialogs do nothing.
     */
    @Override
    public void onMessageClick(@NonNull String dialogId) {
        logger.d(TAG, "onHyperlinkClick: " + dialogId);

        if (dialogId.equals("noCredentialsExceptionDialogId")) {
            finishActivity();
        }
    }

    /**
     * The four ids listed are the dialogs built with a non-null fourth argument to
     * ErrorDialog.newInstance; declining any of them ends the activity, and other ids are ignored.
     */
    @Override
    public void onNegativeClick(@NonNull String dialogId) {
        logger.d(TAG, "onNegativeButtonClick: " + dialogId);

        switch (dialogId) {
            case "permissionNeverAskAgainDialogId":
            case "bluetoothOffDialogId":
            case "locationOffDialogId":
            case "internetDownDialogId": {
                finishActivity();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each recovery branch first calls cancelHeadlessRequest. It then either retries checkState
     * at once, or raises the matching gate flag and leaves for a system screen whose result comes
     * back through onActivityResult. Dialogs that offer only a dismiss button fall into the last
     * group and close the activity.
     */
    @Override
    public void onPositiveClick(@NonNull String dialogId) {
        logger.d(TAG, "onPositiveButtonClick: " + dialogId);

        switch (dialogId) {
            case "permissionNeverAskAgainDialogId": {
                cancelHeadlessRequest();

                // Blocks checkState until onActivityResult receives code 3 and lowers the flag.
                inSettings = true;

                Context context = getContext();
                String packageName = context.getPackageName();

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", packageName, null));
                // Code 3 brings the return through onActivityResult and then onResume into
                // checkState.
                startActivityForResult(intent, 3);
                break;
            }
            case "bluetoothOffDialogId": {
                cancelHeadlessRequest();

                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

                // If Bluetooth was turned on while the dialog was showing, the check is retried at
                // once instead of prompting again.
                if (adapter.isEnabled()) {
                    checkState();
                } else {
                    // Wait for bluetooth to be turned on before checking the state again.
                    waitingBluetoothOn = true;

                    // Code 4's outcome is recorded by onActivityResult; onResume then lowers
                    // waitingBluetoothOn and retries.
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 4);
                }
                break;
            }
            case "locationOffDialogId": {
                LocationFeature feature = new LocationFeature();

                cancelHeadlessRequest();

                inSettings = true;
                // Passes request code 2, which onActivityResult treats as the location settings
                // screen and answers by lowering inSettings.
                feature.enableWithFragment(this, 2);
                break;
            }
            case "internetDownDialogId": {
                cancelHeadlessRequest();

                // Retries straight away; another network failure comes back through
                // handleCheckStateFailure and shows this dialog again or goes offline.
                checkState();
                break;
            }
            case "noCredentialsExceptionDialogId":
            case "insufficientApiLevelExceptionDialogId":
            case "featureNotSupportedDialogId":
            case "sessionExpiredDialogId":
            case "httpExceptionDialogId":
            case "unexpectedExceptionDialogId": {
                finishActivity();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing when the lookup finds no headless fragment, otherwise calls clearResult on it;
     * every path that sends the user to another screen or retries calls this first.
     */
    public final void cancelHeadlessRequest() {
        FragmentManager fm = getChildFragmentManager();

        // Retrieve the headless fragment, if any.
        CheckStateHeadlessFragment headlessFragment =
                (CheckStateHeadlessFragment) fm.findFragmentByTag("CheckStateHeadlessFragment");

        if (null != headlessFragment) {
            headlessFragment.clearResult();
        }
    }

    /**
     * The entry point for every state check. It returns at once while any gate flag is raised.
     * Otherwise, under the headless fragment's lock, it points the headless fragment at this
     * fragment's callback, then either runs processState on its current state or, when
     * checkSession fails, stores a SessionTimeoutException built from sessionStartTime as the
     * result and calls deliverResult.
     */
    public final void checkState() {
        // All three operands are plain booleans, so the non-short-circuit | gives the same answer
        // as ||. For example inRequest false, inSettings true and waitingBluetoothOn false log
        // "false,true,false" and return.
        if (inRequest | inSettings | waitingBluetoothOn) {
            logger.d(TAG, "Waiting (inRequest | inSettings | waitingBluetoothOn): "
                    + inRequest + "," + inSettings + "," + waitingBluetoothOn);
            return;
        }

        logger.d(TAG, "checkState()");

        FragmentManager fm = getChildFragmentManager();

        // Retrieve the headless fragment, if any.
        CheckStateHeadlessFragment headlessFragment =
                (CheckStateHeadlessFragment) fm.findFragmentByTag("CheckStateHeadlessFragment");
        // Throws NullPointerException when the lookup returns null, so this can only run once the
        // headless fragment exists.
        Objects.requireNonNull(headlessFragment, "null == headlessFragment");

        // Holding the lock makes the callback swap and the following state processing or timeout
        // delivery a single step with respect to other code that locks headlessFragment.lock.
        synchronized (headlessFragment.lock) {
            headlessFragment.logger.d("CheckStateHeadlessFragment", "state = " + headlessFragment.state);
            // Replaced on every call so results reach the callback of the current instance; being
            // weak, the reference alone does not keep this fragment alive.
            headlessFragment.responseCallbackReference = new WeakReference<>(callback);

            if (headlessFragment.isSessionActive()) {
                headlessFragment.handleState(headlessFragment.state);
            } else {
                headlessFragment.logger.d("CheckStateHeadlessFragment", "!checkSession()");

                // Report the expired session to the callback.
                headlessFragment.result = new CompactRequestResponse<>(
                        new SessionTimeoutException(headlessFragment.startTimeNanos, 60000000000L));
                headlessFragment.deliverResult();
            }
        }
    }

    /**
     * Maps a failure to the next step. Availability problems become dialogs or a permission
     * request, and HTTP 401 becomes a login dialog while other HTTP codes become a request-error
     * dialog. Network errors lead to an offline check-in or a retry dialog, session timeouts to a
     * session dialog, and anything else to a generic dialog. Each dialog id is one that
     * onPositiveClick, onNegativeClick or onMessageClick switch on, so ids must stay in step
     * across these methods.
     */
    private void handleCheckStateFailure(final Throwable throwable) {
        logger.e(TAG, "handleCheckStateFailure", throwable);

        if (throwable instanceof AvailabilityException) {
            AvailabilityException availabilityException = (AvailabilityException) throwable;

            if (availabilityException instanceof InsufficientApiLevelException) {
                InsufficientApiLevelException insufficientApiLevelException = (InsufficientApiLevelException) availabilityException;

                String title = getString(R.string.device_not_supported);
                String message = getString(R.string.require_android_x_and_above,
                        insufficientApiLevelException.getRequiredApiLevel());
                String dismissButtonText = getString(R.string.dismiss_dialog_button);

                ErrorDialog dialog = ErrorDialog.newInstance(
                        "insufficientApiLevelExceptionDialogId", title, message, null, dismissButtonText);
                dialog.setCancelable(false);

                // Show, track and manage the dialog.
                dialogContainer.show(dialog, "ErrorDialog", false);
                dialog.showDialog(getChildFragmentManager(), "ErrorDialog");
            } else if (availabilityException instanceof FeatureNotAvailableException) {
                FeatureNotAvailableException featureNotAvailableException = (FeatureNotAvailableException) availabilityException;
                Feature feature = featureNotAvailableException.getFeature();

                logger.d(TAG, "onFeatureNotSupported");

                String title = getString(R.string.device_not_supported);
                String message = getString(R.string.missing_feature_x, feature.getName());
                String dismissButtonText = getString(R.string.dismiss_dialog_button);

                ErrorDialog dialog = ErrorDialog.newInstance(
                        "featureNotSupportedDialogId", title, message, null, dismissButtonText);
                dialog.setCancelable(false);

                // Show, track and manage the dialog.
                dialogContainer.show(dialog, "ErrorDialog", false);
                dialog.showDialog(getChildFragmentManager(), "ErrorDialog");
            } else if (availabilityException instanceof InsufficientPermissionException) {
                InsufficientPermissionException insufficientPermissionException =
                        (InsufficientPermissionException) availabilityException;
                List<String> permissions = insufficientPermissionException.getPermissions();

                // Raised before the request so checkState stays blocked until
                // onRequestPermissionsResult lowers it; code 1 is the only code that callback
                // accepts.
                inRequest = true;
                requestPermissions(permissions.toArray(new String[0]), 1);
            } else if (availabilityException instanceof FeatureOffException) {
                FeatureOffException featureOffException = (FeatureOffException) availabilityException;
                Feature feature = featureOffException.getFeature();

                if (feature instanceof BluetoothLowEnergyFeature) {
                    String title = getString(R.string.feature_x_disabled, "Bluetooth");
                    String message = getString(R.string.bluetooth_is_required_for_check_in_and_check_out_process);
                    String dismissButtonText = getString(R.string.dismiss_dialog_button);
                    String okButtonText = getString(R.string.enable_x_dialog_button, "Bluetooth");

                    ErrorDialog dialog = ErrorDialog.newInstance(
                            "bluetoothOffDialogId", title, message, dismissButtonText, okButtonText);
                    dialog.setCancelable(false);

                    // Show, track and manage the dialog.
                    dialogContainer.show(dialog, "ErrorDialog", false);
                    dialog.showNow(getChildFragmentManager(), "ErrorDialog");
                } else if (feature instanceof LocationFeature) {
                    String title = getString(R.string.feature_x_disabled, "Location");
                    String message = getString(R.string.to_continue_please_enable_it_in_settings);
                    String dismissButtonText = getString(R.string.dismiss_dialog_button);
                    String okButtonText = getString(R.string.ok_dialog_button);

                    ErrorDialog dialog = ErrorDialog.newInstance(
                            "locationOffDialogId", title, message, dismissButtonText, okButtonText);
                    dialog.setCancelable(false);

                    // Show, track and manage the dialog.
                    dialogContainer.show(dialog, "ErrorDialog", false);
                    dialog.showNow(getChildFragmentManager(), "ErrorDialog");
                } else {
                    // Any other feature type throws IllegalStateException out of the callback
                    // instead of showing a dialog.
                    throw new IllegalStateException("Unknown feature.");
                }
            }
        } else if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;

            if (401 == exception.getCode()) {
                if (!AppUtils.canUpdateUi(this))
                    return;
                String message = getString(R.string.please_login_first);
                String content = exception.getErrorBody();

                // Keeps the plain login message when the body is null, fails to parse or has no
                // link; a parsed body with a non-null link switches to the message that embeds
                // that link.
                if (null != content) {
                    try {
                        NoCredentialErrorBody errorBody =
                                new Gson().fromJson(content, NoCredentialErrorBody.class);

                        if ((null != errorBody) && (null != errorBody.getRedirectUri())) {
                            message = getString(R.string.please_login_first_follow_link_x_for_more_information,
                                    errorBody.getRedirectUri());
                        }
                    } catch (Exception e) {
                        // Unreadable body, keep the default message.
                    }
                }

                String dismissButtonText = getString(R.string.dismiss_dialog_button);

                ErrorDialog dialog = ErrorDialog.newInstance(
                        "noCredentialsExceptionDialogId",
                        getString(R.string.missing_authorization),
                        message, null, dismissButtonText);
                dialog.setCancelable(false);

                // Show, track and manage the dialog.
                dialogContainer.show(dialog, "ErrorDialog", false);
                dialog.showNow(getChildFragmentManager(), "ErrorDialog");
            } else {
                String message;

                // Any failure while reading or parsing the body lands in the catch, including a
                // null body, where Gson returns null and getMessage throws. The message is then
                // built from the status message and code instead.
                try {
                    String content = exception.getErrorBody();
                    HttpError error = new Gson().fromJson(content, HttpError.class);
                    message = error.getMessage();
                } catch (Exception e) {
                    message = getString(R.string.http_code_and_message_as_content, exception.getStatusMessage(),
                            exception.getCode());
                }

                String title = getString(R.string.request_error);
                String dismissButtonText = getString(R.string.dismiss_dialog_button);

                ErrorDialog dialog = ErrorDialog.newInstance("httpExceptionDialogId", title,
                        message, null, dismissButtonText);
                dialog.setCancelable(false);

                // Show, track and manage the dialog.
                dialogContainer.show(dialog, "ErrorDialog", false);
                dialog.showDialog(getChildFragmentManager(), "ErrorDialog");
            }
        } else if (throwable instanceof SocketTimeoutException
                || throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            FragmentManager fm = getChildFragmentManager();

            // Retrieve the headless fragment, if any.
            CheckStateHeadlessFragment headlessFragment =
                    (CheckStateHeadlessFragment) fm.findFragmentByTag("CheckStateHeadlessFragment");
            Objects.requireNonNull(headlessFragment, "null == headlessFragment");

            // When the headless fragment reports isSupported, a network failure shows no dialog;
            // the flow switches to a CheckInFragment created through newInstanceWithOffline.
            if (headlessFragment.isSupported()) {
                CheckInFragment.setDebugMode(debugEnabled);
                CheckInFragment fragment = CheckInFragment.newInstanceWithOffline(sandbox, terminalInfo, 1, true);
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                supportFragmentManager.beginTransaction().replace(R.id.fragment_main, fragment, "CheckInFragment").commit();
            } else {
                String title = getString(R.string.network_error);
                String message = getString(R.string.please_check_your_internet_connectivity);
                String dismissButtonText = getString(R.string.dismiss_dialog_button);
                String okButtonText = getString(R.string.retry_dialog_button);

                ErrorDialog dialog = ErrorDialog.newInstance(
                        "internetDownDialogId", title, message, dismissButtonText, okButtonText);
                dialog.setCancelable(false);

                // Show, track and manage the dialog.
                dialogContainer.show(dialog, "ErrorDialog", false);
                dialog.showDialog(getChildFragmentManager(), "ErrorDialog");
            }
        } else if (throwable instanceof SessionTimeoutException) {
            SessionTimeoutException exception = (SessionTimeoutException) throwable;
            String title = getString(R.string.session_timeout);
            // The exception's own message is followed by a space and the prompt to tap again.
            String message = exception.getMessage()
                    + ' ' + getString(R.string.please_tap_again_to_start_new_session);
            String dismissButtonText = getString(R.string.dismiss_dialog_button);

            ErrorDialog dialog = ErrorDialog.newInstance("sessionExpiredDialogId", title,
                    message, null, dismissButtonText);
            dialog.setCancelable(false);

            // Show, track and manage the dialog.
            dialogContainer.show(dialog, "ErrorDialog", false);
            dialog.showDialog(getChildFragmentManager(), "ErrorDialog");
        } else {
            String title = getString(R.string.request_error);
            String message = getString(R.string.oops_something_went_wrong_as_message);
            String dismissButtonText = getString(R.string.dismiss_dialog_button);

            ErrorDialog dialog = ErrorDialog.newInstance("unexpectedExceptionDialogId", title,
                    message, null, dismissButtonText);
            dialog.setCancelable(false);

            // Show, track and manage the dialog.
            dialogContainer.show(dialog, "ErrorDialog", false);
            dialog.showDialog(getChildFragmentManager(), "ErrorDialog");
        }
    }

    /**
     * Chooses the next fragment from the response state and places it in R.id.fragment_main with
     * the same sandbox and terminal info. Only "check-in" and "check-out" are accepted; any other
     * value, null included, throws IllegalStateException.
     */
    private void handleCheckStateSuccess(CheckStateResponse response) {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity, "null == activity");

        String state = response.getState();

        if ("check-in".equals(state)) {
            CheckInFragment.setDebugMode(debugEnabled);
            CheckInFragment fragment = CheckInFragment.newInstance(sandbox, terminalInfo, 1);
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            supportFragmentManager.beginTransaction().replace(R.id.fragment_main, fragment, "CheckInFragment").commit();
        } else if ("check-out".equals(state)) {
            CheckOutFragment.setLoggingEnabled(debugEnabled);
            // Unlike check-in, the check-out fragment also receives the check-in data carried in
            // the response.
            CheckOutFragment fragment = CheckOutFragment.newInstance(sandbox, terminalInfo, 1, response.getTransitionId());
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            supportFragmentManager.beginTransaction().replace(R.id.fragment_main, fragment,
                    "CheckOutFragment").commit();
        } else {
            throw new IllegalStateException("Unknown state '" + state + "'");
        }
    }

    /**
     * Does nothing when getActivity returns null, as happens once the fragment is detached.
     */
    public final void finishActivity() {
        logger.d(TAG, "finish()");

        Activity activity = getActivity();
        if (null != activity) {
            logger.d(TAG, "null != activity");

            activity.finish();
        }
    }

    /**
     * From API level S onward it uses the general permission wording, and below that the location
     * permission wording. Both variants offer a settings button, which onPositiveClick answers by
     * opening the app details screen with code 3.
     */
    public final void showPermissionNeverAskAgainDialog() {
        logger.d(TAG, "onPermissionNeverAskAgain");

        String title;
        String message;
        String dismissButtonText;
        String okButtonText;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            title = getString(R.string.permissions_denied);
            message = getString(R.string.permissions_denied_reason);
            dismissButtonText = getString(R.string.dismiss_dialog_button);
            okButtonText = getString(R.string.settings_dialog_button);
        } else {
            title = getString(R.string.location_permission_required);
            message = getString(R.string.location_permission_required_reason);
            dismissButtonText = getString(R.string.dismiss_dialog_button);
            okButtonText = getString(R.string.settings_dialog_button);
        }

        ErrorDialog dialog = ErrorDialog.newInstance("permissionNeverAskAgainDialogId", title,
                message, dismissButtonText, okButtonText);
        dialog.setCancelable(false);

        // Show, track and manage the dialog.
        dialogContainer.show(dialog, "ErrorDialog", false);
        dialog.showDialog(getChildFragmentManager(), "ErrorDialog");
    }
}
