/*
 * Job M36: usage events logged in a session are uploaded by the scheduled analytics job to the
 * context engine's eventTrack/save for the user.
 */
package com.garnelor.manjago.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.service.AnalyticUploadSchedulerService;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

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
        Analytic.logEvent("Dashboard", "TapOnLiveTab");
        Analytic.endSession(app);

        AnalyticUploadSchedulerService.getInstance().scheduleJob(app, 0);
        AppRunner.settle(3000);

        assertTrue(ShellEndpoints.EVENTS.containsKey("user-m36"));
        assertTrue(ShellEndpoints.EVENTS.get("user-m36").toString().contains("TapOnLiveTab"));
    }
}
