/*
 * The in-app review prompt as a user reaches it: the about screen opened by the functionalscreen
 * deeplink has a "Rate the app" button whose in-app reviews action makes the screen's activity ask
 * Play's review service for a review flow. This device has no Play Store, so the library answers
 * that the store is missing and the screen stays as it was.
 */
package com.garnelor.functionalscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.functionalscreen.MyFunctionalScreenActivity;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InAppReviewsActionTest {

    @Test
    public void rateTheAppAsksPlaysReviewServiceForAReviewFlow() throws Exception {
        AppRunner.server();
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-about");
        Activity screen = AppRunner.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "myapp://deeplink.example/internal/functionalscreen?sduName=about-sdu&botid=bot-1&screen=about"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class), 2000);
        assertEquals(MyFunctionalScreenActivity.class, screen.getClass());

        FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Rate the app").performClick();
        AppRunner.settle(1000);

        List<String> review = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) {
            review.add(item.msg);
        }
        assertTrue(review.toString(), review.stream().anyMatch(m -> m.contains("requestInAppReview (com.garnelor.manjago)")));
        assertFalse(screen.isFinishing());
    }
}
