/*
 * Commute reminders (job M25): the intent PlanTripActivity and PublicTransportActivity build for a
 * journey (action OPEN_SETUP_COMMUTE with its journey id) opens SetupCommuteFragment with the
 * default times and weekdays; the user adds Saturday and saves, and the stand-in's preference
 * service then holds the journey's commutes.
 */
package com.garnelor.manjago.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.R;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.TransitEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SetupCommuteFragmentTest {

    private static final String USER = "user-d25";

    @Test
    public void setupCommuteIntentSavesTheJourneysCommutes() throws Exception {
        AppRunner.server();
        Application app = RuntimeEnvironment.getApplication();
        UserSettings.getInstance().setUserId(app, USER);
        MainApplication.USER_ID = USER;
        Field repository = PreferenceRepository.class.getDeclaredField("repository");
        repository.setAccessible(true);
        repository.set(null, null);
        Intent setup = new Intent(app, PreferenceActivity.class)
                .setAction("lugo.intent.action.OPEN_SETUP_COMMUTE")
                .putExtra("arg_journey_id", "it-25");
        Activity screen = AppRunner.launch(setup, 2000);
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("09:00 AM") && texts.contains("06:00 PM"));

        screen.findViewById(R.id.btn_sat).performClick();
        screen.findViewById(R.id.btnSave).performClick();
        AppRunner.settle(3000);

        List<String> commutes = new ArrayList<>();
        for (JsonObject saved : TransitEndpoints.preferences.get(USER).values()) {
            assertEquals("it-25", saved.getAsJsonObject("item").get("journeyId").getAsString());
            for (JsonElement commute : saved.getAsJsonObject("item").getAsJsonArray("commutes")) {
                JsonObject c = commute.getAsJsonObject();
                commutes.add(c.get("dayOfWeek") + ":" + c.get("startMins") + "-" + c.get("endMins"));
            }
        }
        assertEquals(List.of("1:540-1080", "2:540-1080", "3:540-1080", "4:540-1080", "5:540-1080", "6:540-1080"), commutes);
    }
}
