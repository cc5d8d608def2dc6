package com.garnelor.manjago.publictransport.model;

import java.util.ArrayList;

/**
 * Model class for OTP response for multi modal trip planning
 */

public class MultiModalPlanResponse extends ArrayList<ModePlanResponse> {
}
