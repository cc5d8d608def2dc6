/*
 * Typed list of PlanParameter, so several requests travel as one array.
 */
package com.garnelor.manjago.placesearch.model.otp;

import java.util.ArrayList;

public class PlanParameterList extends ArrayList<PlanParameter> {
}
