/*
 * Groups the Time entries that belong to one PatternShort.
 */
package com.garnelor.manjago.placesearch.model.otp;

import com.google.api.client.util.Key;

import java.util.List;

public class StopTime {

    @Key
    public PatternShort pattern;

    @Key
    public List<Time> times;
}
