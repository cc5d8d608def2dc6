/*
 * Typed list of RouteShort, so a JSON array can be parsed straight into it.
 */
package com.garnelor.manjago.placesearch.model.otp;

import java.util.ArrayList;

public class RouteShortList extends ArrayList<RouteShort> {
}
