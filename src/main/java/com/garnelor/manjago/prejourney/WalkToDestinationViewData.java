/*
 * View data for a final walk: its duration and destination name.
 */
package com.garnelor.manjago.prejourney;

public class WalkToDestinationViewData {
    public float duration;
    public String destinationName;
}
