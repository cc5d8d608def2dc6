/*
 * Named ArrayList of StopShortExt. Declaring it as a class records the element type where
 * reflection can read it for StopsResponse.stops.
 */
package com.garnelor.manjago.placesearch.model;

import java.util.ArrayList;

public class StopShortExtList extends ArrayList<StopShortExt> {

}
