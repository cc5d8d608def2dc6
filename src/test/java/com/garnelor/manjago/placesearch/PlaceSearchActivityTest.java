/*
 * Picking a place (job M19): the place search deeplink goes through MyDeepLinkActivity to
 * PlaceSearchActivity, whose list offers the home the user saved at the stand-in's preference
 * service; tapping it hands the place back as the activity's result (the Google Places half of the
 * search has no server here and fails as the app handles).
 */
package com.garnelor.manjago.placesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.garnelor.functionalscreen.FunctionalScreenActionsTest;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.preference.PreferenceActivityTest;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowPlaces.class)
public class PlaceSearchActivityTest {

    private static final String USER = "user-d19";

    @Test
    public void placeSearchLinkHandsBackTheSavedHome() throws Exception {
        PreferenceActivityTest.startAs(USER);
        // the home as the place search's edit-home saves it
        PreferenceActivityTest.save(USER, "{\"type\":\"PT_PLACES\",\"prefPlace\":{\"placeId\":\"home-1\",\"name\":\"Market Square\","
                + "\"desc\":\"12 Market Street\",\"lat\":3.144,\"lng\":101.696,\"category\":\"HOME\",\"vertexType\":\"PLACE\"}}");

        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/publictransport/placesearch"))
                .setClass(app, MyDeepLinkActivity.class);
        Robolectric.buildActivity(MyDeepLinkActivity.class, link).setup();
        Intent search = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (PlaceSearchActivity.class.getName().equals(next.getComponent().getClassName())) search = next;
        }
        assertTrue("the link starts no place search", search != null);
        Activity screen = AppRunner.launch(search, 4000);
        // the saved home is offered; tapping it hands it back to the chat that asked
        FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "12 Market Street").performClick();
        AppRunner.settle(1000);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent picked = shadowOf(screen).getResultIntent();
        assertEquals("HOME", picked.getStringExtra("arg_place_type"));
        assertEquals(3.144, picked.getDoubleExtra("arg_place_lat", 0), 1e-9);
    }
}
