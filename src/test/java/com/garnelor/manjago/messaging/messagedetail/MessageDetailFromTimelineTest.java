/*
 * Read a message: in a channel's timeline (opened by the channelmessages deeplink) a tap on a
 * message's body opens the message's detail screen, which loads the message from the platform.
 */
package com.garnelor.manjago.messaging.messagedetail;

import static org.junit.Assert.assertTrue;


import com.garnelor.manjago.MainActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageDetailFromTimelineTest {

    @Test
    public void tapOnATimelineMessageOpensItsDetail() throws Exception {
        StandInServer server = AppRunner.server();
        MainActivity screen = (MainActivity) AppRunner.openAs("user-m8", "channelmessages?channelid=ch-rain");

        AppRunner.inRow(screen, "Heavy rain at 17:00 in the east", R.id.attachmentContainer).performClick();
        AppRunner.settle(2000);

        assertTrue(String.valueOf(screen.getCurrentFragment()), screen.getCurrentFragment() instanceof MessageDetailFragment);
        assertTrue(server.requests().toString(), server.requests().toString().contains("message/load/msg-3"));
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Heavy rain at 17:00 in the east"));
    }
}
