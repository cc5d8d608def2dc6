/*
 * H-1: the taxi trip's card on the launcher's live feed opens that trip in the taxi app. It runs in
 * a JVM of its own: the live feed reads the trips that the taxi library's once-per-process holders keep.
 */
package com.garnelor.crossbordertaxi;

import static com.garnelor.crossbordertaxi.testing.ComposeScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnelor.crossbordertaxi.testing.ComposeScreen;
import com.garnelor.crossbordertaxi.utils.LibInitializer;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveFeedTaxiCardTest {

    @Rule
    public final TestRule screens = ComposeScreen.screens();

    /** H-1: the taxi trip's card on the launcher's live feed opens that trip in the taxi app (a phone-sized
     *  screen, so the feed lays out the trip's card below the seeded cards). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void liveFeedTaxiCardOpensTheTrip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        LibInitializer.INSTANCE.initialize(app, app.getString(com.garnelor.manjago.R.string.server_url));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-h1");
        UserSettings.getInstance().setUserId(app, "user-h1");
        ComposeScreen.saveUser("Tan Wei Ming", "6591234567");
        Activity home = AppRunner.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("myapp://deeplink.example/livefeed")).setClass(app, MyDeepLinkActivity.class), 3000);
        AppRunner.settleUntil(() -> cardShowing(home.getWindow().getDecorView(), "Changi Airport") != null, 20000);
        View card = cardShowing(home.getWindow().getDecorView(), "Changi Airport");
        assertNotNull(AppRunner.visibleTexts(home).toString(), card);
        card.performClick();
        Intent tap = shadowOf(home).getNextStartedActivity();
        assertNotNull("the card opened nothing", tap);
        // The tap sends the app's own link to the system, which hands it to MyDeepLinkActivity (no web page).
        assertEquals(null, tap.getComponent());
        assertEquals(MyDeepLinkActivity.class.getName(), app.getPackageManager()
                .resolveActivity(tap, 0).activityInfo.name);
        Intent taxi = ComposeScreen.startedFor(tap, CrossBorderTaxiActivity.class);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // The home's own earlier starts are not followed.
        }
        ComposeScreen.close();
        Activity trip = AppRunner.launch(taxi, 3000);
        assertTrue(trip.getClass().getName(), trip instanceof CrossBorderTaxiActivity);
        assertTrue(shown(trip), ComposeScreen.await(trip, "DRIVER_ASSIGNED", 8000));
    }

    /** The clickable view nearest above a text view that shows this text. */
    private static View cardShowing(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cardShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
