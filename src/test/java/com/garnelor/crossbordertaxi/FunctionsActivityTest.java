/*
 * The functions screen: FunctionsActivity lists the apps, and picking the charter app
 * opens the charter at its intro (for a new user, with no saved name and phone). The user has
 * already answered the notification permission request the screen makes on Android 13 and later.
 */
package com.garnelor.crossbordertaxi;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.garnelor.crossbordertaxi.testing.ComposeScreen;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FunctionsActivityTest {

    @Rule
    public final TestRule screens = ComposeScreen.screens();

    @Test
    public void choosingCharterOpensCharterIntro() throws Exception {
        AppRunner.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity activity = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), FunctionsActivity.class), 1500);
        String texts = ComposeScreen.shown(activity);
        assertTrue(texts, texts.contains("Choose App"));

        assertTrue(texts, ComposeScreen.click(activity, "KumCharter Driver"));
        AppRunner.settle(1500);
        texts = ComposeScreen.shown(activity);
        assertTrue(texts, texts.contains("company trip"));
    }
}
