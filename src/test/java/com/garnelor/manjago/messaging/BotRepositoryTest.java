/*
 * M10 add a private bot: the secret code a user types follows the bot it belongs to at the bot
 * platform, after which the bot is among the followed bots; a wrong code follows nothing.
 */
package com.garnelor.manjago.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.garnelor.manjago.messaging.api.model.Bot;
import com.garnelor.manjago.messaging.api.model.FollowBotResposne;
import com.garnelor.manjago.messaging.repository.BotRepository;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BotRepositoryTest {

    @Test
    public void privateBotCodeFollowsItsBot() throws Exception {
        AppRunner.server();
        Context context = RuntimeEnvironment.getApplication();
        UserSettings.getInstance().setUserId(context, "user-private-bot");
        BotRepository repository = BotRepository.Shared.getInstance(context);

        FollowBotResposne wrong = repository.followBot("user-private-bot", "NOPE").blockingFirst();
        assertFalse(wrong.getSuccess());

        FollowBotResposne right = repository.followBot("user-private-bot", "shuttle42").blockingFirst();
        assertTrue(right.getMessage(), right.getSuccess());

        List<Bot> following = repository.getFilteredBots(true).blockingFirst();
        boolean found = false;
        for (Bot bot : following) {
            if (bot.getId().equals("bot-campus")) {
                found = true;
                assertEquals("Campus Shuttle", bot.getName());
            }
        }
        assertTrue(found);
    }
}
