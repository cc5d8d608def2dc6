/*
 * Holds the title, description, stop id and ETA view data shown for a stop marker.
 */
package com.garnelor.manjago.prejourney;

public class MarkerETAInfoViewData {
    public String title;
    public String description;
    public String stopId;
    public ETAViewData eta;

    public MarkerETAInfoViewData(String title, String description, String stopId, ETAViewData eta) {
        this.title = title;
        this.description = description;
        this.stopId = stopId;
        this.eta = eta;
    }
}
