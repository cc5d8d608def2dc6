/*
 * Pairs a pattern id with a stop id; the @Key fields let the Google API client map it.
 */
package com.garnelor.manjago.publictransport.model;

import com.google.api.client.util.Key;

public class Pattern {
    @Key
    public String patternId;
    @Key
    public String stopId;

    public Pattern(String pId, String sId){
        this.patternId = pId;
        this.stopId = sId;
    }
}
