/*
 * Holds one map marker: position, text, source, publish time and image link.
 */
package com.garnelor.manjago.prejourney;

public class ItineraryMapMarkerViewData {
    public double lat;
    public double lng;
    public String content;
    public String source;
    public long pubDate;
    public String imageLink;
}
