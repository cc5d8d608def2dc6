/*
 * "Email us" in the home screen's drawer opens the feedback dialog, and choosing "about
 * the app" there opens a mail to the app's feedback address.
 */
package com.garnelor.manjago.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import com.garnelor.manjago.MainActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * Drives the home screen as a user would: toolbar icon, drawer, menu item, dialog button, and then
 * checks the intent recorded for the mail app.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedbackTypeDialogFragmentTest {

    @Test
    public void feedbackAboutAppOpensAMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        UserSettings.getInstance().setUserId(app, "user-m39");
        // A device has an Android id; Robolectric's settings start without one.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-user-m39");
        // MainActivity is launched with a 2000 ms wait; its current fragment's view holds the
        // toolbar, drawer and navigation view used below.
        MainActivity home = (MainActivity) AppRunner.launch(new Intent(app, MainActivity.class), 2000);

        // The device has a mail app that takes mailto: links.
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // With the activity and its SENDTO/DEFAULT/mailto filter registered, Robolectric's package
        // manager resolves a mailto intent to this component; with no such filter it resolves
        // none.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);

        // the user opens the drawer from the toolbar's menu icon and taps "Email us"
        View dashboard = home.getCurrentFragment().requireView();
        // The navigation button is found by type among the toolbar's children; every ImageButton
        // child found is clicked.
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // 1000 ms in 16 ms steps is 63 frames (t = 0, 16, ..., 992), enough for the drawer's slide
        // to finish before isDrawerOpen is checked.
        frames(home.getWindow().getDecorView(), 1000);
        assertTrue(((DrawerLayout) dashboard.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        NavigationView drawer = dashboard.findViewById(R.id.navigationView);
        // performIdentifierAction runs the item's selection as a tap on it would; flags 0.
        drawer.getMenu().performIdentifierAction(R.id.nav_email_us, 0);
        frames(home.getWindow().getDecorView(), 1000);
        AppRunner.settle(500);
        // The dialog is looked up by type among the activity's fragments; if it never appeared,
        // orElse gives null and the next assertion fails.
        FeedbackTypeDialogFragment dialog = (FeedbackTypeDialogFragment) home.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof FeedbackTypeDialogFragment).findFirst().orElse(null);
        assertNotNull(dialog);
        dialog.requireView().findViewById(R.id.btnFeedbackAboutHugo).performClick();
        AppRunner.settle(500);

        // The mail intent is only recorded, not started, so action and data scheme are read from
        // the recorded intent.
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    /** The display's frames for the given time, as a device draws them while the drawer slides. */
    private static void frames(View root, int millis) {
        // Width and height are raised to at least 1 because Bitmap.createBitmap throws on a zero
        // size, which an unmeasured root would give.
        Bitmap frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        for (int t = 0; t < millis; t += 16) {
            // Each step moves the paused looper's clock 16 ms and then draws the decor view, so
            // animations advanced at draw time take their next step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(frame));
        }
    }
}
