/*
 * View data for walking to a stop: duration, stop, mode, extra text.
 */
package com.garnelor.manjago.prejourney;

public class WalkToStopViewData {
    public float duration;
    public String stopName;
    public TransportType modeOfTransport;
    public String extraInformation;
}
