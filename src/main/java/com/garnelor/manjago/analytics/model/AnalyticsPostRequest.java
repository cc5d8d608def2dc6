/*
 * The request body for the event-track upload: a list of tracks, each pairing a session with its
 * events.
 */
package com.garnelor.manjago.analytics.model;

import androidx.annotation.NonNull;

import com.google.api.client.util.Key;
import com.garnelor.manjago.analytics.model.PostData.AnalyticsPostTracks;

import java.util.List;

public class AnalyticsPostRequest {

    @Key
    @NonNull
    public List<AnalyticsPostTracks> tracks;
}
