/*
 * The network-quality snackbar as the launcher shows it: SplashActivity watches the connection with
 * NetworkStateSnackbar, which times the download of the stand-in's speed-test file; a quick
 * download shows no warning, and without a connection the no-connection snackbar shows.
 */
package com.garnelor.functionalscreen.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.garnelor.manjago.splash.SplashActivity;
import com.garnelor.manjago.testing.AppRunner;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NetworkStateSnackbarTest {

    /**
     * Builds SplashActivity through create, start and resume, then moves the paused main looper on
     * by 600 ms so the first check, due at 500 ms, runs. The settle then lets the timed download
     * and its result reach the views before the visible texts are read. Each caller runs
     * AppRunner.server() first so the download has something to fetch.
     */
    private List<String> splashTextsAfterTheCheck() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
        // The first check runs half a second after the snackbar starts watching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppRunner.settle(1500);
        return AppRunner.visibleTexts(splash);
    }

    @Test
    public void quickSpeedTestShowsNoWarning() throws Exception {
        AppRunner.server();
        List<String> texts = splashTextsAfterTheCheck();
        // Both warnings must be absent after a quick download. Reading the texts from the
        // NetworkStatus enum ties the check to whatever text the snackbar really displays.
        assertFalse(texts.toString(), texts.contains(NetworkStateSnackbar.NetworkStatus.POOR.getDisplayText()));
        assertFalse(texts.toString(), texts.contains(NetworkStateSnackbar.NetworkStatus.NO.getDisplayText()));
    }

    @Test
    public void noConnectionShowsTheNoConnectionSnackbar() throws Exception {
        AppRunner.server();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity shadow reports no connection, so the check
        // is expected to put the NO status's text on screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<String> texts = splashTextsAfterTheCheck();
        assertTrue(texts.toString(), texts.contains(NetworkStateSnackbar.NetworkStatus.NO.getDisplayText()));
    }

    @Test
    public void connectionLostRightAfterAGoodCheckKeepsTheWarning() throws Exception {
        AppRunner.server();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Repeats the helper's launch and waits inline, because this test needs the splash
        // activity and the manager's registered callbacks after the good check.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppRunner.settle(1500);
        // The connection drops within two seconds of the good check.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            // Every callback registered with the connectivity manager is told a network was lost.
            // ShadowNetwork.newInstance builds the Network object that the call needs.
            callback.onLost(org.robolectric.shadows.ShadowNetwork.newInstance(0));
        }
        AppRunner.settle(200);
        // Moving time on 3 s past the loss, beyond the two-second window, checks that the NO
        // warning is still showing afterwards and has not been replaced by the earlier good
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        AppRunner.settle(300);
        List<String> texts = AppRunner.visibleTexts(splash);
        assertTrue(texts.toString(), texts.contains(NetworkStateSnackbar.NetworkStatus.NO.getDisplayText()));
    }
}
