/*
 * Job M39: choosing "about the app" in the feedback dialog opens a mail to the app's feedback
 * address.
 */
package com.garnelor.manjago.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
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
        // A device has an Android id; Robolectric's settings start without one.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-user-m39");
        MainActivity home = (MainActivity) AppRunner.launch(new Intent(app, MainActivity.class), 2000);

        // The device has a mail app that takes mailto: links.
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);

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
