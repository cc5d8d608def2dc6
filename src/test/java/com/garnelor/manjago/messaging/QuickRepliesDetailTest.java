/*
 * Quick replies of a message (M9): the host opens them in a screen that slides up over the
 * channels tab; an action taken there closes that screen and hands the action to the host.
 */
package com.garnelor.manjago.messaging;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garnelor.manjago.MainActivity;
import com.garnelor.manjago.messaging.api.model.Payload;
import com.garnelor.manjago.messaging.api.model.QuickReply;
import com.garnelor.manjago.messaging.api.model.User;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

/**
 * Runs under Robolectric with the paused looper, so main-thread work posted by a call runs only
 * when the looper is idled; that is why each action here is followed by AppRunner.settle before
 * anything on screen is checked.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuickRepliesDetailTest {

    /** Opens the messages screen as a user and shows the quick replies of a transit bot's message. */
    private static MainActivity openReplies(String text, QuickReply reply) throws Exception {
        // Opens the messages path as the given user; the cast holds only if openAs lands on
        // MainActivity.
        MainActivity screen = (MainActivity) AppRunner.openAs("user-m9", "messages");
        PostMessage message = new PostMessage();
        message.id = "msg-1";
        message.type = "text";
        message.message = text;
        message.createDate = 1765872000000L;
        message.user = new User("bot-transit", "Transit", "bot", "");
        // The host is handed the message and a one-element list, so every test here shows exactly
        // one quick reply.
        screen.onActionReply(message, Collections.singletonList(reply));
        // Lets the quick replies screen finish sliding up before the caller reads what is visible.
        AppRunner.settle(2000);
        return screen;
    }

    /**
     * Archiving is driven by calling onActionArchive on the current fragment directly, not through
     * a button, so the cast needs the quick replies screen to be current at that point.
     */
    @Test
    public void archivingFromTheQuickRepliesClosesThemAndOpensNoOtherScreen() throws Exception {
        MainActivity screen = openReplies("Service 12 diverted at Orchard Rd",
                new QuickReply("qr-alt", "GO_TO_CHANNEL", "Open the bus channel", null, null, null));
        // The reply's label is checked first, so the later checks rest on the screen having
        // opened.
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).contains("Open the bus channel"));

        ((QuickRepliesDetailFragment) screen.getCurrentFragment()).onActionArchive();
        AppRunner.settle(1000);

        // Robolectric returns null when no activity was started, so archiving must not start any.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The message is the current fragment, so a failure shows which screen stayed.
        assertTrue(String.valueOf(screen.getCurrentFragment()), !(screen.getCurrentFragment() instanceof QuickRepliesDetailFragment));
    }

    /**
     * The payload fills only its last argument, with "CAMERA".
     */
    @Test
    public void aPermissionReplyOfAKindTheAppDoesNotKnowIsTakenWithoutACrash() throws Exception {
        MainActivity screen = openReplies("Scan the code at the gate", new QuickReply("qr-cam", "REQUEST_PERMISSION",
                "Allow the camera", null, null, new Payload(null, null, null, null, null, null, "CAMERA")));

        // The reply is found by its visible label and tapped as a user would.
        AppRunner.tap(AppRunner.find(screen.getWindow().getDecorView(), "Allow the camera"));
        AppRunner.settle(1000);
        // The test passes if tapping neither throws nor closes the quick replies screen.
        assertTrue(String.valueOf(screen.getCurrentFragment()), screen.getCurrentFragment() instanceof QuickRepliesDetailFragment);
    }
}
