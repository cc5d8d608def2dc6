/*
 * Plain mutable holder for a destination name and a float duration.
 */
package com.garnelor.manjago.prejourney;

public class CycleToDestinationViewData {
    public String destinationName;
    public float duration;

    public CycleToDestinationViewData() {
    }
}
