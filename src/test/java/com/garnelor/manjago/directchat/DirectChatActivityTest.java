/*
 * Direct chat, message thread: DirectChatActivity opened on a thread (as MainActivity.openDirectChat
 * starts it from a thread message) loads the thread from the chat platform and shows its bot's name
 * as the thread title; its bell blocks the thread's notifications at the chat platform.
 */
package com.garnelor.manjago.directchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.garnelor.manjago.R;
import com.garnelor.manjago.directchat.model.MessageThread;
import com.garnelor.manjago.directchat.modelview.ThreadBotMessageHeaderModel_;
import com.garnelor.manjago.messaging.model.Bot;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Most tests build the thread intent, wait for the thread to load from the test server, then read
 * views, fragments or the server's request log; two test the bot header row on its own through
 * Epoxy's holder.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DirectChatActivityTest {

    /**
     * Sets the device's ANDROID_ID and registers user u-1 before building the intent, so every
     * test that calls it runs as that user.
     */
    private static Intent threadIntent(String threadId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // a registered user opens the thread
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "u-1");
        Bundle extras = new Bundle();
        extras.putString("userId", "u-1");
        extras.putString("botId", "bot-transit");
        extras.putString("startChatText", "");
        // chatType is passed as a Serializable enum value; Thread selects the message-thread view,
        // with threadId naming the thread.
        extras.putSerializable("chatType", DirectChatActivity.ChatType.Thread);
        extras.putString("threadId", threadId);
        return new Intent(RuntimeEnvironment.getApplication(), DirectChatActivity.class).putExtras(extras);
    }

    @Test
    public void threadOpensWithItsBotAsTitle() throws Exception {
        AppRunner.server();
        // launch waits 3000 ms, and the extra settle gives the thread's load and title time to
        // show.
        Activity activity = AppRunner.launch(threadIntent("msg-1"), 3000);
        AppRunner.settle(2000);

        List<String> texts = AppRunner.visibleTexts(activity);
        // Passing the text list as the message prints every visible text when "Transit Buddy", the
        // name expected for thread msg-1, is missing.
        assertTrue(texts.toString(), texts.contains("Transit Buddy"));
    }

    @Test
    public void bellBlocksTheThreadsNotifications() throws Exception {
        // The server is kept so its recorded requests can be searched after the click.
        StandInServer server = AppRunner.server();
        Activity activity = AppRunner.launch(threadIntent("msg-2"), 3000);
        AppRunner.settle(2000);
        View bell = activity.findViewById(R.id.ivNotification);
        // The bell's selected state shows whether the thread's notifications are blocked; it
        // starts unselected.
        assertFalse(bell.isSelected());

        bell.performClick();
        AppRunner.settle(2000);

        assertTrue(bell.isSelected());
        // The block is checked by its path in the server's request log, rather than by any
        // response field.
        assertTrue(server.requests().toString(), server.requests().toString().contains("user/notification/block/save"));
    }

    @Test
    public void recreatedThreadClosesOnOneBack() throws Exception {
        AppRunner.server();
        // buildActivity(...).setup() creates, starts and resumes the activity; the controller is
        // kept so recreate can be called on it.
        ActivityController<DirectChatActivity> screen = Robolectric.buildActivity(DirectChatActivity.class, threadIntent("msg-1")).setup();
        AppRunner.settle(2000);

        // the screen is recreated (as after a rotation) with the chat the fragment manager restores
        screen.recreate();
        AppRunner.settle(2000);
        DirectChatActivity activity = screen.get();
        // Exactly one back stack entry after recreation: the restored chat, with no second copy
        // added on top.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // With that single entry, one back press is expected to finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void botHeaderBoundAgainWithAnotherBotShowsThatBotsName() {
        // The two models are identical except for the Bot: b1 "Transit Buddy" before, b2 "Fare
        // Bot" after.
        ThreadBotMessageHeaderModel_ before = new ThreadBotMessageHeaderModel_().timestamp(1000L)
                .threadMessage(new MessageThread("t", "c", "text", new Bot("b1", "Transit Buddy", null, null, false), new ArrayList<>(), 1000L, true));
        ThreadBotMessageHeaderModel_ after = new ThreadBotMessageHeaderModel_().timestamp(1000L)
                .threadMessage(new MessageThread("t", "c", "text", new Bot("b2", "Fare Bot", null, null, false), new ArrayList<>(), 1000L, true));
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_bot_thread_message_header, null);
        // The holder wraps the inflated row with no parent; bind takes the model, the previously
        // bound model (null on the first bind), the payloads and the position.
        EpoxyViewHolder holder = new EpoxyViewHolder(null, row, false);
        holder.bind(before, null, new ArrayList<>(), 0);

        // the same row again after the thread's bot changed, as the list's diff binds it
        holder.bind(after, before, new ArrayList<>(), 0);

        // The name must follow the new bot even though the row was bound before with a model that
        // differs only in its Bot.
        assertEquals("Fare Bot", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void botHeaderShowsTheBotsLogo() throws Exception {
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bot-logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ThreadBotMessageHeaderModel_ header = new ThreadBotMessageHeaderModel_().timestamp(1000L)
                .threadMessage(new MessageThread("t", "c", "text", new Bot("b1", "Transit Buddy", null, Uri.fromFile(logo).toString(), false), new ArrayList<>(), 1000L, true));
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_bot_thread_message_header, null);
        new EpoxyViewHolder(null, row, false).bind(header, null, new ArrayList<>(), 0);
        // The image loads off the bind call, so the test settles 3000 ms before checking the
        // avatar.
        AppRunner.settle(3000);

        assertNotNull(((ImageView) row.findViewById(R.id.ivAvatar)).getDrawable());
    }

    @Test
    public void datePickerShownAtRotationClosesInsteadOfCrashing() throws Exception {
        AppRunner.server();
        ActivityController<DirectChatActivity> screen = Robolectric.buildActivity(DirectChatActivity.class, threadIntent("msg-1")).setup();
        AppRunner.settle(2000);
        // dismissItem on thread msg-1 shows a dialog fragment tagged "dialog", the date picker the
        // rotation is then applied to.
        screen.get().dismissItem("msg-1");
        AppRunner.settle(500);
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("dialog"));

        // the screen rotates while the picker shows; its answer would have nowhere to go
        screen.recreate();
        AppRunner.settle(2000);
        // After recreation no fragment with that tag remains: the picker is closed rather than
        // restored.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
