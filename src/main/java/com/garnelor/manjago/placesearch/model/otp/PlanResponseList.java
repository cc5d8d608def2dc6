/*
 * Typed list of v18 PlanResponse, so a JSON array can be parsed into it.
 */
package com.garnelor.manjago.placesearch.model.otp;

import com.garnelor.manjago.placesearch.model.otp.v18.plan.PlanResponse;

import java.util.ArrayList;

public class PlanResponseList extends ArrayList<PlanResponse> {
}
