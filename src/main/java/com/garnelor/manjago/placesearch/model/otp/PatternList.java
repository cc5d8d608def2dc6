/*
 * Typed list of Pattern, so a JSON array can be parsed straight into it.
 */
package com.garnelor.manjago.placesearch.model.otp;

import java.util.ArrayList;

public class PatternList extends ArrayList<Pattern> {
}
