/*
 * Searching for a place (job M19): the place-search deeplink goes through MyDeepLinkActivity to
 * PlaceSearchActivity, which searches the stand-in's stops for the link's text and lists the
 * matches (the Google Places half of the search has no server here and fails as the app handles).
 */
package com.garnelor.manjago.placesearch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlaceSearchActivityTest {

    @Test
    public void placeSearchLinkListsTheMatchingStops() throws Exception {
        AppRunner.server();
        Application app = RuntimeEnvironment.getApplication();
        UserSettings.getInstance().setUserId(app, "user-d19");
        MainApplication.USER_ID = "user-d19";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/publictransport/placesearch?searchtext=Museum"))
                .setClass(app, MyDeepLinkActivity.class);
        Robolectric.buildActivity(MyDeepLinkActivity.class, link).setup();
        Intent search = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (PlaceSearchActivity.class.getName().equals(next.getComponent().getClassName())) search = next;
        }
        assertTrue("the link starts no place search", search != null);
        Activity screen = AppRunner.launch(search, 4000);
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Museum")));
    }
}
