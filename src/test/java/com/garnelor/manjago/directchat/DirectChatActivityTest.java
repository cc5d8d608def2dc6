/*
 * M6 direct chat, message thread: DirectChatActivity opened on a thread (as MainActivity.openDirectChat
 * starts it from a thread message) loads the thread from the chat platform and shows its bot's name
 * as the thread title.
 */
package com.garnelor.manjago.directchat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DirectChatActivityTest {

    @Test
    public void threadOpensWithItsBotAsTitle() throws Exception {
        AppRunner.server();
        Bundle extras = new Bundle();
        extras.putString("userId", "u-1");
        extras.putString("botId", "bot-transit");
        extras.putString("startChatText", "");
        extras.putSerializable("chatType", DirectChatActivity.ChatType.Thread);
        extras.putString("threadId", "msg-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectChatActivity.class).putExtras(extras);

        Activity activity = AppRunner.launch(intent, 3000);
        AppRunner.settle(2000);

        List<String> texts = AppRunner.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Transit Buddy"));
    }
}
