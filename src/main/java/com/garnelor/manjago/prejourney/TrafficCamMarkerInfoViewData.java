/*
 * Holds one traffic camera marker's list position, title, description and image URL, all set by
 * the one constructor.
 */
package com.garnelor.manjago.prejourney;

public class TrafficCamMarkerInfoViewData {
    public int index;
    public String title;
    public String description;
    public String url;

    public TrafficCamMarkerInfoViewData(int index, String title, String description, String url) {
        this.index = index;
        this.title = title;
        this.description = description;
        this.url = url;
    }
}
