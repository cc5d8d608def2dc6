/*
 * An UNREAD_MESSAGE_COUNT push schedules the unread-count job; the job asks the platform
 * host for the user's unread messages and puts the count on the notification the app shows. A
 * message the user has read (opened one of its links in the timeline) no longer counts.
 */
package com.garnelor.manjago.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GetUnreadMessagesCountJobServiceTest {

    @Test
    public void unreadCountPushBadgesTheShownNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        UserSettings.getInstance().setUserId(app, "user-m35");
        MainApplication.USER_GROUP = ""; // a fresh process: the launcher has not set the group yet

        List<Notification> shown = pushUnreadCountAndRunTheJob();
        assertEquals(1, shown.size());
        assertEquals(3, shown.get(0).number);
    }

    @Test
    public void badgeDropsAfterReadingAMessage() throws Exception {
        // the user reads a message in its channel's timeline: opens one of its links
        Activity home = AppRunner.openAs("user-m35-read", "channelmessages?channelid=ch-rain");
        View link = AppRunner.find(home.getWindow().getDecorView(), "Rain radar");
        while (!link.isClickable()) {
            link = (View) link.getParent();
        }
        link.performClick();
        AppRunner.settle(1000);

        assertEquals(2, pushUnreadCountAndRunTheJob().get(0).number);
    }

    /**
     * A notice push, then the UNREAD_MESSAGE_COUNT push; the job it schedules runs; returns the
     * notifications the app then shows.
     */
    private static List<Notification> pushUnreadCountAndRunTheJob() {
        Application app = RuntimeEnvironment.getApplication();
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle notice = new Bundle();
        notice.putString("gcm.n.e", "1");
        notice.putString("gcm.notification.title", "Service update");
        notice.putString("gcm.notification.body", "Route 10 is diverted");
        push.onMessageReceived(new RemoteMessage(notice));
        Bundle unread = new Bundle();
        unread.putString(MyFirebaseMessagingService.MESSAGE_TYPE, MyFirebaseMessagingService.UNREAD_MESSAGE_COUNT_TYPE);
        push.onMessageReceived(new RemoteMessage(unread));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !GetUnreadMessagesCountJobService.class.getName().equals(started.getComponent().getClassName())) {
            // other services the screens started
        }
        assertNotNull(started);
        Robolectric.buildService(GetUnreadMessagesCountJobService.class, started).create().startCommand(0, 1);
        AppRunner.settle(2000);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
