package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

import java.util.ArrayList;

/**
 * JSON itinerary made of a list of Leg objects; legs stays null when the key is absent.
 */
public class Itinerary {
    @Key
    @Nullable
    public ArrayList<Leg> legs;
}
