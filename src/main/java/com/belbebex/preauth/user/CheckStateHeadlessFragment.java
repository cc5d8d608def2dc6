/*
 * A fragment with no UI that runs one check-state request and passes its outcome to a callback
 * held through a weak reference. setRetainInstance keeps the instance across activity re-creation.
 * onCreate reads the terminal info and sandbox from the arguments and picks a CheckStateManager
 * implementation by entry point. handleState moves the fragment from STATE_INIT to STATE_RUNNING
 * and then STATE_FINISH. The outcome is stored in result under lock, so deliverResult can replay
 * it later if no callback was reachable when the request completed.
 */
package com.belbebex.preauth.user;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belbebex.common.Callback;
import com.belbebex.common.EmptyLogger;
import com.belbebex.common.LogLogger;
import com.belbebex.common.Logger;
import com.belbebex.common.SystemRequirement;
import com.belbebex.common.exceptions.AvailabilityException;
import com.belbebex.preauth.user.models.CheckStateResponse;
import com.belbebex.preauth.user.models.CompactRequestResponse;
import com.belbebex.preauth.user.models.TerminalInfo;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class CheckStateHeadlessFragment extends Fragment {

    /**
     * Initial state.
     */
    public static final int STATE_INIT = 0;

    /**
     * Processing state.
     */
    public static final int STATE_RUNNING = 1;

    /**
     * Terminal state.
     */
    public static final int STATE_FINISH = 2;

    /**
     * Class/fragment tag.
     */
    public static final String TAG = "CheckStateHeadlessFragment";

    /**
     * Enable debug messages or not.
     */
    public static volatile boolean debug;

    /**
     * Logger.
     */
    @NonNull
    public Logger logger = debug ? new LogLogger() : new EmptyLogger();

    /**
     * Assigned only in onCreate, and handleState and isSupported dereference it without a check,
     * so both must run after onCreate.
     */
    public CheckStateManager manager;

    /**
     * Callback delivery object.
     */
    public WeakReference<Callback<CheckStateResponse>> responseCallbackReference;

    /**
     * Guard operation object.
     */
    @NonNull
    public final Object lock = new Object();

    /**
     * Present state requirement.
     */
    @NonNull
    public final SystemRequirement requirement = new ManjaPayRequirement();

    /**
     * Processing state.
     */
    public int state = STATE_INIT;

    /**
     * System time in nanoseconds at session start.
     */
    public long startTimeNanos;

    /**
     * Wall-clock time in milliseconds at session start.
     */
    public long startTimeMillis;

    /**
     * Request result.
     */
    @Nullable
    public CompactRequestResponse<CheckStateResponse, ? extends Throwable> result;

    /**
     * Stores both values under the keys onCreate reads back, so they survive re-creation of the
     * fragment through its arguments.
     */
    @NonNull
    public static CheckStateHeadlessFragment newInstance(@NonNull final TerminalInfo terminalInfo, @NonNull final String sandbox) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("extra_terminal_info", terminalInfo);
        bundle.putString("extra_sandbox", sandbox);

        final CheckStateHeadlessFragment fragment = new CheckStateHeadlessFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void notifyResult(@NonNull final CheckStateHeadlessFragment fragment) {
        fragment.deliverResult();
    }

    public static void setDebug(final boolean enabled) {
        debug = enabled;
    }

    /**
     * Deliver result to callback delegator
     */
    public final void deliverResult() {
        // Holding lock keeps this from interleaving with the request callbacks, which write result
        // and state under the same lock. When the referent has been cleared, the method returns
        // and leaves result in place for a later replay.
        synchronized (lock) {
            if (null != responseCallbackReference) {
                final Callback<CheckStateResponse> responseCallback = responseCallbackReference.get();
                if (null == responseCallback) {
                    logger.d(TAG, "null == responseCallback");
                    return;
                }

                // With a live callback and no result yet (state STATE_INIT or STATE_RUNNING), this
                // throws NullPointerException, so delivery is only meaningful once state is
                // STATE_FINISH.
                Objects.requireNonNull(result, "null == result");
                if (result.isSuccess()) {
                    responseCallback.onSuccess(result.getData());
                } else {
                    responseCallback.onFailure(result.getError());
                }
            } else {
                logger.d(TAG, "null == callbackWeakReference");
            }
        }
    }

    /**
     * Check if using valid session <1 minute
     * @return result
     */
    public final boolean isSessionActive() {
        // Zero marks a session that has not started: the first call stamps both clocks and counts
        // as active. Later calls compare elapsed monotonic time with 60 s. For example, 45 s gives
        // 45_000_000_000, which is not above the limit, so the result is true; 61 s gives false.
        // startTimeMillis is only recorded here.
        if (0 == startTimeNanos) {
            logger.d(TAG, "0 == startTimeOfSystem");
            startTimeNanos = System.nanoTime();
            startTimeMillis = System.currentTimeMillis();

            return true;

        } else {
            final long diff = System.nanoTime() - startTimeNanos;

            if (60_000_000_000L < diff) {
                return false;
            }
        }

        return true;
    }

    /**
     * Delegates to the manager, so calling this before onCreate throws NullPointerException.
     */
    public boolean isSupported() {
        return manager.isCheckedIn();
    }

    /**
     * The parameter selects the branch, not the field, and only the branches update the field. An
     * unknown value throws IllegalStateException.
     */
    public final void handleState(
            final int state
    ) {
        switch (state) {
            // Replays the stored outcome, for example to a callback that was attached after the
            // request completed.
            case STATE_FINISH: {
                deliverResult();
                break;
            }

            case STATE_INIT: {
                clearResult();

                // Marking the fragment as running before the request starts means repeated
                // STATE_RUNNING calls fall into the no-op branch and do not start a second
                // request.
                this.state = STATE_RUNNING;

                try {
                    // A failed requirement check that surfaces as AvailabilityException skips the
                    // request entirely and is stored below as the failure result.
                    requirement.check(getContext());

                    manager.requestCheckState(new Callback<CheckStateResponse>() {
                        @Override
                        public void onFailure(@NonNull final Throwable throwable) {
                            // The failure is stored and the state is set to STATE_FINISH before
                            // delivery, so the outcome stays replayable if the callback is gone.
                            synchronized (lock) {
                                result = new CompactRequestResponse<>(throwable);
                                CheckStateHeadlessFragment.this.state = STATE_FINISH;

                                deliverResult();
                            }
                        }

                        @Override
                        public void onSuccess(@NonNull final CheckStateResponse response) {
                            // Same order as onFailure; notifyResult simply calls deliverResult on
                            // this fragment.
                            synchronized (lock) {
                                result = new CompactRequestResponse<>(response);
                                CheckStateHeadlessFragment.this.state = STATE_FINISH;

                                notifyResult(CheckStateHeadlessFragment.this);
                            }
                        }
                    });
                } catch (final AvailabilityException e) {
                    result = new CompactRequestResponse<>(e);
                    CheckStateHeadlessFragment.this.state = STATE_FINISH;

                    deliverResult();
                }
                break;
            }

            case STATE_RUNNING: {
                // Do nothing...
                break;
            }

            default: {
                throw new IllegalStateException("Unknown state = " + state);
            }
        }

    }

    /**
     * Clear result, optional operation.
     */
    public void clearResult() {
        // Resets both fields together under lock, so a delivery in progress never sees STATE_INIT
        // together with a stale result.
        logger.d(TAG, "clear()");

        synchronized (lock) {
            state = STATE_INIT;
            result = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the manager and any in-flight request alive while the host
        // activity is re-created.
        setRetainInstance(true);

        final Bundle bundle = getArguments();
        Objects.requireNonNull(bundle, "null == bundle");

        // This default is used only when the arguments lack the sandbox key.
        final String sandbox = bundle.getString("extra_sandbox", "http://uat-server.example:4384");

        final TerminalInfo terminalInfo = bundle.getParcelable("extra_terminal_info");
        Objects.requireNonNull(terminalInfo, "null == terminalInfo");

        // The comparison ignores case, so "MY50" also selects the MyBus manager; any other entry
        // point, including null, gets the refreshing manager.
        if (EntryPoint.MY50.equalsIgnoreCase(terminalInfo.getEntryPoint())) {
            manager = new MyBusCheckStateManager(requireContext(), sandbox, terminalInfo);

        } else {
            manager = new RefreshingCheckStateManager(requireContext(), sandbox, terminalInfo);
        }

        ((AbstractCheckStateManager) manager).logger = logger;
    }

    @Override
    public void onDestroy() {
        // The manager is still null if onCreate threw before assigning it, for example on missing
        // arguments.
        if (null != manager) {
            manager.dispose();
        }
        super.onDestroy();
    }
}
