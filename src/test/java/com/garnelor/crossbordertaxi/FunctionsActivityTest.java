/*
 * The functions screen (job FN1): FunctionsActivity lists the apps, and picking the charter app
 * opens the charter at its intro (for a new user, with no saved name and phone).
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

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FunctionsActivityTest {

    @Test
    public void choosingCharterOpensCharterIntro() throws Exception {
        AppRunner.server();
        Activity activity = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), FunctionsActivity.class), 1500);
        String texts = String.join("\n", ComposeScreen.texts(activity));
        assertTrue(texts, texts.contains("Choose App"));

        assertTrue(texts, ComposeScreen.click(activity, "KumCharter Driver"));
        AppRunner.settle(1500);
        texts = String.join("\n", ComposeScreen.texts(activity));
        assertTrue(texts, texts.contains("company trip"));
    }
}
