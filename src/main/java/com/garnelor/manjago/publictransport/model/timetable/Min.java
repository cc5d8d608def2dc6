/*
 * JSON model for one timetable minute; active is boxed, so it can be null.
 */
package com.garnelor.manjago.publictransport.model.timetable;

import com.google.api.client.util.Key;

public class Min {

    @Key
    public String min;

    @Key
    public Boolean active;
}
