/*
 * Commute reminders: the favourite link goes through MyDeepLinkActivity to
 * PreferenceActivity, whose list offers the kinds of preference the user holds at the stand-in's
 * preference service. The daily commute entry opens the user's commutes; tapping one opens
 * SetupCommuteFragment with its times and weekdays; the user adds Saturday, picks a new arrival
 * time and saves, and the stand-in then holds the journey's new commutes.
 */
package com.garnelor.manjago.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TimePicker;

import com.garnelor.functionalscreen.FunctionalScreenActionsTest;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.testing.AppRunner;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.TransitEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SetupCommuteFragmentTest {

    private static final String USER = "user-d25";

    /** Routes the link through MyDeepLinkActivity and follows the preference screen it starts. */
    private static Activity open(Intent link) throws Exception {
        return AppRunner.follow(link, PreferenceActivity.class, 3000);
    }

    private static void tap(Activity screen, String text) {
        AppRunner.settle(500);
        FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), text).performClick();
        AppRunner.settle(2000);
    }

    @Test
    public void commuteSetupForAJourneyLeavesOnOneBackAfterTheUserReturns() throws Exception {
        PreferenceActivityTest.startAs(USER);
        // the trip screens open the set-up for a journey
        Intent setup = new Intent(RuntimeEnvironment.getApplication(), PreferenceActivity.class)
                .setAction("lugo.intent.action.OPEN_SETUP_COMMUTE").putExtra("arg_journey_id", "it-25");
        ActivityController<PreferenceActivity> screen = Robolectric.buildActivity(PreferenceActivity.class, setup).setup();
        AppRunner.settle(2000);
        // the user opens another screen and comes back to the set-up
        screen.pause().stop().restart().start().resume();
        AppRunner.settle(1000);

        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void favouriteLinkOpensTheCommuteSetupAndSavesIt() throws Exception {
        PreferenceActivityTest.startAs(USER);
        // the user's weekday commute for journey it-25, as the set-up saves it
        StringBuilder weekdays = new StringBuilder();
        for (int day = 1; day <= 5; day++) {
            weekdays.append(day > 1 ? "," : "").append("{\"dayOfWeek\":").append(day).append(",\"startMins\":540,\"endMins\":1080}");
        }
        PreferenceActivityTest.save(USER, "{\"type\":\"PT_JOURNEYS\",\"prefJourney\":{\"journeyId\":\"it-25\",\"type\":\"TRANSIT\",\"commutes\":["
                + weekdays + "]}}");

        Activity list = open(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/favourite")));
        tap(list, "Daily commute");
        Activity commutes = open(shadowOf(list).getNextStartedActivity());
        tap(commutes, "Weekdays - " + commutes.getString(R.string.fragment_commute_list_arrive) + " 09:00 AM , "
                + commutes.getString(R.string.fragment_commute_list_leave) + " 06:00 PM");
        List<String> texts = AppRunner.visibleTexts(commutes);
        assertTrue(texts.toString(), texts.contains("09:00 AM") && texts.contains("06:00 PM"));

        commutes.findViewById(R.id.btn_sat).performClick();
        // the arrival moves to 08:30 AM in the time picker
        commutes.findViewById(R.id.layoutCommuteArriveList).performClick();
        AppRunner.settle(1000);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.timePickerCommute)).setHour(8);
        ((TimePicker) picker.findViewById(R.id.timePickerCommute)).setMinute(30);
        picker.findViewById(R.id.textViewOk).performClick();
        AppRunner.settle(1000);
        commutes.findViewById(R.id.btnSave).performClick();
        AppRunner.settle(3000);

        List<String> saved = new ArrayList<>();
        for (JsonObject journey : TransitEndpoints.preferences.get(USER).values()) {
            assertEquals("it-25", journey.getAsJsonObject("item").get("journeyId").getAsString());
            for (JsonElement commute : journey.getAsJsonObject("item").getAsJsonArray("commutes")) {
                JsonObject day = commute.getAsJsonObject();
                saved.add(day.get("dayOfWeek") + ":" + day.get("startMins") + "-" + day.get("endMins"));
            }
        }
        assertEquals(List.of("1:510-1080", "2:510-1080", "3:510-1080", "4:510-1080", "5:510-1080", "6:510-1080"), saved);
    }
}
