/*
 * A screen's foreground-service button as a user reaches it: the screen opened by its link shows
 * the button, a tap starts FunctionalForegroundService, and the service's live notification carries
 * the title and text the screen's action names.
 */
package com.garnelor.functionalscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garnelor.functionalscreen.base.deeplink.DeepLinkActivity;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FunctionalForegroundServiceTest {

    @Test
    public void trackingButtonStartsTheServiceWithTheActionsNotification() throws Exception {
        AppRunner.server();
        // The screens open for a registered user: the fragment's presenter needs the stored user id.
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-f");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "exampleapp://exampleapp.example/functionalscreen?screen=trip-tracker"))
                .setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity.class);
        Activity front = AppRunner.launch(link, 2000);

        View button = FunctionalScreenActionsTest.find(front.getWindow().getDecorView(), "Start tracking");
        assertNotNull(AppRunner.visibleTexts(front).toString(), button);
        button.performClick();
        AppRunner.settle(500);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        ServiceController<FunctionalForegroundService> service =
                Robolectric.buildService(FunctionalForegroundService.class, started).create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Trip T-100 tracked", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your position is sent every 5 seconds", shown.extras.getString(Notification.EXTRA_TEXT));
        service.destroy();
    }
}
