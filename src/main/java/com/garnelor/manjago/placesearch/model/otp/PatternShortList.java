/*
 * Typed list of PatternShort, so a JSON array can be parsed straight into it.
 */
package com.garnelor.manjago.placesearch.model.otp;

import java.util.ArrayList;

public class PatternShortList extends ArrayList<PatternShort> {
}
