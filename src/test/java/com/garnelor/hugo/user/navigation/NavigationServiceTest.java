/*
 * H4: guide along an itinerary. The trip link opens the pre-journey screen; a tap on one of the
 * journey's itineraries opens its details, which, for a trip departing now, start and bind
 * NavigationService with the trip's destination and the itinerary's legs and hand it to the live
 * ETD helper. A fix where the ride ends (handed to the service's navigation as its
 * location callback does; Play services' fused location has no Robolectric stand-in) brings the
 * arrival time shown in the header forward at the helper's next update.
 */
package com.garnelor.hugo.user.navigation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garnelor.hugo.user.navigation.model.Legs;
import com.garnelor.hugo.user.navigation.model.StopLocation;
import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.plantrip.PlanTripActivity;
import com.garnelor.manjago.prejourney.PreJourneyFragment;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NavigationServiceTest {

    /** The id of a transit itinerary the stand-in's planner plans from a seed stop to a place near another. */
    private static String plannedItinerary() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(MainApplication.OTPEXT_URL + "cities/1/profileRouting").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"fromPlace\":\"3.134,101.686\",\"toPlace\":\"3.156,101.704\"}".getBytes(StandardCharsets.UTF_8));
        }
        JsonArray modes = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonArray();
        String id = null;
        long most = Long.MIN_VALUE;
        // the one that rides most and walks least
        for (JsonElement mode : modes) {
            for (JsonElement it : mode.getAsJsonObject().getAsJsonObject("response").getAsJsonObject("plan").getAsJsonArray("itineraries")) {
                long ride = it.getAsJsonObject().get("transitTime").getAsLong() - it.getAsJsonObject().get("walkTime").getAsLong();
                if (it.getAsJsonObject().get("transitTime").getAsLong() > 0 && ride > most) {
                    most = ride;
                    id = it.getAsJsonObject().get("id").getAsString();
                }
            }
        }
        if (id == null) throw new AssertionError("the planner plans no transit itinerary");
        return id;
    }

    private static int minutes(Calendar now) {
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    private static int minutes(TextView header) {
        String[] hm = header.getText().toString().split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    @Test
    public void fixAtTheRideEndBringsTheArrivalForward() throws Exception {
        AppRunner.server();
        Application app = RuntimeEnvironment.getApplication();
        UserSettings.getInstance().setUserId(app, "user-h4");
        MainApplication.USER_ID = "user-h4";
        String id = plannedItinerary();
        // the system's side of binding: the app is handed this service when it binds it
        NavigationService service = Robolectric.buildService(NavigationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigationService.class), service.onBind(null));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/publictransport/trip?tripid=" + id))
                .setClass(app, MyDeepLinkActivity.class);
        Robolectric.buildActivity(MyDeepLinkActivity.class, link).setup();
        Intent plan = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (PlanTripActivity.class.getName().equals(next.getComponent().getClassName())) plan = next;
        }
        FragmentActivity screen = (FragmentActivity) AppRunner.launch(plan, 4000);
        PreJourneyFragment journey = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PreJourneyFragment) journey = (PreJourneyFragment) f;
        }
        assertTrue("the trip link opens no pre-journey screen", journey != null);
        // a tap on the journey's itinerary row
        Itinerary itinerary = OTPWSRespository.getInstance().getItinerary("user-h4", id).blockingGet();
        journey.onItineraryClick(itinerary);
        AppRunner.settle(3000);

        Intent started = null;
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            if (NavigationService.class.getName().equals(next.getComponent().getClassName())) started = next;
        }
        assertTrue("the itinerary details start no navigation", started != null);
        service.onStartCommand(started, 0, 1);

        ArrayList<Legs> legs = started.getParcelableArrayListExtra("routeLegs");
        // at the stop where the ride ends and the walk to the destination starts
        StopLocation alighted = legs.get(legs.size() - 1).legs.get(0).getStopList().get(0);
        Location fix = new Location("fused");
        fix.setLatitude(alighted.getLat());
        fix.setLongitude(alighted.getLon());
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        service.getNavigation().onLocationUpdate(app, fix, null, null);

        Calendar now = Calendar.getInstance();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppRunner.settle(3000);
        TextView header = screen.findViewById(R.id.textViewStartEndTime);
        int left = (minutes(header) - minutes(now) + 1440) % 1440;
        // what is left of the route is shorter than the whole trip
        long trip = (itinerary.endTime - itinerary.startTime) / 60000;
        assertTrue(left + " minutes left of " + trip, left < trip - 1);
    }
}
