/*
 * Groups one session with the events recorded in it as a single upload entry; either part may be
 * absent.
 */
package com.garnelor.manjago.analytics.model.PostData;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

import java.util.List;

public class AnalyticsPostTracks {
    @Nullable
    @Key
    public AnalyticsPostSession session;
    @Nullable
    @Key
    public List<AnalyticsPostEvent> events;
}
