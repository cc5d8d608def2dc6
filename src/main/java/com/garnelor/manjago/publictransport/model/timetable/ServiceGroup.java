/*
 * JSON model for one timetable service, holding its name, first and last bus text, per-hour minute
 * lists and frequency intervals.
 */
package com.garnelor.manjago.publictransport.model.timetable;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class ServiceGroup {
    @Key
    public String serviceName;

    @Key
    public String firstBus;

    @Key
    public String lastBus;

    @Key
    public ArrayList<HourGroup> hours;

    @Key
    public ArrayList<FrequencyGroup> frequencyIntervals;
}
