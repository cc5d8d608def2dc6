/*
 * Lists trip modes; isPublicTransport is true only for BUS, LRT and SUBWAY, not for
 * PUBLIC_TRANSPORT or RAIL.
 */
package com.garnelor.manjago.publictransport;

public enum ModeOfTransport {
    WALK,
    PUBLIC_TRANSPORT,
    BUS,
    SUBWAY,
    LRT,
    BIKE_PUBLIC_TRANSPORT,
    BIKE,
    TAXI,
    RAIL,
    CAR;
    public boolean isPublicTransport() {
        return this.equals(BUS) || this.equals(LRT) || this.equals(SUBWAY);
    }
}
