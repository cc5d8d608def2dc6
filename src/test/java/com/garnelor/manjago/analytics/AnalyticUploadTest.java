/*
 * Usage events logged in a session are uploaded by the scheduled analytics job to the
 * context engine's eventTrack/save for the user. The job is scheduled as BaseActivity.onPause
 * does, and runs once its window opens (10 s on the looper's clock) and the just-ended session is
 * past the 5 s it is held back (real time); Robolectric records the service the driver starts,
 * and the test runs it.
 */
package com.garnelor.manjago.analytics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.analytics.controller.AnalyticsJobService;
import com.garnelor.manjago.service.AnalyticUploadSchedulerService;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import standin.ShellEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnalyticUploadTest {

    @Test
    public void loggedEventsReachTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        UserSettings.getInstance().setUserId(app, "user-m36");
        Analytic.init(app);
        Analytic.startSession(app);
        AppRunner.settle(300);
        Analytic.logEvent("Dashboard", "TapOnLiveTab");
        AppRunner.settle(300);
        Analytic.endSession(app);

        AnalyticUploadSchedulerService.getInstance().scheduleJob(app, 10);
        AppRunner.settle(5500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(AnalyticsJobService.class, started).create().startCommand(0, 1);
        AppRunner.settle(3000);

        assertTrue(ShellEndpoints.EVENTS.containsKey("user-m36"));
        assertTrue(ShellEndpoints.EVENTS.get("user-m36").toString().contains("TapOnLiveTab"));
    }
}
