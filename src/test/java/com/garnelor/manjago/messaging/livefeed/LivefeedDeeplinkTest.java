/*
 * Live feed: the livefeed deeplink goes through MyDeepLinkActivity to the home screen, whose
 * live tab loads the user's live cards, shortcuts and functions from the live-feed host and shows
 * them.
 */
package com.garnelor.manjago.messaging.livefeed;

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
public class LivefeedDeeplinkTest {

    @Test
    public void livefeedLinkShowsTheUsersLiveCards() throws Exception {
        Activity screen = AppRunner.openAs("user-m4", "livefeed");

        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Bus 12"));
    }
}
