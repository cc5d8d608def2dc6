/*
 * Runs one check-out request inside a retained fragment that has no UI, and hands the outcome to a
 * weakly held callback. onCreate reads the arguments that newInstance packs. It picks a
 * terminal-info source, which uses beacons for flow 2, and builds a check-out manager chosen by
 * the terminal's entry point. handleState drives the exchange: state 0 starts a request through
 * both providers, 1 means a request is pending, and 2 replays the stored result. Outcomes arrive
 * in requestCallback, which records them under lock and forwards them through notifyCallback, and
 * onDestroy disposes the manager.
 */
package com.belbebex.preauth.user;

import android.content.Context;
import android.os.Bundle;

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
import com.belbebex.common.models.OAuthToken;
import com.belbebex.common.ringo.RingoLocationBeaconParser;
import com.belbebex.preauth.user.models.CheckOutRequestResponse;
import com.belbebex.preauth.user.models.CompactRequestResponse;
import com.belbebex.preauth.user.models.TerminalInfo;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class CheckOutHeadlessFragment extends Fragment {
    public static final String TAG = "CheckOutHeadxFragment";
    /**
     * Read only when a fragment is constructed, so changing it affects the loggers of fragments
     * created afterwards, not existing ones.
     */
    public static volatile boolean debugEnabled = false;
    public static void setDebugEnabled(boolean debugEnabled) {
        CheckOutHeadlessFragment.debugEnabled = debugEnabled;
    }
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    // Request to server
    public PreAuthManager requestClient;

    /**
     * Chosen once at construction from debugEnabled and later shared with the manager and the
     * beacon provider.
     */
    public Logger logger =
            debugEnabled ? new LogLogger() : new EmptyLogger()
    ;

    // Status
    public long startTimeNanos;
    public long startTimeMillis;

    // UI
    public WeakReference<Callback<CheckOutRequestResponse>> responseCallbackRef;

    // Communication logic
    public final Object lock = new Object();
    // 0 = idle, 1 = request sent, 2 = done
    public int state = 0;
    /**
     * Null until a response or error arrives, and cleared again whenever handleState(0) starts a
     * new request.
     */
    public CompactRequestResponse<CheckOutRequestResponse, ? extends Throwable> result;

    // Stores the outcome of the request and forwards it to the response callback
    public final Callback<CheckOutRequestResponse> requestCallback = new Callback<CheckOutRequestResponse>() {
        @Override
        public void onSuccess(final CheckOutRequestResponse checkOutResponse) {
            // State becomes 2 before the result is stored, so a later handleState(2) can replay
            // this outcome to a callback attached after delivery.
            synchronized (lock) {
                state = 2;
                result = new CompactRequestResponse<>(checkOutResponse);
                notifyCallback();
            }
        }

        @Override
        public void onFailure(final Throwable t) {
            synchronized (lock) {
                state = 2;
                result = new CompactRequestResponse<>(t);
                notifyCallback();
            }
        }
    };

    @NonNull
    public static CheckOutHeadlessFragment newInstance(
            @NonNull String sandbox,
            @NonNull TerminalInfo terminalInfo,
            int flow,
            long payConfigId
    ) {
        final Bundle args = new Bundle();
        args.putString("sandbox", sandbox);
        args.putParcelable("terminal_info", terminalInfo);
        args.putInt("flow", flow);
        args.putLong("id", payConfigId);

        final CheckOutHeadlessFragment fragment = new CheckOutHeadlessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final void notifyCallback() {
        synchronized (lock) {
            // With no callback attached the result simply stays stored, and a later handleState(2)
            // delivers it.
            if (null == responseCallbackRef) {
                logger.d(TAG, "null == callbackWeakReference");
                return;
            }
            final Callback<CheckOutRequestResponse> callback = responseCallbackRef.get();
            if (null == callback) {
                logger.d(TAG, "null == responseCallback");
                return;
            }

            // Reaching here with no result throws, so this must only run after a response or error
            // has been recorded.
            Objects.requireNonNull(result, "null == result");
            if (result.isSuccess()) {
                logger.d(TAG, "onSuccess");
                callback.onSuccess(result.getData());
            }
            else {
                logger.d(TAG, "onFailure");
                callback.onFailure(result.getError());
            }
        }
    }

    /**
     * Check to ensure that time limit has not elapsed.
     * @return True if valid to proceed.
     */
    public final boolean isWithinTimeLimit() {
        // Zero marks "not started": the first call starts the clock and always passes.
        if (0 == startTimeNanos) {
            logger.d(TAG, "0 == startTimeOfSystem");
            startTimeNanos = System.nanoTime();
            startTimeMillis = System.currentTimeMillis();
            return true;
        }

        // 60 000 ms times 1 000 000 gives 60 000 000 000 ns, so the check passes while elapsed
        // time is at most exactly 60 seconds.
        final long millis = 60L * 1000L;
        final long durationNanos = (millis * 1000L * 1000L);
        return !(durationNanos < System.nanoTime() - startTimeNanos);
    }

    public final void handleState(final int s) {
        switch (s) {
            case 0: {
                synchronized (lock) {
                    // Drops any earlier outcome so it cannot be delivered for the new request.
                    result = null;
                }
                state = 1;

                // The cast holds only because onCreate always builds an AbstractCheckOutManager,
                // so this must run after onCreate.
                final AbstractCheckOutManager manager = (AbstractCheckOutManager) requestClient;
                manager.callback = requestCallback;
                // Both values are reset so the manager starts from empty inputs before the two
                // providers supply them through their callbacks.
                manager.location = null;
                manager.terminalInfo = null;
                manager.terminalInfoProvider.load(new TerminalInfoCallback(manager, requestCallback));
                manager.locationProvider.load(new LocationCallback2(manager, requestCallback));
                break;
            }
            case 1: {
                // Ignore
                break;
            }
            case 2: {
                notifyCallback();
                break;
            }
            default: {
                // Only 0, 1 and 2 are valid; anything else throws.
                throw new IllegalStateException("Unknown state = " + s);
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeping the instance across configuration changes preserves the pending request and its
        // stored result when the activity is recreated.
        setRetainInstance(true);
        logger.d(TAG, "onCreate");

        final Bundle bundle = getArguments();
        Objects.requireNonNull(bundle, "null == bundle");

        final String sandbox = bundle.getString("sandbox", "http://checkout-server-uat.example:4384");
        // Must be present: it is dereferenced below, and a missing value throws there.
        final TerminalInfo terminalInfo = bundle.getParcelable("terminal_info");
        final int flow = bundle.getInt("flow", 0);
        final long id = bundle.getLong("id", 0);

        final Context context = getContext();
        Objects.requireNonNull(context, "null == context");

        // Setup BeaconManager and our code
        RegionBootstrap.applySettings(context, new BeaconManagerSettings.Builder()
                .setDebug(false)
                .addBeaconParser(new IBeaconParser())
                .addBeaconParser(new RingoLocationBeaconParser())
                .build());
        final RegionBootstrap regionBootstrap = new RegionBootstrap(context);

        final Provider<TerminalInfo> provider;
        // Every flow other than 2 uses the terminal info passed in unchanged.
        if (flow != 2) {
            provider = new TerminalInfoProvider(terminalInfo);
        }
        else {
            // Flow 2 locates the terminal through beacons
            final BeaconTerminalInfoProvider btip = new BeaconTerminalInfoProvider(regionBootstrap, terminalInfo.getMajor(), terminalInfo.getMinor(), terminalInfo.getEntryPoint());
            btip.logger = logger;
            provider = btip;
        }

        final PreAuthPreferences preAuthPreferences = new PreAuthPreferences(getContext());
        final InvalidLocationProvider locationProvider = new InvalidLocationProvider();

        // The entry point, compared ignoring case, selects both the manager class and which stored
        // token it uses; a missing token throws instead of building a manager.
        if ("my50".equalsIgnoreCase(terminalInfo.getEntryPoint())) {
            final OAuthToken oAuthToken = preAuthPreferences.getMyBusUserOauthToken();
            Objects.requireNonNull(oAuthToken, "null == OAuthToken");
            requestClient = new MyBusCheckOutManager(sandbox, oAuthToken, id);
        }
        else {
            final OAuthToken oAuthToken = preAuthPreferences.getOAuthToken();
            Objects.requireNonNull(oAuthToken, "null == OAuthToken");
            requestClient = new CheckOutManager(sandbox, oAuthToken, id);
        }
        // The providers and logger are attached after construction; handleState(0) relies on both
        // providers being set.
        final AbstractCheckOutManager manager = (AbstractCheckOutManager) requestClient;
        manager.terminalInfoProvider = provider;
        manager.locationProvider = locationProvider;
        manager.logger = logger;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // requestClient stays null if onCreate threw before assigning it.
        if (null != requestClient) {
            requestClient.dispose();
        }
    }
}
