/*
 * Live feed: the livefeed deeplink goes through MyDeepLinkActivity to the home screen, whose
 * live tab loads the user's live cards, shortcuts and functions from the live-feed host and shows
 * them.
 */
package com.garnelor.manjago.messaging.livefeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.WhereWouldYouLikeToGoView;
import com.garnelor.manjago.messaging.view.Message;
import com.garnelor.manjago.messaging.view.MessageTextTemplate;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.List;

/**
 * With the paused looper, animations and posted work advance only when a test idles the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LivefeedDeeplinkTest {

    @Test
    public void livefeedLinkShowsTheUsersLiveCards() throws Exception {
        // Opens the livefeed path as this user; the live tab's cards must already be loaded when
        // openAs returns.
        Activity screen = AppRunner.openAs("user-m4", "livefeed");

        List<String> texts = AppRunner.visibleTexts(screen);
        // "Bus 12" is a card title that only the live-feed host's answer can put on screen.
        assertTrue(texts.toString(), texts.contains("Bus 12"));
    }

    @Test
    public void searchBoxShownWithoutFadeAfterAFadedHideIsOpaque() {
        WhereWouldYouLikeToGoView box = new WhereWouldYouLikeToGoView(RuntimeEnvironment.getApplication());
        // Hides with a fade; the fade's end runs only once the clock is advanced.
        box.hideSearchBox(true);
        // Advancing the clock by one second lets the fade finish, so the box is fully hidden
        // before it is shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Showing without a fade must undo the faded hide, leaving the box visible at alpha 1.
        box.showSearchBox(false);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(1f, box.getAlpha(), 0f);
    }

    @Test
    public void searchBoxShownWhileItsFadedHideRunsStaysShown() {
        WhereWouldYouLikeToGoView box = new WhereWouldYouLikeToGoView(RuntimeEnvironment.getApplication());
        // Here the show comes before the clock moves, while the fade is still pending.
        box.hideSearchBox(true);
        box.showSearchBox(false);
        // Idling afterwards runs the hide's pending end; the asserts require that it leaves the
        // box shown and opaque.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(1f, box.getAlpha(), 0f);
    }

    @Test
    public void messageCellInflatedFromXmlHasItsHeaderAndBody() {
        // Builds the cell through the two-argument constructor that layout inflation uses, with an
        // empty attribute set.
        Message cell = new MessageTextTemplate(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());

        // Both views must be found inside the cell, so that constructor must inflate the header
        // and body itself.
        assertNotNull(cell.findViewById(R.id.username));
        assertNotNull(cell.findViewById(R.id.messageTextView));
    }
}
