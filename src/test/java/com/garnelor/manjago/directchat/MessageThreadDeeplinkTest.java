/*
 * M6 direct chat: the messagethread deeplink opens the thread in the direct chat with its bot's name as title.
 */
package com.garnelor.manjago.directchat;

import static org.junit.Assert.assertEquals;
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
public class MessageThreadDeeplinkTest {

    @Test
    public void messagethreadLinkOpensTheThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        UserSettings.getInstance().setUserId(app, "user-m6");

        Activity screen = AppRunner.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("myapp://deeplink.example/messagethread?threadid=msg-1")).setClass(app, MyDeepLinkActivity.class), 3000);

        assertEquals(DirectChatActivity.class, screen.getClass());
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Transit Buddy"));
    }
}
