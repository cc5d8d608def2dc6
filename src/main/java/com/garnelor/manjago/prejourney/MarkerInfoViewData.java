/*
 * Holds the title, description and stop id shown for a marker without ETA data.
 */
package com.garnelor.manjago.prejourney;

public class MarkerInfoViewData {
    public String title;
    public String description;
    public String stopId;

    public MarkerInfoViewData(String title, String description, String stopId) {
        this.title = title;
        this.description = description;
        this.stopId = stopId;
    }
}
