/*
 * Identifies one pattern used by a leg through its patternId.
 */
package com.garnelor.manjago.prejourney.model;

import com.google.api.client.util.Key;

public class ItineraryDetailPatternsRequest {
    @Key("patternId")
    public String patternId;
}
