/*
 * Support chat: the freshchat deeplink (as the deeplink router hands it to FreshchatActivity)
 * stores its query values as the user's chat properties and opens the conversations filtered by
 * the link's tag, then closes the screen.
 */
package com.garnelor.manjago.freshchat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FreshchatActivityTest {

    @Test
    public void deeplinkOpensConversationsForItsTag() throws Exception {
        ShadowLog.clear();
        Uri link = Uri.parse("myapp://deeplink.example/freshchat?deepLinkPathType=freshchat&tag=Wallet&bookingId=B-77");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshchatActivity.class)
                .setData(link);

        android.app.Activity activity = AppRunner.launch(intent, 200);

        StringBuilder logBuilder = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Freshchat")) {
            logBuilder.append(item.msg).append('\n');
        }
        String log = logBuilder.toString();
        assertTrue(log, log.contains("bookingId=B-77"));
        assertTrue(log, log.contains("showConversations") && log.contains("[Wallet]"));
        assertTrue(log, !log.contains("deepLinkPathType"));
        assertTrue(activity.isFinishing());
    }
}
