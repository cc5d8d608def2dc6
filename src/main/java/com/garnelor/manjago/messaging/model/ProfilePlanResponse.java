/*
 * Profile plan reply carrying disruption and announcement counts with an otp Itinerary, the same
 * shape ProfilePlan uses.
 */
package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class ProfilePlanResponse {

    @Key
    @Nullable
    public int disruptions;

    @Key
    @Nullable
    public int announcements;

    @Key
    @Nullable
    public com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary itinerary;
}
