/*
 * Maps a journey type name to an int code, ignoring case: "poi" gives 0, "trip" gives 1, and
 * anything else gives -1.
 */
package com.garnelor.manjago.messaging.viewModel;

public class MessageJourneyType {
    public static final int MESSAGE_JOURNEY_TYPE_POI = 0;
    public static final int MESSAGE_JOURNEY_TYPE_TRIP = 1;
    public static final int MESSAGE_JOURNEY_TYPE_UNKNOWN = -1;

    /**
     * A null name throws NullPointerException, because equalsIgnoreCase is called on it.
     */
    public static int parseType(String type) {
        if (type.equalsIgnoreCase("poi")) {
            return 0;
        } else if (type.equalsIgnoreCase("trip")) {
            return 1;
        } else {
            return -1;
        }
    }
}
