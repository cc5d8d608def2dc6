/*
 * Runs a check-in session inside a retained fragment that has no view, so its state survives
 * activity recreation. onCreate reads the arguments and builds a terminal provider, which is fixed
 * or, for flow 2, beacon-based. It also builds a check-in manager chosen by entry point.
 * handleState then drives a small state machine: 0 sends a request, 1 waits, and 2 replays the
 * stored result; offline mode forces 3, which replays the last saved response from preferences.
 * Results are stored in result under lock and pushed through deliverResult to a weakly held
 * callback, after which the manager's startCheckIn receives the ticket together with
 * cancelCallback.
 */
package com.belbebex.preauth.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belbebex.common.Callback;
import com.belbebex.common.EmptyLogger;
import com.belbebex.common.LogLogger;
import com.belbebex.common.Logger;
import com.belbebex.common.Provider;
import com.belbebex.common.beaconmanagerhelper.BeaconManagerSettings;
import com.belbebex.common.beaconmanagerhelper.RegionBootstrap;
import com.belbebex.common.beacons.IBeaconParser;
import com.belbebex.common.models.CheckInTokenPublicValue;
import com.belbebex.common.models.OAuthToken;
import com.belbebex.common.ringo.RingoLocationBeaconParser;
import com.belbebex.common.utils.Conversion;
import com.belbebex.preauth.user.exceptions.TicketNotFoundException;
import com.belbebex.preauth.user.models.CheckInRequestResponse;
import com.belbebex.preauth.user.models.CompactRequestResponse;
import com.belbebex.preauth.user.models.TerminalInfo;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CheckInHeadlessFragment extends Fragment {

    public static final String TAG = "CheckInHeadxFragment";

    /**
     * Read only when an instance is constructed, so changing it affects fragments created
     * afterwards; each instance's logger is fixed at construction.
     */
    public static volatile boolean loggingEnabled;
    public Logger logger = loggingEnabled ? new LogLogger() : new EmptyLogger();
    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void setLoggingEnabled(boolean value) {
        loggingEnabled = value;
    }

    /**
     * deliverResult, clear, cancelCallback and both request callbacks synchronize on this to keep
     * state, result, cancelled and the callback reference consistent.
     */
    public final Object lock = new Object();
    /**
     * Held weakly so this fragment does not keep a destroyed UI alive; when the referent is gone,
     * deliverResult logs and returns, leaving result stored for a later delivery.
     */
    public WeakReference<Callback<CheckInRequestResponse>> responseCallbackReference;
    public CheckInManager<?> checkInManager;
    /**
     * 0 means idle, 1 means a request is in flight and 2 means a result is stored; 3 is never
     * stored here and only reaches the switch when offline mode overrides the argument.
     */
    public int state = 0;
    public PreAuthPreferences preferences;
    public CompactRequestResponse<CheckInRequestResponse,? extends Throwable> result;
    /**
     * Reset to false before each hand-off to startCheckIn; read by cancelCallback to decide
     * whether to cancel the advertiser, and by the request success path to decide whether to
     * deliver.
     */
    public boolean cancelled;
    /**
     * Zero means no session has started; checkSession stamps both clocks on its first call and
     * measures the limit with the monotonic nano clock, so changes to the wall clock do not affect
     * it.
     */
    public long startTimeNanos;
    public long startTimeMillis;

    /**
     * Static helper, unrelated to the Object finalizer: it only calls deliverResult. The request
     * success path calls it while already holding lock, which works because Java monitors are
     * reentrant.
     */
    public static void finalize(CheckInHeadlessFragment fragment) {
        fragment.deliverResult();
    }

    /**
     * Packs the inputs under the same Bundle keys that onCreate reads back, so the framework can
     * recreate the fragment with identical arguments.
     */
    @NonNull
    public static CheckInHeadlessFragment newInstance(@NonNull String sandbox, @NonNull TerminalInfo terminalInfo, int flow, boolean offlineModeEnabled) {
        Bundle bundle = new Bundle();
        bundle.putString("sandbox", sandbox);
        bundle.putParcelable("terminal_info", terminalInfo);
        bundle.putInt("flow", flow);
        bundle.putBoolean("offline_mode_enabled", offlineModeEnabled);

        CheckInHeadlessFragment result = new CheckInHeadlessFragment();
        result.setArguments(bundle);
        return result;
    }

    public TerminalInfo terminalInfo;
    public boolean offlineModeEnabled;

    /**
     * If a live callback exists, result must be non-null or requireNonNull throws
     * NullPointerException. Delivery never clears result, so handleState case 2 can hand the same
     * outcome to a new callback later.
     */
    public final void deliverResult() {
        synchronized (lock) {
            if (null != responseCallbackReference) {
                Callback<CheckInRequestResponse> responseCallback = responseCallbackReference.get();
                if (null == responseCallback) {
                    logger.d(TAG, "null == responseCallback");
                    return;
                }
                Objects.requireNonNull(result, "null == result");
                if (result.isSuccess()) {
                    logger.d(TAG, "onSuccess");
                    responseCallback.onSuccess(result.getData());
                } else {
                    logger.d(TAG, "onFailure");
                    responseCallback.onFailure(result.getError());
                }
            } else {
                logger.d(TAG, "null == callbackWeakReference");
            }
        }
    }

    /**
     * Resets the fragment to idle and drops any stored result; case 0 calls this before each new
     * request so that a stale outcome cannot be replayed.
     */
    public void clear() {
        logger.d(TAG, "clear()");
        synchronized (lock) {
            state = 0;
            result = null;
        }
    }

    public boolean active;

    /**
     * The first call starts the session and returns true. Later calls return false once more than
     * 60,000,000,000 ns (60 s) have elapsed: for example, a start at 10 s and a check at 71 s
     * gives 61 s, so the result is false. This method never resets the start time, so once expired
     * it stays false.
     */
    public final boolean checkSession() {
        if (0L == startTimeNanos) {
            logger.d(TAG, "0 == startTimeOfSystem");
            startTimeNanos = System.nanoTime();
            startTimeMillis = System.currentTimeMillis();
        } else {
            if (60000000000L < System.nanoTime() - startTimeNanos) {
                return false;
            }
        }
        return true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void finalize() throws Throwable {
        super.finalize();
    }

    public ExecutorService executor;
    public Handler mainHandler;

    public Bitmap bitmap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its in-flight request and stored result, across configuration
        // changes, so onCreate does not run again for them.
        setRetainInstance(true);
        logger.d(TAG, "onCreate");
        Bundle arguments = getArguments();
        // The arguments are mandatory; creating the fragment without newInstance fails here with
        // NullPointerException.
        Objects.requireNonNull(arguments, "null == bundle");
        String sandbox = arguments.getString("sandbox", "http://checkin-server-uat.example:4384");
        terminalInfo = arguments.getParcelable("terminal_info");
        Objects.requireNonNull(terminalInfo, "null == terminalInfo");
        // A missing flow defaults to 1, which uses the fixed provider; only the value 2 switches
        // to beacon lookup.
        int flow = arguments.getInt("flow", 1);
        offlineModeEnabled = arguments.getBoolean("offline_mode_enabled", false);

        executor = Executors.newFixedThreadPool(2);
        mainHandler = new Handler(Looper.getMainLooper());

        Context context = getContext();
        Objects.requireNonNull(context, "null == context");

        Provider<TerminalInfo> terminalProvider;

        // flow 2 locates the terminal through beacons
        if (2 != flow) {
            terminalProvider = new TerminalInfoProvider(terminalInfo);
        } else {
            // Registers the iBeacon and RingoLocation parsers and applies these settings before
            // the RegionBootstrap is constructed. The beacon provider then searches for the major,
            // minor and entry point taken from terminalInfo.
            BeaconManagerSettings beaconManagerSettings = new BeaconManagerSettings.Builder()
                    .setDebug(false)
                    .addBeaconParser(new IBeaconParser())
                    .addBeaconParser(new RingoLocationBeaconParser())
                    .build();
            RegionBootstrap.applySettings(getContext(), beaconManagerSettings);
            RegionBootstrap regionBootstrap = new RegionBootstrap(context);
            terminalProvider = new BeaconTerminalInfoProvider(regionBootstrap, terminalInfo.getMajor(), terminalInfo.getMinor(), terminalInfo.getEntryPoint());
        }

        preferences = new PreAuthPreferences(context);
        // Lazily creates the shared ImageDatabaseHelper with the application context, so the
        // helper is not tied to this fragment's activity. The second null check inside the lock
        // keeps two threads from both creating one.
        if (ImageDatabaseHelper.instance == null) {
            synchronized (ImageDatabaseHelper.lock) {
                if (ImageDatabaseHelper.instance == null) {
                    ImageDatabaseHelper.instance = new ImageDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        ImageDatabaseHelper sqliteOpenHelper = ImageDatabaseHelper.instance;
        // Entry point "my50" selects MyBusCheckInManager with the MyBus token and the image
        // database; any other value selects StandardCheckInManager with the regular token. A
        // missing token for the chosen path throws NullPointerException. Afterwards the manager is
        // cast to AbstractCheckInManager to inject the provider, a CheckInBeaconAdvertiser and the
        // logger, so a manager of any other type would throw ClassCastException.
        if ("my50".equalsIgnoreCase(terminalInfo.getEntryPoint())) {
            OAuthToken authToken = preferences.getMyBusUserOauthToken();
            Objects.requireNonNull(authToken, "authToken == null");
            checkInManager = new MyBusCheckInManager(sandbox, authToken, sqliteOpenHelper, preferences);
        } else {
            OAuthToken authToken = preferences.getOAuthToken();
            Objects.requireNonNull(authToken, "authToken == null");
            checkInManager = new StandardCheckInManager(sandbox, authToken);
        }
        ((AbstractCheckInManager) checkInManager).terminalProvider = terminalProvider;
        ((AbstractCheckInManager) checkInManager).checkInable = new CheckInBeaconAdvertiser(getContext(), true);
        ((AbstractCheckInManager) checkInManager).logger = logger;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that threw before a manager was built.
        if (null != checkInManager) {
            checkInManager.dispose();
        }
    }

    /**
     * Offline path: replays the response last saved in preferences instead of contacting the
     * server. When nothing is saved, it delivers a TicketNotFoundException and starts nothing.
     */
    public void startCheckIn() {
        CheckInRequestResponse previous = preferences.getCheckInRequestResponse();
        if (null == previous) {
            result = new CompactRequestResponse<>(new TicketNotFoundException());
            deliverResult();
        } else {
            String ticket;
            ticket = previous.getToken();
            Objects.requireNonNull(ticket);
            // Ticket layout as read here: the hex string is decoded to bytes, bytes 2–3 form a
            // big-endian checksum, and bytes 4–19 form the 16-byte public value.
            byte[] ticketValue = Conversion.hexStringToBytes(ticket);
            int checksum = Conversion.readIntBigEndian(ticketValue, 2, 2);
            byte[] publicValue = Arrays.copyOfRange(ticketValue, 4, 20);
            CheckInTokenPublicValue checkInTokenPublicValue
                    = CheckInTokenPublicValue.create(previous.getMajor(), previous.getMinor(), checksum, publicValue);
            // For a toggle value, the checksum is recomputed from the current terminal's major and
            // minor and written over bytes 2–3, so a ticket saved at another terminal is
            // re-stamped for this one before it is re-encoded.
            if (checkInTokenPublicValue.isToggle()) {
                // Rewrite the checksum bytes for the current terminal
                Conversion.writeIntBigEndian(checkInTokenPublicValue.computeValue(terminalInfo.getMajor(), terminalInfo.getMinor()), ticketValue, 2, 2);
                String toggled = Conversion.toHexString(ticketValue);
                ticket = toggled;
            } // else fall through and use it as is without any toggling

            // The delivered result is the saved response unchanged; only the ticket passed to
            // startCheckIn carries the rewritten checksum.
            result = new CompactRequestResponse<>(previous);
            cancelled = false;
            deliverResult();
            ((AbstractCheckInManager) checkInManager).startCheckIn(ticket, cancelCallback);
        }
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Completion handler passed on every startCheckIn. On success it cancels the advertiser only
     * if cancelled has become true by then, checking under lock; onFailure does nothing.
     */
    public final Callback<Void> cancelCallback = new Callback<Void>() {
        @Override
        public void onSuccess(Void data) {
            synchronized (lock) {
                if (cancelled) {
                    ((AbstractCheckInManager) checkInManager).checkInable.cancel();
                }
            }
        }

        @Override
        public void onFailure(Throwable e) {
        }
    };

    public final void handleState(int state) {
        // Offline mode ignores the requested state, so no server request is ever made and every
        // call replays the saved response through startCheckIn.
        if (offlineModeEnabled) {
            state = 3;
        }
        switch (state) {
            case 0:
                clear();
                // Set before the request is sent, so a second handleState call while the request
                // is in flight lands in case 1 and waits instead of sending a duplicate.
                this.state = 1;

                checkInManager.requestCheckIn(new Callback<CheckInRequestResponse>() {
                    @Override
                    public void onSuccess(CheckInRequestResponse data) {
                        synchronized (lock) {
                            CheckInHeadlessFragment.this.state = 2;
                            CheckInHeadlessFragment.this.result = new CompactRequestResponse<>(data);
                            // The response is persisted for offline use only when the server
                            // allows it; otherwise the saved copy is wiped, so a later offline
                            // startCheckIn reports TicketNotFoundException instead of replaying an
                            // older ticket.
                            if (data.getAllowOffline()) {
                                CheckInHeadlessFragment.this.preferences.setCheckInRequestResponse(data);
                            } else {
                                CheckInHeadlessFragment.this.preferences.setCheckInRequestResponse(null);
                            }
                            // When cancelled is true, the response stays stored in state 2
                            // undelivered, and handleState case 2 can deliver it later.
                            if (!cancelled) {
                                CheckInHeadlessFragment.finalize(CheckInHeadlessFragment.this);
                                ((AbstractCheckInManager) checkInManager).startCheckIn(data.getToken(), cancelCallback);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        synchronized (lock) {
                            CheckInHeadlessFragment.this.state = 2;
                            // A failure is also stored as state 2, so re-entering handleState
                            // redelivers the same error instead of retrying; a retry first needs
                            // state set back to 0.
                            CheckInHeadlessFragment.this.result = new CompactRequestResponse<>(e);
                            deliverResult();
                        }
                    }
                });
                break;

            case 1:
                // wait for result
                break;

            // result is always set together with state 2 under lock, so it is non-null here. A
            // success is redelivered and check-in restarts with the stored token; a failure is
            // only redelivered.
            case 2:
                // return result
                if (result.isSuccess()) {
                    cancelled = false;
                    deliverResult();
                    ((AbstractCheckInManager) checkInManager).startCheckIn(result.getData().getToken(), cancelCallback);
                } else {
                    deliverResult();
                }
                break;

            case 3:
                startCheckIn();
                break;

            default:
                // Only 0 to 3 are valid states; any other value is treated as a programming error.
                throw new IllegalStateException("Unknown state = " + state);
        }
    }
}
