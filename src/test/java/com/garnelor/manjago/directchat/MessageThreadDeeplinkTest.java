/*
 * Direct chat: the messagethread deeplink opens the thread in the direct chat screen, with its
 * bot's name as title.
 */
package com.garnelor.manjago.directchat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageThreadDeeplinkTest {

    @Test
    public void messagethreadLinkOpensTheThread() throws Exception {
        Activity screen = AppRunner.openAs("user-m6", "messagethread?threadid=msg-1");

        AppRunner.settle(3000);
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(screen + " " + texts, screen instanceof DirectChatActivity && texts.contains("Transit Buddy"));
    }
}
