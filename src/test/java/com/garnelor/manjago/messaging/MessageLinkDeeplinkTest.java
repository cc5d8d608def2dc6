/*
 * The message link: myapp://deeplink.example/message?messageid=... goes through
 * MyDeepLinkActivity to the home screen, which loads the message from the platform and, as it
 * carries several links, opens its detail screen with the message and its links.
 */
package com.garnelor.manjago.messaging;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.garnelor.manjago.MainActivity;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.messaging.messagedetail.MessageDetailFragment;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageLinkDeeplinkTest {

    @Test
    public void messageLinkOpensTheMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        UserSettings.getInstance().setUserId(app, "user-msglink");

        MainActivity screen = (MainActivity) AppRunner.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("myapp://deeplink.example/message?messageid=msg-4")).setClass(app, MyDeepLinkActivity.class), 3000);

        assertTrue(String.valueOf(screen.getCurrentFragment()), screen.getCurrentFragment() instanceof MessageDetailFragment);
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Storm warning for the evening commute") && texts.contains("Rain radar"));
    }
}
