/*
 * Discover and follow bots: the botlist deeplink opens the bot list with the bots the user
 * follows at the bot platform; the connect button of a followed bot unfollows it there, and the
 * reloaded list no longer shows it.
 */
package com.garnelor.manjago.messaging.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.api.model.Bot;
import com.garnelor.manjago.messaging.repository.BotRepository;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BotListDeeplinkTest {

    @Test
    public void botlistLinkListsFollowedBotsAndUnfollowsOne() throws Exception {
        // The returned server records each request, which is checked after the tap.
        StandInServer server = AppRunner.server();
        Activity screen = AppRunner.openAs("user-m10", "botlist");
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Weather Watch") && texts.contains("Transit Buddy"));

        // inRow finds the connect view within the row that shows "Weather Watch".
        AppRunner.inRow(screen, "Weather Watch", R.id.connect).performClick();
        AppRunner.settle(3000);

        // Only the path is checked: the unfollow goes to the follow endpoint.
        assertTrue(server.requests().toString(), server.requests().toString().contains("user/bot/follow"));
        texts = AppRunner.visibleTexts(screen);
        // The reloaded list must drop the tapped bot and keep the other one.
        assertFalse(texts.toString(), texts.contains("Weather Watch"));
        assertTrue(texts.toString(), texts.contains("Transit Buddy"));
    }

    @Test
    public void onboardingListAfterTheBotListHoldsTheBotsTheUserDoesNotFollow() throws Exception {
        // Uses a user id different from the other test's.
        Activity screen = AppRunner.openAs("user-m10b", "botlist");
        // Waits for the list to show a followed bot before the repository is asked.
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).contains("Weather Watch"));

        // blockingFirst blocks until the observable emits its first list, and throws if it
        // completes without one.
        List<Bot> onboarding = BotRepository.Shared.getInstance(screen).listAvailableBotsForOnboarding().blockingFirst();
        // "Food Finder" must be among the bots offered for onboarding.
        assertTrue(onboarding.toString(), onboarding.stream().anyMatch(bot -> bot.getName().equals("Food Finder")));
    }
}
