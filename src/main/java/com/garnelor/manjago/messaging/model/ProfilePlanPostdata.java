/*
 * Request body for a profile plan: origin and destination strings, a dateTime number and an
 * Itinerary from this package rather than the otp plan type.
 */
package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class ProfilePlanPostdata {

    @Key
    @Nullable
    public String fromPlace;

    @Key
    @Nullable
    public String toPlace;

    @Key
    @Nullable
    public long dateTime;

    @Key
    @Nullable
    public Itinerary itinerary;
}
