/*
 * JSON model for a trip mode, with a mode, a description and a sort value.
 */
package com.garnelor.manjago.publictransport.model;

import com.google.api.client.util.Key;

public class TripMode {

    @Key
    public String mode;

    @Key
    public String desc;

    @Key
    public int sort;
}
