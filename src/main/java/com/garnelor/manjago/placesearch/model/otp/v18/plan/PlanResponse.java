/*
 * Top-level trip-plan reply holding the plan, echoed request parameters, any error and debug
 * output.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import com.google.api.client.util.Key;

public class PlanResponse {

    @Key
    public Plan plan;
    @Key
    public RequestParameters requestParameters;
    @Key
    public Error error;
    @Key
    public DebugOutput debugOutput;
}
