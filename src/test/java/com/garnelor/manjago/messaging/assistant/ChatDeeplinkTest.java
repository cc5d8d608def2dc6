/*
 * M5 chat with the assistant bots: the chat deeplink names a bot; the home screen's assistant tab selects it and shows its conversation from the chat platform.
 */
package com.garnelor.manjago.messaging.assistant;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.garnelor.manjago.MyDeepLinkActivity;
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
public class ChatDeeplinkTest {

    @Test
    public void chatLinkOpensTheBotsConversation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        UserSettings.getInstance().setUserId(app, "user-m5");

        Activity screen = AppRunner.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("myapp://deeplink.example/chat?botid=bot-weather")).setClass(app, MyDeepLinkActivity.class), 3000);

        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Hi, I'm Weather Watch. Ask me anything."));
    }
}
