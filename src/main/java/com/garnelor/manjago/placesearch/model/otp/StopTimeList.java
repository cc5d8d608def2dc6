/*
 * Typed list of StopTime, so a JSON array can be parsed straight into it.
 */
package com.garnelor.manjago.placesearch.model.otp;

import java.util.ArrayList;

public class StopTimeList extends ArrayList<StopTime> {
}
