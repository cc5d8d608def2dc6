/*
 * JSON model for a frequency interval, holding a frequency, start and end minutes, and an active
 * flag.
 */
package com.garnelor.manjago.publictransport.model.timetable;

import com.google.api.client.util.Key;

public class FrequencyGroup {

    @Key
    public int frequency;

    @Key
    public int startMinute;

    @Key
    public int endMinute;

    @Key
    public boolean active;
}
