/*
 * Trip planning from the home screen: from the launcher, the Plan trip tile of
 * the user's functions opens the place search, where the user picks the home they saved as To; on
 * the plan screen they pick the current location as From and a later travel time, and Ok lists
 * the itineraries the stand-in's planner computes over the seed network for that time. Each tap
 * is a touch on the screen, so it lands on the view shown there.
 */
package com.garnelor.manjago.plantrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.PlaceSearchActivity;
import com.garnelor.manjago.preference.PreferenceActivityTest;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.splash.SplashActivity;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class PlanTripFromHomeTest {

    @Test
    public void planTripTileLeadsFromHereToTheSavedHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-q28");
        // the phone stands at Central Station
        AppRunner.locateAt(3.134, 101.686);

        Activity home = AppRunner.launch(new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class), 3000, true);
        // the new user's home, by City Park
        PreferenceActivityTest.save(UserSettings.getInstance().getUserId(app), "{\"type\":\"PT_PLACES\",\"prefPlace\":{\"placeId\":\"home-q28\","
                + "\"name\":\"City Park\",\"desc\":\"1 Park Road\",\"lat\":3.153,\"lng\":101.704,\"category\":\"HOME\",\"vertexType\":\"PLACE\"}}");

        AppRunner.tap(AppRunner.find(home.getWindow().getDecorView(), "Plan trip"));
        Activity search = AppRunner.launch(shadowOf(home).getNextStartedActivity(), 3000);
        assertTrue(search instanceof PlaceSearchActivity);
        AppRunner.tap(AppRunner.find(search.getWindow().getDecorView(), "1 Park Road"));
        Activity plan = AppRunner.launch(shadowOf(search).getNextStartedActivity(), 3000);
        assertEquals("Home", ((TextView) plan.findViewById(R.id.textviewNewTripTo)).getText().toString());

        // From: the current location, picked in the place search, which hands it to the plan screen
        AppRunner.tap(plan.findViewById(R.id.textviewNewTripFrom));
        Activity origin = AppRunner.launch(shadowOf(plan).getNextStartedActivity(), 3000);
        AppRunner.tap(origin.findViewById(R.id.currentlocation));
        AppRunner.deliver(plan, shadowOf(origin).getNextStartedActivity(), 3000);
        assertEquals(plan.getString(R.string.fragment_place_list_current_location),
                ((TextView) plan.findViewById(R.id.textviewNewTripFrom)).getText().toString());

        // the time: the next hour, on the travel time dialog's clock
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 1);
        later.set(Calendar.MINUTE, 0);
        AppRunner.tap(plan.findViewById(R.id.textViewDepartingTime));
        Dialog time = ((DialogFragment) ((FragmentActivity) plan).getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        // the dialog spans the screen, its Ok and Cancel on one line each
        assertEquals(plan.getWindow().getDecorView().getWidth(), time.getWindow().getDecorView().getWidth());
        assertEquals(1, ((TextView) time.findViewById(R.id.textViewOk)).getLineCount());
        assertEquals(1, ((TextView) time.findViewById(R.id.textViewCancel)).getLineCount());
        AppRunner.tap(time.findViewById(R.id.textViewTravelTime));
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(later.get(Calendar.HOUR_OF_DAY), 0);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.tap(time.findViewById(R.id.textViewOk));
        AppRunner.settle(500);
        assertEquals(plan.getString(R.string.fragment_travel_time_departing) + " " + new SimpleDateFormat("hh:mm aa").format(later.getTime()),
                ((TextView) plan.findViewById(R.id.textViewDepartingTime)).getText().toString());

        // Ok lists the itineraries, the bus B1 among them
        AppRunner.tap(plan.findViewById(R.id.textViewOk));
        AppRunner.settle(4000);
        assertTrue(AppRunner.visibleTexts(plan).toString(), AppRunner.visibleTexts(plan).contains("B1"));
    }
}
