/*
 * Trip planning (job M20): the itinerary deeplink goes through MyDeepLinkActivity to
 * PlanTripActivity, which asks the stand-in's trip planner for a plan between the two places of
 * the link and lists the itineraries it computes over the seed network.
 */
package com.garnelor.manjago.plantrip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.garnelor.manjago.MyDeepLinkActivity;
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
public class PlanTripActivityTest {

    @Test
    public void itineraryLinkListsThePlannedItineraries() throws Exception {
        AppRunner.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/publictransport/itinerary"
                + "?cityid=1&originname=Central%20Station&originlat=3.134&originlon=101.686"
                + "&destname=City%20Park&destlat=3.153&destlon=101.704"))
                .setClass(app, MyDeepLinkActivity.class);
        Robolectric.buildActivity(MyDeepLinkActivity.class, link).setup();
        Intent plan = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (PlanTripActivity.class.getName().equals(next.getComponent().getClassName())) plan = next;
        }
        assertTrue("the link starts no trip planning", plan != null);
        Activity screen = AppRunner.launch(plan, 4000);
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("B1")));
    }
}
