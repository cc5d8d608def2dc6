/*
 * Job M39: choosing "about the app" in the feedback dialog opens a mail to the app's feedback
 * address.
 */
package com.garnelor.manjago.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.garnelor.manjago.MainActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedbackTypeDialogFragmentTest {

    @Test
    public void feedbackAboutAppOpensAMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        UserSettings.getInstance().setUserId(app, "user-m39");
        MainActivity home = (MainActivity) AppRunner.launch(new Intent(app, MainActivity.class), 2000);

        // The device has a mail app that takes mailto: links.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);

        home.onEmailUsRequested();
        AppRunner.settle(500);
        FeedbackTypeDialogFragment dialog = (FeedbackTypeDialogFragment) home.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof FeedbackTypeDialogFragment).findFirst().orElse(null);
        assertNotNull(dialog);
        dialog.requireView().findViewById(R.id.btnFeedbackAboutHugo).performClick();
        AppRunner.settle(500);

        Intent mail = shadowOf(home).getNextStartedActivity();
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }
}
