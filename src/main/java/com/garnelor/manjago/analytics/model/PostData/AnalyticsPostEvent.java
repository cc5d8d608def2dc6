/*
 * One event as sent to the server: its name, screen and time, with its parameters flattened into
 * an optional key-to-value map.
 */
package com.garnelor.manjago.analytics.model.PostData;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

import java.util.Map;

public class AnalyticsPostEvent {
    @Nullable
    @Key
    public Map<String, String> data;
    @NonNull
    @Key
    public String event;
    @NonNull
    @Key
    public Long timestamp;
    @NonNull
    @Key
    public String screen;
}
