/*
 * JSON leg of an Itinerary, made of a city id, stop id strings and the patterns serving it.
 */
package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class Leg {
    @Key
    @Nullable
    public int cityId;
    @Key
    @Nullable
    public ArrayList<String> stops;
    @Key
    @Nullable
    public ArrayList<Pattern> patterns;
}
