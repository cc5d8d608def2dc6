/*
 * M11 manage a bot's channels: the managechannels deeplink opens the bot's channel settings with
 * the channels the bot platform holds for it; tapping a channel's tune button tunes the user in
 * at the platform and marks the channel tuned in.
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
public class ManageChannelsDeeplinkTest {

    @Test
    public void managechannelsLinkTunesInToAChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = AppRunner.server();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        UserSettings.getInstance().setUserId(app, "user-m11");

        Activity screen = AppRunner.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("myapp://deeplink.example/managechannels?botid=bot-transit")).setClass(app, MyDeepLinkActivity.class), 3000);
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Bus disruptions") && texts.contains("Train disruptions"));

        View row = find(screen.getWindow().getDecorView(), "Train disruptions");
        while (row.findViewById(R.id.channelTune) == null) {
            row = (View) row.getParent();
        }
        View tune = row.findViewById(R.id.channelTune);
        assertFalse(tune.isSelected());
        tune.performClick();
        AppRunner.settle(2000);

        assertTrue(server.requests().toString(), server.requests().toString().contains("user/channel/tune"));
        row = find(screen.getWindow().getDecorView(), "Train disruptions");
        while (row.findViewById(R.id.channelTune) == null) {
            row = (View) row.getParent();
        }
        assertTrue(row.findViewById(R.id.channelTune).isSelected());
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
