/*
 * M8 read a message: in a channel's timeline (opened by the channelmessages deeplink) a tap on a
 * message's body opens the message's detail screen, which loads the message from the platform.
 */
package com.garnelor.manjago.messaging.messagedetail;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnelor.manjago.MainActivity;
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
public class MessageDetailFromTimelineTest {

    @Test
    public void tapOnATimelineMessageOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = AppRunner.server();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        UserSettings.getInstance().setUserId(app, "user-m8");
        MainActivity screen = (MainActivity) AppRunner.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("myapp://deeplink.example/channelmessages?channelid=ch-rain")).setClass(app, MyDeepLinkActivity.class), 3000);

        View message = find(screen.getWindow().getDecorView(), "Heavy rain at 17:00 in the east");
        while (message.findViewById(R.id.attachmentContainer) == null) {
            message = (View) message.getParent();
        }
        message.findViewById(R.id.attachmentContainer).performClick();
        AppRunner.settle(2000);

        assertTrue(String.valueOf(screen.getCurrentFragment()), screen.getCurrentFragment() instanceof MessageDetailFragment);
        assertTrue(server.requests().toString(), server.requests().toString().contains("message/load/msg-3"));
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Heavy rain at 17:00 in the east"));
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
