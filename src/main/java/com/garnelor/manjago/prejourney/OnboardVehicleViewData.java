/*
 * Plain public holder of values for an onboard vehicle step: duration, destination text, stop
 * count, transport type and leg.
 */
package com.garnelor.manjago.prejourney;

import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg;

public class OnboardVehicleViewData {
    public float duration;
    public String destinationName;
    public String destinationExtraInformation;
    public int numberOfStops;
    public TransportType modeOfTransport;
    public Leg leg;
}
