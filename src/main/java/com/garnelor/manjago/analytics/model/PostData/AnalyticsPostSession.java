/*
 * Session boundaries as sent to the server. The time fields are primitive longs, so an unset one
 * is sent as 0, not null.
 */
package com.garnelor.manjago.analytics.model.PostData;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class AnalyticsPostSession {

    @Nullable
    @Key
    public long endTime;
    @Nullable
    @Key
    public long startTime;
    @NonNull
    @Key
    public String sessionId;
}
