/*
 * M5 chat with the assistant bots: the chat deeplink names a followed bot; the home screen
 * loads the user's bots from the bot platform, switches to its assistant tab and opens the chat
 * with that bot (the chat's live exchange runs over the chat platform's socket, which the
 * stand-in does not serve).
 */
package com.garnelor.manjago.messaging.assistant;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.garnelor.manjago.MainActivity;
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
    public void chatLinkOpensTheChatWithItsBot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        UserSettings.getInstance().setUserId(app, "user-m5");

        Activity screen = AppRunner.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("myapp://deeplink.example/chat?botid=bot-weather")).setClass(app, MyDeepLinkActivity.class), 3000);

        AppRunner.settle(8000);

        ChatFragment chat = (ChatFragment) ((MainActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(ChatFragment.class.getName());
        assertTrue(((MainActivity) screen).getSupportFragmentManager().getFragments() + " " + AppRunner.visibleTexts(screen), chat != null && chat.isVisible() && "bot-weather".equals(chat.getBotId()));
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.toString().contains("Weather Watch"));
    }
}
