/*
 * The rules the analytics upload rests on: only sessions that have both a start and an end, ended more
 * than 5 s ago, are sent; each carries the events stamped inside it with their parameters; the
 * answer is the latest end sent, up to which the app then deletes its local records.
 */
package com.garnelor.manjago.analytics;

import static org.junit.Assert.assertEquals;

import com.garnelor.manjago.analytics.api.AnalyticsAPIUtil;
import com.garnelor.manjago.analytics.model.AnalyticsEvent;
import com.garnelor.manjago.analytics.model.AnalyticsParam;
import com.garnelor.manjago.analytics.model.AnalyticsSession;
import com.garnelor.manjago.analytics.repository.AnalyticsRemoteDataSource;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.Collections;

import standin.ShellEndpoints;

/**
 * Calls AnalyticsRemoteDataSource directly with hand-made rows, then checks what the test server
 * recorded per user in ShellEndpoints.SESSIONS and ShellEndpoints.EVENTS.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnalyticsRemoteDataSourceTest {

    @Test
    public void sendsOnlyClosedSessionsWithTheirEvents() throws Exception {
        AppRunner.server();
        long now = System.currentTimeMillis();
        // Timeline relative to now: s-done runs -20 s to -10 s; s-recent runs -3 s to -1 s, so it
        // ended less than 5 s ago; s-open starts at -8 s and has no end. Event e0 (-25 s) precedes
        // every session, e1 (-15 s) lies in s-done, e2 (-2 s) lies only in s-recent.
        AnalyticsEvent inside = event("e1", now - 15000);
        // The only parameter, tab=live; the last assertion expects it in the data object of the
        // one event sent.
        AnalyticsParam tab = new AnalyticsParam();
        tab.eventId = "E1";
        tab.key = "tab";
        tab.value = "live";

        // blockingFirst waits for the Observable's first value, the latest session end that was
        // sent.
        long sentUpTo = new AnalyticsRemoteDataSource(AnalyticsAPIUtil.getService(), "user-rules").sendAnalytics(
                Arrays.asList(session("s-done", "SESSION_START", now - 20000), session("s-done", "SESSION_END", now - 10000),
                        session("s-recent", "SESSION_START", now - 3000), session("s-recent", "SESSION_END", now - 1000),
                        session("s-open", "SESSION_START", now - 8000)),
                Arrays.asList(event("e0", now - 25000), inside, event("e2", now - 2000)),
                Collections.singletonList(tab)).blockingFirst();

        // Only s-done qualifies, so the answer is its end, now-10000; s-recent's later end at
        // now-1000 does not count.
        assertEquals(now - 10000, sentUpTo);
        assertEquals(Collections.singletonList("s-done"), ShellEndpoints.SESSIONS.get("user-rules"));
        // Exactly one event reaches the server: e0 and e2 fall outside s-done, leaving e1.
        assertEquals(1, ShellEndpoints.EVENTS.get("user-rules").size());
        assertEquals("live", ShellEndpoints.EVENTS.get("user-rules").get(0).getAsJsonObject("data").get("tab").getAsString());
    }

    /**
     * Each row is one state of a session; a complete session is two rows sharing an id, one
     * SESSION_START and one SESSION_END.
     */
    private static AnalyticsSession session(String id, String state, long timestamp) {
        AnalyticsSession s = new AnalyticsSession();
        s.id = id;
        s.state = state;
        s.timestamp = timestamp;
        return s;
    }

    private static AnalyticsEvent event(String id, long timestamp) {
        AnalyticsEvent e = new AnalyticsEvent();
        e.id = id;
        e.screen = "Dashboard";
        e.event = "TapOnLiveTab";
        e.timestamp = timestamp;
        return e;
    }
}
