/*
 * JSON model pairing an hour string with its list of minute entries.
 */
package com.garnelor.manjago.publictransport.model.timetable;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class HourGroup {
    @Key
    public String hour;

    @Key
    public ArrayList<Min> mins;
}
