/*
 * An activity that turns its launch intent into a TerminalInfo and validates it; the intent
 * carries either explicit extras or an NFC NDEF message. It then hosts CheckStateFragment in
 * R.id.fragment_main for that terminal. The terminal, the sandbox URL and a nanoTime session start
 * survive re-creation through the saved-state bundle. onNewIntent only stores the intent. onResume
 * parses it and replaces the fragment when the terminal changed or the 60-second session expired;
 * otherwise it creates the fragment only if none is present. An invalid launch goes to
 * AppUtils.handleInvalidLaunch, and the activity finishes.
 */
package com.belbebex.preauth.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belbebex.common.EmptyLogger;
import com.belbebex.common.LogLogger;
import com.belbebex.common.Logger;
import com.belbebex.common.utils.AppUtils;
import com.belbebex.common.utils.TagUtils;
import com.belbebex.preauth.user.models.TerminalInfo;

import java.util.List;
import java.util.Objects;

public class ManjaPayActivity extends FragmentActivity {

    /**
     * Session expiration time in nanosecond.
     */
    public static final long SESSION_INTERVAL = 60_000_000_000L;

    /**
     * Enable debug messages or not.
     */
    public static volatile boolean debug;

    /**
     * Flag of using the production server.
     */
    public static volatile boolean production;

    /**
     * Logger.
     */
    @NonNull
    public Logger logger = debug ? new LogLogger() : new EmptyLogger();

    /**
     * Terminal information
     */
    public TerminalInfo terminalInfo;

    /**
     * The server base URL passed to CheckStateFragment. It comes from the "sandbox" extra, or else
     * is built from R.string.server_url and the production flag, and it is restored from saved
     * state.
     */
    public String sandbox;

    /**
     * Session start time in nanosecond.
     */
    public long sessionStartNanos;

    /**
     * New Intent for onResume() use
     */
    public Intent newIntent;

    /**
     * Flag of triggered by configuration changed or not.
     */
    public boolean configurationChangedLast;

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isProduction() {
        return production;
    }

    /**
     * Puts major and minor as int extras, which parseTerminalInfo reads first. No entry_point
     * extra is set, so that value parses as null. FLAG_ACTIVITY_NEW_TASK allows starting from a
     * context that is not an activity.
     */
    public static void launch(
            @NonNull final Context context,
            final int major,
            final int minor,
            @Nullable final String description,
            @Nullable final String reference,
            @Nullable final String macAddress
    ) {
        final Intent intent = new Intent(context, ManjaPayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("major", major);
        intent.putExtra("minor", minor);
        intent.putExtra("description", description);
        intent.putExtra("reference", reference);
        intent.putExtra("mac_address", macAddress);

        context.startActivity(intent);
    }

    /**
     * Copies the other intent's action, data and extras, replaces its flags with NEW_TASK only,
     * and redirects it here. A forwarded NDEF intent therefore still takes the NFC branch of
     * parseTerminalInfo.
     */
    public static void launchWithIntent(@NonNull final Context context, final Intent otherIntent) {
        final Intent newIntent = new Intent(otherIntent);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newIntent.setComponent(new ComponentName(context, ManjaPayActivity.class));

        context.startActivity(newIntent);
    }

    @NonNull
    public static TerminalInfo parseTerminalInfo(@NonNull final Intent intent) {
        Objects.requireNonNull(intent, "null == intent");

        final String action = intent.getAction();
        // Only the first NDEF message is read. A missing message array or a non-numeric value
        // yields a default TerminalInfo instead of an exception.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            final Parcelable[] rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (null == rawMessages) {
                return new TerminalInfo();
            }

            try {
                return parseNdefMessage((NdefMessage) rawMessages[0]);
            } catch (final NumberFormatException e) {
                e.printStackTrace();
                return new TerminalInfo();
            }

        } else {
            int major = intent.getIntExtra("major", 0);
            int minor = intent.getIntExtra("minor", 0);
            try {
                // An int extra of 0, whether absent or real, falls back to a string extra parsed
                // as decimal. For example, a string major of "12" gives 12. When that string is
                // also missing, the default TerminalInfo is returned, even if the int extra really
                // was 0.
                if (0 == major) {
                    final String majorRaw = intent.getStringExtra("major");
                    if (null == majorRaw) {
                        return new TerminalInfo();
                    }
                    major = Integer.parseInt(majorRaw, 10);
                }

                if (0 == minor) {
                    final String minorRaw = intent.getStringExtra("minor");
                    if (null == minorRaw) {
                        return new TerminalInfo();
                    }
                    minor = Integer.parseInt(minorRaw, 10);
                }

            } catch (final NumberFormatException e) {
                e.printStackTrace();
                return new TerminalInfo();
            }

            final String description = intent.getStringExtra("description");
            final String reference = intent.getStringExtra("reference");
            final String macAddress = intent.getStringExtra("mac_address");
            final String entryPoint = intent.getStringExtra("entry_point");

            return new TerminalInfo(major, minor, description, reference, macAddress, entryPoint);
        }
    }

    /**
     * Uses the first record whose TNF is absolute URI or well-known, decodes its payload to a URI
     * and reads the query parameters; later records are ignored. For a query of major=3&minor=7,
     * the result has major 3 and minor 7, and absent numbers become 0. A non-numeric number throws
     * NumberFormatException to the caller. With no matching record, the default TerminalInfo is
     * returned.
     */
    @NonNull
    public static TerminalInfo parseNdefMessage(
            @NonNull final NdefMessage ndefMessage
    ) throws NumberFormatException {
        Objects.requireNonNull(ndefMessage, "null == ndefMessage");

        final NdefRecord[] ndefRecords = ndefMessage.getRecords();

        for (final NdefRecord ndefRecord : ndefRecords) {
            if (NdefRecord.TNF_ABSOLUTE_URI == ndefRecord.getTnf()
                    || NdefRecord.TNF_WELL_KNOWN == ndefRecord.getTnf()) {
                final byte[] payload = ndefRecord.getPayload();

                final String scheme = TagUtils.decodeUriPayload(payload);
                final Uri uri = Uri.parse(scheme);

                final String majorRaw = uri.getQueryParameter("major");
                final String minorRaw = uri.getQueryParameter("minor");

                final String description = uri.getQueryParameter("description");
                final String reference = uri.getQueryParameter("reference");
                final String macAddress = uri.getQueryParameter("mac_address");
                final String entryPoint = uri.getQueryParameter("entry_point");

                final int major = (null != majorRaw ? Integer.parseInt(majorRaw) : 0);
                final int minor = (null != minorRaw ? Integer.parseInt(minorRaw) : 0);

                return new TerminalInfo(major, minor, description, reference, macAddress, entryPoint);
            }
        }

        return new TerminalInfo();
    }

    public static void setDebug(final boolean enabled) {
        debug = enabled;
    }

    public static void setProduction(final boolean enabled) {
        production = enabled;
    }

    /**
     * Launcher of check state fragment.
     */
    public final void showCheckStateFragment() {
        // The debug flag is copied to the fragment class before the instance is created. replace
        // discards any fragment already in the container, so each new session starts with a fresh
        // fragment.
        final FragmentManager manager = getSupportFragmentManager();

        CheckStateFragment.setDebugEnabled(debug);

        final CheckStateFragment checkStateFragment = CheckStateFragment.newInstance(sandbox, terminalInfo);

        manager.beginTransaction()
                .replace(R.id.fragment_main, checkStateFragment, "CheckStateFragment")
                .commit();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        logger.d("ManjaPayActivity", "onActivityResult()");

        final FragmentManager manager = getSupportFragmentManager();
        // Forwards the result to every fragment held by the manager, so a fragment that started an
        // activity for result also receives it here.
        final List<Fragment> fragments = manager.getFragments();
        for (final Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logger.d("ManjaPayActivity", "onBackPressed()");
        // Finishes the activity even when super only popped a back-stack entry.
        finish();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manjapay2);

        Window window = getWindow();
        // Keeps the screen on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        new StringBuilder().append("versionName: 2.19.3, production: ").append(production);

        // A null bundle means a first creation, which parses the launch intent. Otherwise the
        // values saved in onSaveInstanceState are restored.
        if (null == savedInstanceState) {
            final Intent intent = getIntent();
            if (null == intent) {
                logger.w("ManjaPayActivity", "null == intent");
                AppUtils.handleInvalidLaunch(this);
                finish();
                return;
            }

            sandbox = intent.getStringExtra("sandbox");
            if (null == sandbox) {
                logger.d("ManjaPayActivity", "No custom sandbox.");
                // Without a custom sandbox, the production flag selects which host is appended to
                // the base URL.
                sandbox = getString(R.string.server_url) + (production ? "prod-server.example/" : "uat-server.example/");
            }

            logger.d("ManjaPayActivity", "Sandbox: " + sandbox);

            terminalInfo = parseTerminalInfo(intent);
            logger.d("ManjaPayActivity", terminalInfo.toString());

            if (!terminalInfo.isValid(false)) {
                logger.w("ManjaPayActivity", "Invalid terminal.");
                AppUtils.handleInvalidLaunch(this);
                finish();
                return;
            }

            // The session clock starts only on first creation; on restore it keeps the saved value
            // so the 60-second window continues.
            sessionStartNanos = System.nanoTime();

        } else {
            terminalInfo = savedInstanceState.getParcelable("state_terminal");
            Objects.requireNonNull(terminalInfo, "null == terminal");

            sandbox = savedInstanceState.getString("state_sandbox");

            sessionStartNanos = savedInstanceState.getLong("state_session_start_time", 0L);
            // A first creation always stored a nanoTime value here, so 0 is rejected as a broken
            // restore.
            if (0 == sessionStartNanos) {
                throw new IllegalStateException("0 == createdAt");
            }

            // True when the state was saved during a configuration change; the next onResume then
            // skips intent handling once.
            configurationChangedLast = savedInstanceState.getBoolean("state_is_configuration_changed_last");
            newIntent = savedInstanceState.getParcelable("state_new_intent");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        logger.d("ManjaPayActivity", "onDestroy");
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        logger.d("ManjaPayActivity", "onNewIntent");

        // Only stored here. onResume, which runs after this callback, does the parsing and any
        // fragment replacement.
        newIntent = intent;
    }

    @Override
    public void onPause() {
        super.onPause();

        logger.d("ManjaPayActivity", "onPause");

        // Passing 0 for both animations removes the transition animation.
        overridePendingTransition(0, 0);

        logger.d("ManjaPayActivity", "isChangingConfigurations:" + isChangingConfigurations());
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        logger.d("ManjaPayActivity", "onRequestPermissionsResult()");
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.d("ManjaPayActivity", "onResume");
        logger.d("ManjaPayActivity", "process");

        // After a configuration change the existing fragment is kept as it is. The flag is cleared
        // so the next resume handles a pending intent, which is left in place.
        if (configurationChangedLast) {
            logger.d("ManjaPayActivity", "isConfigurationChangedLast");

            configurationChangedLast = false;

        } else {
            if (null != newIntent) {
                logger.d("ManjaPayActivity", "null != newIntent");

                final TerminalInfo newTerminal = parseTerminalInfo(newIntent);
                // Cleared before validation so the same intent is never handled twice.
                newIntent = null;

                if (!newTerminal.isValid(false)) {
                    logger.w("ManjaPayActivity", "Invalid terminal.");
                    AppUtils.handleInvalidLaunch(this);
                    finish();
                    return;
                }

                // A different terminal starts a new session and a fresh check-state fragment.
                if (!newTerminal.equals(terminalInfo)) {
                    logger.d("ManjaPayActivity", "!newTerminal.equals(terminalInfo)");

                    terminalInfo = newTerminal;
                    sessionStartNanos = System.nanoTime();

                    showCheckStateFragment();
                    return;
                }

                // For the same terminal, a restart happens only after the window has passed: at 90
                // s, 90_000_000_000 exceeds SESSION_INTERVAL, so the fragment is recreated; at 30
                // s, execution falls through to the check for an existing fragment.
                final long diff = System.nanoTime() - sessionStartNanos;
                if (SESSION_INTERVAL < diff) {
                    logger.d("ManjaPayActivity", "(SESSION_INTERVAL) < (System.nanoTime() - lastWorkingTime)");

                    sessionStartNanos = System.nanoTime();

                    showCheckStateFragment();
                    return;
                }
            }

            final FragmentManager manager = getSupportFragmentManager();
            final Fragment stateFragment = manager.findFragmentById(R.id.fragment_main);
            // onCreate never adds the fragment, so on first launch the container is empty and the
            // fragment is created here.
            if (null == stateFragment) {
                logger.d("ManjaPayActivity", "null == f");

                showCheckStateFragment();

            } else {
                logger.d("ManjaPayActivity", "No need to re-create.");
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("state_terminal", terminalInfo);
        outState.putString("state_sandbox", sandbox);
        outState.putParcelable("state_new_intent", newIntent);
        outState.putLong("state_session_start_time", sessionStartNanos);
        // Records whether this save is part of a configuration change; onCreate restores it into
        // configurationChangedLast.
        outState.putBoolean("state_is_configuration_changed_last", isChangingConfigurations());
    }

    @Override
    public void onStart() {
        super.onStart();

        logger.d("ManjaPayActivity", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();

        logger.d("ManjaPayActivity", "onStop");

        logger.d("ManjaPayActivity", "isChangingConfigurations:" + isChangingConfigurations());
    }

}
