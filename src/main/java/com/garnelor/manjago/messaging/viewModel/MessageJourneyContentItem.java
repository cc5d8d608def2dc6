/*
 * Holds what a journey message shows: origin and destination addresses, a thumbnail URL, a
 * preformatted date range and a numeric journey type. The constructor unwraps the Thumbnail to its
 * URL and turns the type string into a number through MessageJourneyType.
 */
package com.garnelor.manjago.messaging.viewModel;

import com.garnelor.manjago.messaging.api.model.Thumbnail;

public class MessageJourneyContentItem extends MessageContentItem {
    private String dateTimeRangeStr;
    private String destination;
    private String origin;
    private String thumbnailURL;
    private int type;

    /**
     * Throws NullPointerException when thumbnailURL is null, because getUrl is called on it.
     */
    public MessageJourneyContentItem(String origin, String destination, Thumbnail thumbnailURL, String type, String dateTimeRangeStr) {
        setOrigin(origin);
        setDestination(destination);
        setThumbnailURL(thumbnailURL.getUrl());
        setType(type);
        setDateTimeRangeStr(dateTimeRangeStr);
    }

    public String getDateTimeRangeStr() {
        return this.dateTimeRangeStr;
    }

    public String getDestination() {
        return this.destination;
    }

    public String getOrigin() {
        return this.origin;
    }

    public String getThumbnailURL() {
        return this.thumbnailURL;
    }

    public int getType() {
        return this.type;
    }

    public void setDateTimeRangeStr(String dateTimeRangeStr) {
        this.dateTimeRangeStr = dateTimeRangeStr;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    /**
     * Takes text and stores the code from MessageJourneyType.parseType: "Trip" stores 1 and "bus"
     * stores -1.
     */
    public void setType(String type) {
        this.type = MessageJourneyType.parseType(type);
    }
}
