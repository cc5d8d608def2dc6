/*
 * M10 discover and follow bots: the botlist deeplink opens the bot list with the bots the user
 * follows at the bot platform; the connect button of a followed bot unfollows it there, and the
 * reloaded list no longer shows it.
 */
package com.garnelor.manjago.messaging.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BotListDeeplinkTest {

    @Test
    public void botlistLinkListsFollowedBotsAndUnfollowsOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = AppRunner.server();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        UserSettings.getInstance().setUserId(app, "user-m10");

        Activity screen = AppRunner.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("myapp://deeplink.example/botlist")).setClass(app, MyDeepLinkActivity.class), 3000);
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Weather Watch") && texts.contains("Transit Buddy"));

        View row = find(screen.getWindow().getDecorView(), "Weather Watch");
        while (row.findViewById(R.id.connect) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.connect).performClick();
        AppRunner.settle(3000);

        assertTrue(server.requests().toString(), server.requests().toString().contains("user/bot/follow"));
        texts = AppRunner.visibleTexts(screen);
        assertFalse(texts.toString(), texts.contains("Weather Watch"));
        assertTrue(texts.toString(), texts.contains("Transit Buddy"));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
