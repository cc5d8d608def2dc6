/*
 * Holds what a pre-journey card shows: the destination name and coordinates from the post, plus
 * live data such as route names, ETAs, departure time, disruption count, mode and origin name. The
 * constructor sets display defaults and the destination. The live fields are then replaced
 * together through update.
 */
package com.garnelor.manjago.messaging.viewModel;

import com.garnelor.manjago.messaging.model.GeoLatLng;
import com.garnelor.manjago.publictransport.ModeOfTransport;

import java.util.LinkedHashSet;

public class MessagePrejourneyContentItem extends MessageContentItem {

    /**
     * A LinkedHashSet keeps insertion order and drops repeats. For example, adding ETAs 3, 3 and 7
     * leaves {3, 7}.
     */
    private LinkedHashSet<String> routesName;
    private ModeOfTransport mode;
    private LinkedHashSet<Integer> routeEtaMins;
    private String disruptionCount;
    private String destination;
    private Boolean etaIsRealTime;
    private Boolean etdIsRealTime;
    private String etdTime;
    private String from;
    private GeoLatLng latLng;

    /**
     * The defaults are "0" disruptions, a "-" departure time, an empty origin, both real-time
     * flags false and empty sets, so a card can be drawn before any update. mode stays null until
     * update or setMode runs.
     */
    public MessagePrejourneyContentItem(String destination, GeoLatLng destinationLatLng) {
        this.routesName = new LinkedHashSet<>();
        this.routeEtaMins = new LinkedHashSet<>();
        this.disruptionCount = "0";
        // This empty default is overwritten below by setDestination with the argument, even when
        // the argument is null.
        this.destination = "";
        this.etaIsRealTime = false;
        this.etdIsRealTime = false;
        this.etdTime = "-";
        this.from = "";

        setDestination(destination);
        setLatLng(destinationLatLng);
    }

    public String getDestination() {
        return this.destination;
    }

    public String getDisruptionCount() {
        return this.disruptionCount;
    }

    public Boolean getEtaIsRealTime() {
        return this.etaIsRealTime;
    }

    public Boolean getEtdIsRealTime() {
        return this.etdIsRealTime;
    }

    public String getEtdTime() {
        return this.etdTime;
    }

    public String getFrom() {
        return this.from;
    }

    public GeoLatLng getLatLng() {
        return this.latLng;
    }

    public ModeOfTransport getMode() {
        return this.mode;
    }

    public LinkedHashSet<Integer> getRouteEtaMins() {
        return this.routeEtaMins;
    }

    public LinkedHashSet<String> getRoutesName() {
        return this.routesName;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDisruptionCount(String disruptionCount) {
        this.disruptionCount = disruptionCount;
    }

    public void setEtaIsRealTime(Boolean etaIsRealTime) {
        this.etaIsRealTime = etaIsRealTime;
    }

    public void setEtdIsRealTime(Boolean etdIsRealTime) {
        this.etdIsRealTime = etdIsRealTime;
    }

    public void setEtdTime(String etdTime) {
        this.etdTime = etdTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLatLng(GeoLatLng latLng) {
        this.latLng = latLng;
    }

    public void setMode(ModeOfTransport mode) {
        this.mode = mode;
    }

    public void setRouteEtaMins(LinkedHashSet<Integer> routeEtaMins) {
        this.routeEtaMins = routeEtaMins;
    }

    public void setRoutesName(LinkedHashSet<String> routesName) {
        this.routesName = routesName;
    }

    /**
     * Replaces eight fields at once. The sets are stored by reference, so later changes the caller
     * makes to them show up here. Destination and latLng keep their values.
     */
    public void update(String disruptionCount, Boolean etdIsRealTime, String etdTime, LinkedHashSet<String> routesName, Boolean etaIsRealTime, LinkedHashSet<Integer> routeEtaMins, ModeOfTransport mode, String from) {
        setDisruptionCount(disruptionCount);
        setRoutesName(routesName);
        setEtaIsRealTime(etaIsRealTime);
        setRouteEtaMins(routeEtaMins);
        setEtdIsRealTime(etdIsRealTime);
        setEtdTime(etdTime);
        setMode(mode);
        setFrom(from);
    }
}
