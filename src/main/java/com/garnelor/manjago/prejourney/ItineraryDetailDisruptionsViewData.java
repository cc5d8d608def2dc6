/*
 * Plain holder for one disruption shown on the itinerary detail screen; it is not parcelable.
 */
package com.garnelor.manjago.prejourney;

public class ItineraryDetailDisruptionsViewData {
    public String type;
    public String typeDesc;
    public String desc;
    public long pubDate;
    public String providerName;
    public String providerLogo;
    public String icon;
}
