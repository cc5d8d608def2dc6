/*
 * When Remote Config asks for it, the launcher opens the function-group screen for a new
 * super-app user; it lists the groups the live-feed host offers, and picking one assigns it to the
 * user there, records the choice and hands RESULT_OK back to the launcher.
 */
package com.garnelor.manjago.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.testing.AppRunner;
import com.garnelor.manjago.utils.SharedPreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.StandInServer;

/**
 * Robolectric runs each test with a paused main looper, so work posted to the main thread runs
 * only when the test advances the looper, which is why every step below waits with a settle or
 * settleUntil call before asserting.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FunctionGroupsActivityTest {

    /** Remote Config's answer on this device (it runs in a process of its own). */
    @BeforeClass
    public static void remoteConfigAsksForFunctionGroups() {
        // A system property holds for the whole JVM, so it is set once before any test in this
        // class runs and stays set until clearRemoteConfig.
        System.setProperty("remoteconfig.kumpool_need_select_function_group", "true");
    }

    @AfterClass
    public static void clearRemoteConfig() {
        // Clearing the property keeps this class's answer from leaking into test classes that run
        // later in the same JVM.
        System.clearProperty("remoteconfig.kumpool_need_select_function_group");
    }

    @Test
    public void launcherOffersANewUserTheGroupsAndThePickIsAssigned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server handle is kept so the requests it recorded can be checked at the end.
        StandInServer server = AppRunner.server();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-m2");

        // The launcher itself must open the function-group screen within 3000 ms; reaching the
        // dashboard instead fails the next assertion.
        Activity screen = AppRunner.launch(new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class), 3000);
        assertEquals(FunctionGroupsActivity.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.recyclerViewFunctionGroups);
        // A RecyclerView binds no child rows until it is measured and laid out; an exact 1080 by
        // 1920 pass makes it attach its visible rows so row() can find the Driver row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The visible texts are the failure message, so a missing group shows what the screen did
        // list.
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).contains("Driver"));

        row(list, "Driver").performClick();
        AppRunner.settle(2000);

        // RESULT_OK is what the launcher gets back; the saved preference and the assign-user
        // request show the pick was kept locally and sent to the host.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(SharedPreferencesUtils.Companion.isSelectedFunctionGroup(app));
        assertTrue(server.requests().toString(), server.requests().toString().contains("user/super-app/assign-user"));
    }

    /**
     * Only attached children are scanned, so the row must be on screen after the layout pass; an
     * unmatched name throws AssertionError naming it.
     */
    private static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.textViewFunctionGroupName);
            // Children without the label view are skipped; contentEquals compares the shown
            // CharSequence exactly, with no trimming or case folding.
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
