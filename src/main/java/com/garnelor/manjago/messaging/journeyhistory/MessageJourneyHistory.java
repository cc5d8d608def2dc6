/*
 * Flattens a JourneyTemplate into display-ready values for one journey history entry. The
 * constructor reads the template once and stores the addresses, the positions, a thumbnail link,
 * the formatted date and times, and the formatted distance and travel time. Because all conversion
 * happens up front, the getters only return stored values and never reformat them. The setters can
 * overwrite any field afterwards, and setType is the only one that converts its input.
 */
package com.garnelor.manjago.messaging.journeyhistory;

import com.garnelor.hugo.user.utils.DateUtil;
import com.garnelor.manjago.messaging.model.JourneyTemplate;
import com.garnelor.manjago.messaging.model.Location;
import com.garnelor.manjago.messaging.viewModel.MessageJourneyType;
import com.garnelor.manjago.publictransport.trip.ItineraryUtils;

public class MessageJourneyHistory {
    private String
            origin,
            destination,
            thumbnailURL;

    private String
            distance,
            travelTime;

    private String
            date,
            timeRangeString;

    private String
            startTime,
            endTime;

    private String polyline;
    private Location originPosition;
    private Location destinationPosition;

    private Integer type;

    /**
     * Dereferences origin, destination, thumbnail, startTime, endTime, distance and travelTime on
     * the template without checks, so each must be non-null or construction throws a
     * NullPointerException. The polyline is not filled here and stays null until setPolyline is
     * called.
     */
    public MessageJourneyHistory(JourneyTemplate item) {
        setOrigin(item.origin.address);
        setDestination(item.destination.address);
        setThumbnailURL(item.thumbnail.getUrl());
        setType(item.type);

        setOriginPosition(item.origin.latlng);
        setDestinationPosition(item.destination.latlng);

        // Formats the start instant, not the end, so a journey that runs past midnight still shows
        // its starting day.
        setDate(DateUtil.formatDateWithPattern(item.startTime, "EEE, dd MMM yyyy"));

        // Joins the two formatted clock times with a spaced dash, so a start of 08:15 and an end
        // of 09:40 give "08:15 - 09:40". The startTime and endTime fields below hold the same two
        // values separately.
        setTimeRangeString(String.format("%1$s - %2$s",
                DateUtil.formatDateWithPattern(item.startTime.longValue(), "HH:mm"),
                DateUtil.formatDateWithPattern(item.endTime.longValue(), "HH:mm")));

        setStartTime(DateUtil.formatDateWithPattern(item.startTime, "HH:mm"));
        setEndTime(DateUtil.formatDateWithPattern(item.endTime, "HH:mm"));

        // intValue() narrows both numeric values to int before the ItineraryUtils formatters turn
        // them into display text.
        setDistance(ItineraryUtils.formatDistance(item.distance.intValue()));
        setTravelTime(ItineraryUtils.formatDuration(item.travelTime.intValue()));
    }

    public String getDate() {
        return date;
    }

    public String getDestination() {
        return destination;
    }

    public Location getDestinationPosition() {
        return destinationPosition;
    }

    public String getDistance() {
        return distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOrigin() {
        return origin;
    }

    public Location getOriginPosition() {
        return originPosition;
    }

    public String getPolyline() {
        return polyline;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getTimeRangeString() {
        return timeRangeString;
    }

    public String getTravelTime() {
        return travelTime;
    }

    /**
     * Unboxes the stored Integer, so this throws if setType stored null.
     */
    public int getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationPosition(Location destinationPosition) {
        this.destinationPosition = destinationPosition;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginPosition(Location originPosition) {
        this.originPosition = originPosition;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setTimeRangeString(String timeRangeString) {
        this.timeRangeString = timeRangeString;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    /**
     * Takes the raw type string and keeps the integer that MessageJourneyType.parseType returns.
     * That is why getType returns int while this setter accepts a String.
     */
    public void setType(String type) {
        this.type = MessageJourneyType.parseType(type);
    }
}
