/*
 * Translates between the app's transport-mode enums and the strings that name them, and picks
 * route colours for drawing. String names go through parseModeOfTransport into ModeOfTransport.
 * That mode then feeds the colour lookup, the TransportType conversion, and the public-transit and
 * rail checks, while stop types convert through toModeOfTransport. Unknown input becomes null
 * rather than an error. The boolean checks treat null as false, but the colour lookup needs a
 * non-null mode.
 */
package com.garnelor.manjago.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.prejourney.TransportType;
import com.garnelor.manjago.publictransport.ModeOfTransport;

public class TransportModeUtils {

    /**
     * Route-line colour: for BUS this gives the polyline colour rather than the stop colour.
     */
    public static int getModeColor(Context context, ModeOfTransport modeOfTransport) {
        return getModeColorForStop(context, modeOfTransport, false);
    }

    /**
     * Get transport mode color with stop icon/location dot awareness.
     * For BUS mode, a separate stop color is used for stop icons and location dots.
     * @param context Android context
     * @param modeOfTransport The transport mode
     * @param isStopIconOrLocationDot true if the color is for a stop icon or location dot
     * @return the color for the transport mode
     */
    public static int getModeColorForStop(Context context, ModeOfTransport modeOfTransport, boolean isStopIconOrLocationDot) {
        // CAR and any other mode without a case fall back to the generic polyline_route_color; a
        // null mode throws NullPointerException at the switch.
        int resId;

        switch (modeOfTransport) {
            case WALK:
                resId = R.color.polyline_walking_color;
                break;
            case BUS:
                // Stop icons and location dots use the bus stop color
                resId = isStopIconOrLocationDot ? R.color.bus_route_stop_color : R.color.polyline_bus_route_color;
                break;
            case LRT:
                resId = R.color.polyline_lrt_route_color;
                break;
            case SUBWAY:
                resId = R.color.polyline_subway_route_color;
                break;
            case BIKE:
                resId = R.color.polyline_bike_color;
                break;
            default:
                resId = R.color.polyline_route_color;
        }

        return ContextCompat.getColor(context, resId);
    }

    /**
     * Get transport mode color from a string mode name
     */
    public static int getModeColorByName(Context context, String mode) {
        // An unrecognised or null name parses to null, which getModeColorForStop rejects at its
        // switch, so mode must be one of the names that parseModeOfTransport accepts.
        return getModeColor(context, parseModeOfTransport(mode));
    }

    /**
     * Convert TransportStopType to ModeOfTransport
     */
    public static ModeOfTransport toModeOfTransport(TransportStopType stopType) {
        if (stopType == null) return null;

        // Only the BUS, SUBWAY and LRT stop types have a mode; every other stop type returns null.
        switch (stopType) {
            case BUS:
                return ModeOfTransport.BUS;
            case SUBWAY:
                return ModeOfTransport.SUBWAY;
            case LRT:
                return ModeOfTransport.LRT;
            default:
                return null;
        }
    }

    /**
     * Parse mode of transport from string
     */
    public static ModeOfTransport parseModeOfTransport(String mode) {
        if (mode == null) return null;

        // Matching ignores case, and several names share a mode: "MRT", "subway" and "Rail" all
        // give SUBWAY, "TRAM" gives LRT and "BICYCLE" gives BIKE.
        if (mode.equalsIgnoreCase("BUS")) {
            return ModeOfTransport.BUS;
        } else if (mode.equalsIgnoreCase("MRT") || mode.equalsIgnoreCase("SUBWAY") || mode.equalsIgnoreCase("RAIL")) {
            return ModeOfTransport.SUBWAY;
        } else if (mode.equalsIgnoreCase("TRAM")) {
            return ModeOfTransport.LRT;
        } else if (mode.equalsIgnoreCase("BICYCLE")) {
            return ModeOfTransport.BIKE;
        } else if (mode.equalsIgnoreCase("CAR")) {
            return ModeOfTransport.CAR;
        } else if (mode.equalsIgnoreCase("WALK")) {
            return ModeOfTransport.WALK;
        }

        return null;
    }

    /**
     * Convert ModeOfTransport to TransportType (prejourney)
     */
    public static TransportType toTransportType(ModeOfTransport mode) {
        if (mode == null) return null;

        // SUBWAY maps to TRAIN; WALK, BIKE, CAR and other modes have no TransportType and return
        // null.
        switch (mode) {
            case BUS:
                return TransportType.BUS;
            case SUBWAY:
                return TransportType.TRAIN;
            case LRT:
                return TransportType.LRT;
            default:
                return null;
        }
    }

    /**
     * Check if mode is a public transport mode (BUS, SUBWAY, or LRT)
     */
    public static boolean isPublicTransitMode(ModeOfTransport mode) {
        // Null and every mode not listed give false.
        return mode == ModeOfTransport.BUS ||
               mode == ModeOfTransport.SUBWAY ||
               mode == ModeOfTransport.LRT;
    }

    /**
     * Check if mode is a public transport mode by name
     */
    public static boolean isPublicTransitByName(String mode) {
        // Goes through parseModeOfTransport, so "MRT" or "tram" count as public transit and
        // unknown names give false.
        return isPublicTransitMode(parseModeOfTransport(mode));
    }

    /**
     * Check if mode is for rail-based transport (SUBWAY or LRT)
     */
    public static boolean isRailMode(ModeOfTransport mode) {
        return mode == ModeOfTransport.SUBWAY || mode == ModeOfTransport.LRT;
    }

    /**
     * Check if mode is LRT
     */
    public static boolean isLrtMode(ModeOfTransport mode) {
        return mode == ModeOfTransport.LRT;
    }
}
