/*
 * Picking a place: the place search deeplink goes through MyDeepLinkActivity to
 * PlaceSearchActivity, whose list offers the home the user saved at the stand-in's preference
 * service, and the places whose name the user types (from the stand-in's Places service); tapping
 * one hands the place back as the activity's result, or from the plan-trip link to the trip
 * planner as the destination. A name no place has shows the no-result page.
 */
package com.garnelor.manjago.placesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.garnelor.functionalscreen.FunctionalScreenActionsTest;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.plantrip.PlanTripActivity;
import com.garnelor.manjago.preference.PreferenceActivityTest;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlaceSearchActivityTest {

    private static final String USER = "user-d19";

    @Test
    public void placeSearchLinkHandsBackTheSavedHome() throws Exception {
        PreferenceActivityTest.startAs(USER);
        // the home as the place search's edit-home saves it
        PreferenceActivityTest.save(USER, "{\"type\":\"PT_PLACES\",\"prefPlace\":{\"placeId\":\"home-1\",\"name\":\"Market Square\","
                + "\"desc\":\"12 Market Street\",\"lat\":3.144,\"lng\":101.696,\"category\":\"HOME\",\"vertexType\":\"PLACE\"}}");

        Activity screen = openPlaceSearch("publictransport/placesearch");
        // the saved home is offered; tapping it hands it back to the chat that asked
        FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "12 Market Street").performClick();
        AppRunner.settle(1000);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent picked = shadowOf(screen).getResultIntent();
        assertEquals("HOME", picked.getStringExtra("arg_place_type"));
        assertEquals(3.144, picked.getDoubleExtra("arg_place_lat", 0), 1e-9);
    }

    @Test
    public void typedNameListsTheSeededPlaceAndHandsItBack() throws Exception {
        PreferenceActivityTest.startAs(USER);
        Activity screen = openPlaceSearch("publictransport/placesearch");
        EditText field = screen.findViewById(R.id.searchfield);
        // a name no place has: the no-result page, the text stays
        type(field, "Zanzibar");
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).contains(screen.getString(R.string.fragment_place_list_no_result_header)));
        assertEquals("Zanzibar", field.getText().toString());
        // a seeded place's name: the place is listed; tapping it hands it back to the chat that asked
        type(field, "Harbour");
        FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Harbour Mall").performClick();
        AppRunner.settle(2000);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent picked = shadowOf(screen).getResultIntent();
        assertEquals("Harbour Mall", picked.getStringExtra("arg_place_name"));
        assertEquals(3.1251, picked.getDoubleExtra("arg_place_lat", 0), 1e-9);
    }

    @Test
    public void planTripLinkHandsTheTypedPlaceToThePlannerAsDestination() throws Exception {
        PreferenceActivityTest.startAs(USER);
        Activity screen = openPlaceSearch("publictransport/plantrip?cityid=1");
        type(screen.findViewById(R.id.searchfield), "Harbour");
        FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Harbour Mall").performClick();
        AppRunner.settle(2000);
        Intent planner = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlanTripActivity.class.getName(), planner.getComponent().getClassName());
        assertTrue(planner.hasCategory("lugo.intent.category.PLAN_TRIP.DESTINATION_RETURN"));
        PlaceModel destination = planner.getParcelableExtra("arg_place");
        assertEquals("Harbour Mall", destination.Name);
        assertEquals(101.6612, destination.Longitude, 1e-9);
    }

    @Test
    public void currentLocationIsNamedOnAPhoneThatWritesDecimalCommas() throws Exception {
        Locale before = Locale.getDefault();
        // an Indonesian phone writes 3.134 as 3,134
        Locale.setDefault(new Locale("in", "ID"));
        try {
            PreferenceActivityTest.startAs(USER);
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            // the phone stands at Central Station
            AppRunner.locateAt(3.134, 101.686);

            Activity screen = openPlaceSearch("publictransport/placesearch");
            AppRunner.settle(2000);
            // the current location row names the stop the phone stands at
            List<String> texts = AppRunner.visibleTexts(screen);
            assertTrue(texts.toString(), texts.contains("Central Station, Jalan Sentral"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Opens the link through MyDeepLinkActivity and follows the place search it starts. */
    private static Activity openPlaceSearch(String path) throws Exception {
        return AppRunner.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/" + path)), PlaceSearchActivity.class, 4000);
    }

    /** Types the text into the field once the screen has come to rest, and waits for the search to answer. */
    private static void type(EditText field, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        field.setText(text);
        AppRunner.settle(3000);
    }
}
