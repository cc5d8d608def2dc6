/*
 * A push message with a deeplink posts a notification whose tap opens the launcher with
 * that link, and the app follows it to the linked screen. A job message that follows such a push
 * shows its own text and does not open the earlier push's link.
 */
package com.garnelor.manjago.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.garnelor.manjago.publictransport.PublicTransportActivity;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.splash.SplashActivity;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyFirebaseMessagingServiceTest {

    /** A push with a deeplink to nearby stops reaches a user who allows notifications. */
    private static MyFirebaseMessagingService pushDeeplink(Application app) throws Exception {
        AppRunner.server();
        // a user id as the app makes them (a UUID: the app derives the user group from it)
        UserSettings.getInstance().setUserId(app, java.util.UUID.randomUUID().toString());
        // the user allows notifications when the launcher asks
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-1");
        Bundle payload = new Bundle();
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.notification.title", "Bus 12");
        payload.putString("gcm.notification.body", "Arriving at your stop");
        payload.putString("deeplinkURL", "appscheme://app.example/publictransport/nearbystops");

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(payload));
        return service;
    }

    @Test
    public void pushWithDeeplinkOpensItsTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pushDeeplink(app);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        Activity screen = AppRunner.launch(tap, 3000);
        assertEquals(PublicTransportActivity.class, screen.getClass());
    }

    @Test
    public void jobMessageAfterADeeplinkPushDoesNotOpenThatLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyFirebaseMessagingService service = pushDeeplink(app);

        // the taxi's job server then pushes a job message
        Bundle job = new Bundle();
        job.putString(MyFirebaseMessagingService.MESSAGE_TYPE, "JOB");
        job.putString(MyFirebaseMessagingService.MESSAGE, "Your driver is on the way");
        service.onMessageReceived(new RemoteMessage(job));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification jobShown = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("Your driver is on the way".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT))) {
                jobShown = n;
            }
        }
        assertNotNull(jobShown);
        assertTrue("the job notification opens the earlier push's link", jobShown.contentIntent == null
                || shadowOf(jobShown.contentIntent).getSavedIntent().getStringExtra("deeplinkURL") == null);
    }
}
