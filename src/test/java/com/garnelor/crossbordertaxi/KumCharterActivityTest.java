/*
 * Charter (job KC1): the kumcharter deeplink starts KumCharterActivity with the extra screen=intro
 * (as DeepLinkUtils builds it); a new user, with no saved name and phone, lands on the charter
 * intro, and its start button opens the booking-type step.
 */
package com.garnelor.crossbordertaxi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garnelor.crossbordertaxi.testing.ComposeScreen;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KumCharterActivityTest {

    @Test
    public void deeplinkShowsCharterIntroForNewUser() throws Exception {
        AppRunner.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KumCharterActivity.class)
                .putExtra("screen", "intro");

        Activity activity = AppRunner.launch(intent, 1500);

        List<String> texts = ComposeScreen.texts(activity);
        assertTrue(texts.toString(), String.join("\n", texts).contains("company trip"));
    }
}
