/*
 * Manage a bot's channels: the managechannels deeplink opens the bot's channel settings with
 * the channels the bot platform holds for it; tapping a channel's tune button tunes the user in
 * at the platform and marks the channel tuned in.
 */
package com.garnelor.manjago.messaging.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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
public class ManageChannelsDeeplinkTest {

    @Test
    public void managechannelsLinkTunesInToAChannel() throws Exception {
        StandInServer server = AppRunner.server();
        Activity screen = AppRunner.openAs("user-m11", "managechannels?botid=bot-transit");
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Bus disruptions") && texts.contains("Train disruptions"));

        View tune = AppRunner.inRow(screen, "Train disruptions", R.id.channelTune);
        assertFalse(tune.isSelected());
        tune.performClick();
        AppRunner.settle(2000);

        assertTrue(server.requests().toString(), server.requests().toString().contains("user/channel/tune"));
        assertTrue(AppRunner.inRow(screen, "Train disruptions", R.id.channelTune).isSelected());
    }
}
