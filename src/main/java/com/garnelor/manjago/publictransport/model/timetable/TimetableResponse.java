/*
 * Extends ArrayList so that a top-level JSON array of ServiceGroup objects maps straight into it.
 */
package com.garnelor.manjago.publictransport.model.timetable;

import java.util.ArrayList;

public class TimetableResponse extends ArrayList<ServiceGroup> {
}
