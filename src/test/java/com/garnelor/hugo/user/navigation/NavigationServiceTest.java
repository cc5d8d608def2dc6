/*
 * Guide along an itinerary. The itinerary link lists the planned trips departing now; the
 * user taps the bus trip's row, which opens the pre-journey screen, then the journey's overview,
 * which opens the itinerary details. These start and bind NavigationService with the trip's
 * destination and the itinerary's legs and hand it to the live ETD helper. Fixes at the boarding
 * stop, between it and the next stop and where the ride ends (handed to the service's navigation
 * as its location callback does; Play services' fused location has no Robolectric stand-in) set
 * the arrival time shown in the header at the helper's next update.
 */
package com.garnelor.hugo.user.navigation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garnelor.hugo.user.navigation.model.Legs;
import com.garnelor.hugo.user.navigation.model.StopLocation;
import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.plantrip.PlanTripActivity;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NavigationServiceTest {

    /** The user's tap on the shown text: it reaches the nearest view around it that takes taps. */
    private static void tap(Activity screen, String text) {
        View view = AppRunner.find(screen.getWindow().getDecorView(), text);
        assertTrue(text + " is not shown: " + AppRunner.visibleTexts(screen), view != null);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("a tap on " + text + " reaches nothing", view != null);
        view.performClick();
        AppRunner.settle(3000);
    }

    /** Minutes from now to the arrival the details show once the helper has taken this fix. */
    private static int minutesLeft(NavigationService service, Activity screen, StopLocation at) {
        Location fix = new Location("fused");
        fix.setLatitude(at.getLat());
        fix.setLongitude(at.getLon());
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        service.getNavigation().onLocationUpdate(screen, fix, null, null);
        Calendar now = Calendar.getInstance();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppRunner.settle(3000);
        String[] hm = ((TextView) screen.findViewById(R.id.textViewStartEndTime)).getText().toString().split(":");
        int arrival = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
        return (arrival - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE) + 1440) % 1440;
    }

    @Test
    public void fixesAlongTheTappedItinerarySetTheArrival() throws Exception {
        AppRunner.server();
        Application app = RuntimeEnvironment.getApplication();
        UserSettings.getInstance().setUserId(app, "user-h4");
        MainApplication.USER_ID = "user-h4";
        // the system's side of binding: the app is handed this service when it binds it
        NavigationService service = Robolectric.buildService(NavigationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigationService.class), service.onBind(null));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/publictransport/itinerary"
                + "?cityid=1&originname=Central%20Station&originlat=3.134&originlon=101.686"
                + "&destname=City%20Park&destlat=3.153&destlon=101.704")).setClass(app, MyDeepLinkActivity.class);
        Robolectric.buildActivity(MyDeepLinkActivity.class, link).setup();
        Intent plan = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (PlanTripActivity.class.getName().equals(next.getComponent().getClassName())) plan = next;
        }
        Activity screen = AppRunner.launch(plan, 4000);
        // the B1 bus trip's row in the list, then the journey's overview on the pre-journey screen
        tap(screen, "B1");
        tap(screen, "B1");

        Intent started = null;
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            if (NavigationService.class.getName().equals(next.getComponent().getClassName())) started = next;
        }
        assertTrue("the itinerary details start no navigation", started != null);
        service.onStartCommand(started, 0, 1);

        // walk to Central Station, the B1 ride to City Park (15 minutes), no walk after it
        ArrayList<Legs> legs = started.getParcelableArrayListExtra("routeLegs");
        List<StopLocation> ride = legs.get(1).legs.get(0).getStopList();
        int atBoarding = minutesLeft(service, screen, ride.get(0));
        assertTrue(atBoarding + " minutes left at the boarding stop", atBoarding >= 14 && atBoarding <= 32);
        // halfway to Museum, the next stop: the 11 minutes of the ride still ahead
        StopLocation between = new StopLocation();
        between.setLat((ride.get(0).getLat() + ride.get(1).getLat()) / 2);
        between.setLon((ride.get(0).getLon() + ride.get(1).getLon()) / 2);
        int atBetween = minutesLeft(service, screen, between);
        assertTrue(atBetween + " minutes left between the stops", atBetween >= 9 && atBetween <= 13);
        // where the ride ends, the trip's destination: the user has arrived
        int atRideEnd = minutesLeft(service, screen, ride.get(ride.size() - 1));
        assertTrue(atRideEnd + " minutes left where the ride ends", atRideEnd <= 2);
    }
}
