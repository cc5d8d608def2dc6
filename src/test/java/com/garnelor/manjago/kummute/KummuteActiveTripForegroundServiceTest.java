/*
 * The ongoing active-trip notification: a KummuteActiveTrip push starts the foreground
 * service with the trip's first texts, its poll of the stand-in's sdu/load/activeTrip redraws the
 * notification from the trip the user has tuned in to, and the service stops once the user has
 * tuned out and no active trip is reported.
 */
package com.garnelor.manjago.kummute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.R;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KummuteActiveTripForegroundServiceTest {

    private static final String USER = "user-d33";

    @Before
    public void setUp() throws Exception {
        AppRunner.server();
        MainApplication.USER_ID = USER;
    }

    private static void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("userId", USER);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** The text of a view of the notification's collapsed layout. */
    private static String text(Notification notification, int id) {
        Context context = RuntimeEnvironment.getApplication();
        View view = notification.contentView.apply(context, new FrameLayout(context));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void activeTripPushShowsTheTripAndFollowsTheServer() throws Exception {
        long now = System.currentTimeMillis();
        post("/manja-context-engine/api/trip/tunedIn", "{\"tripInfo\":{\"tripStartTime\":" + (now - 60_000)
                + ",\"tripEndTime\":" + (now + 600_000) + ",\"dest\":{\"name\":\"City Park\"}}}");

        // the intent MyFirebaseMessagingService builds from a KummuteActiveTrip data message
        Intent push = new Intent(RuntimeEnvironment.getApplication(), KummuteActiveTripForegroundService.class)
                .putExtra("KummuteActiveTrip", "true")
                .putExtra("tripStatus", "waiting")
                .putExtra("titleFront", "Bus arriving")
                .putExtra("titleBack", "in 3 min")
                .putExtra("stopName", "Central Station")
                .putExtra("progress", 20);
        ServiceController<KummuteActiveTripForegroundService> controller =
                Robolectric.buildService(KummuteActiveTripForegroundService.class, push).create().startCommand(0, 1);
        KummuteActiveTripForegroundService service = controller.get();

        Notification first = shadowOf(service).getLastForegroundNotification();
        assertEquals("Bus arriving", text(first, R.id.tvTitleFront));
        assertEquals("Central Station", text(first, R.id.tvStopName));

        // the first poll runs at once and redraws the notification from the tuned-in trip
        AppRunner.settle(1500);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification polled = shadowOf(manager).getNotification(1234);
        assertEquals("City Park", text(polled, R.id.tvTitleBack));
        assertFalse(shadowOf(service).isStoppedBySelf());

        // tuned out: the next poll finds no active trip and the service stops itself
        post("/manja-context-engine/api/trip/tuneOut/" + USER, "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        AppRunner.settle(1500);
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
    }
}
