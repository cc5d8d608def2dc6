/*
 * The reply parsed from the event-track upload, holding a server message and a success flag.
 */
package com.garnelor.manjago.analytics.model;

import androidx.annotation.NonNull;

import com.google.api.client.util.Key;

public class AnalyticsResponse {
    @Key
    @NonNull
    public String message;
    @Key
    @NonNull
    public boolean success;
}
