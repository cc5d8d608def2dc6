/*
 * Channel timelines and unread counts: the messages deeplink opens the home screen on its
 * channels tab, which lists the followed bots' channels with their unread counts from the
 * platform; tapping a channel opens its timeline with the channel's messages.
 */
package com.garnelor.manjago.messaging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.MainActivity;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/**
 * Each test opens the messages link through openMessages with its own user id, then finds a
 * channel's row through channelRow. channelRow waits for the channel name to show and climbs from
 * it to the view that holds the unread counter. From there the tests open TimelineFragment and
 * check one of these: its texts, the star of a link row, that archiving starts no new activity, or
 * that a short scroll sends more notification find requests to the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessagesDeeplinkTest {

    /**
     * The user opens the messages link, which shows the home screen on its channels tab. Each test
     * has its own user, so the app builds its message repository afresh.
     */
    private static MainActivity openMessages(String user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        // The device id and user are set before the launch, so the app starts as this user.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        UserSettings.getInstance().setUserId(app, user);
        // The cast requires the route to end on MainActivity; any other activity fails the test
        // here.
        return (MainActivity) AppRunner.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("myapp://deeplink.example/messages")).setClass(app, MyDeepLinkActivity.class), 3000);
    }

    /** The channel list's row that shows the named channel. */
    private static View channelRow(MainActivity screen, String channel) {
        // The channel list fills from the platform, so the row is looked for only after the name
        // has appeared.
        AppRunner.settleUntil(() -> AppRunner.find(screen.getWindow().getDecorView(), channel) != null, 20000);
        View row = AppRunner.find(screen.getWindow().getDecorView(), channel);
        assertNotNull(AppRunner.visibleTexts(screen).toString(), row);
        // findViewById searches a view and its descendants, so climbing stops at the first
        // ancestor that holds the unread counter, which is the channel's row.
        while (row.findViewById(R.id.textviewChannelUnread) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void messagesLinkListsChannelsWithUnreadCountsAndOpensATimeline() throws Exception {
        MainActivity screen = openMessages("user-m7");

        View row = channelRow(screen, "Bus disruptions");
        TextView unread = row.findViewById(R.id.textviewChannelUnread);
        // Bus disruptions must show its counter with exactly 1.
        assertTrue(unread.getVisibility() == View.VISIBLE && "1".contentEquals(unread.getText()));

        row.performClick();
        // Lets the timeline fragment replace the channel list and load its messages.
        AppRunner.settle(3000);

        assertTrue(String.valueOf(screen.getCurrentFragment()), screen.getCurrentFragment() instanceof TimelineFragment);
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Service 12 diverted at Orchard Rd"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: the channel list shows the weather bot's channels too
    public void starringALinkOfATimelineMessageStarsItsRow() throws Exception {
        MainActivity screen = openMessages("user-m7-star");
        // The weather bot's channel only shows at the phone screen size set above.
        channelRow(screen, "Rain alerts").performClick();
        AppRunner.settleUntil(() -> AppRunner.find(screen.getWindow().getDecorView(), "Rain radar") != null, 20000);

        assertNotNull(AppRunner.visibleTexts(screen).toString(), AppRunner.find(screen.getWindow().getDecorView(), "Rain radar"));
        View star = AppRunner.inRow(screen, "Rain radar", R.id.btnStar);
        // The star starts unselected, so the click below must be what changes it.
        assertFalse(star.isSelected());
        star.performClick();
        AppRunner.settle(3000);

        // The row is looked up again after the click, since the timeline may have rebound it.
        assertTrue(AppRunner.inRow(screen, "Rain radar", R.id.btnStar).isSelected());
    }

    @Test
    public void archivingATimelineMessageLeavesTheUserOnTheTimeline() throws Exception {
        MainActivity screen = openMessages("user-m7-archive");
        channelRow(screen, "Bus disruptions").performClick();
        AppRunner.settle(3000);

        ((TimelineFragment) screen.getCurrentFragment()).onActionArchive();
        AppRunner.settle(1000);

        // Null means archiving started no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(String.valueOf(screen.getCurrentFragment()), screen.getCurrentFragment() instanceof TimelineFragment);
    }

    @Test
    public void theOnlyMessageOnScreenIsReportedShownWhenTheTimelineStopsScrolling() throws Exception {
        MainActivity screen = openMessages("user-m7-shown");
        channelRow(screen, "Bus disruptions").performClick();
        AppRunner.settle(3000);
        // The count before scrolling is the baseline, so only requests made after the scroll raise
        // it.
        StandInServer server = AppRunner.server();
        long before = server.requests().stream().filter(r -> r.contains("user/notification/find")).count();

        RecyclerView timeline = screen.findViewById(R.id.recyclerViewTimeline);
        // A 100 px smooth scroll, then 2 s of main-looper time, lets the scroll run to its end so
        // the list settles again.
        timeline.smoothScrollBy(0, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRunner.settle(2000);

        // The number of find requests must have grown since before the scroll.
        assertTrue(server.requests().toString(),
                server.requests().stream().filter(r -> r.contains("user/notification/find")).count() > before);
    }
}
