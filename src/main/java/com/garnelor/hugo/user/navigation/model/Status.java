/*
 * Plain mutable record of progress along a route, with public fields that callers read and write
 * directly. toString prints every field.
 */
package com.garnelor.hugo.user.navigation.model;

public class Status {
    public int index;
    public int seq;
    public String mode;
    public double distance;
    public int travelStatus;
    public boolean isDestination = false;
    public boolean isFollow = true;
    /**
     * Starts at -1, outside the range of list indexes.
     */
    public int completedLegIndex = -1;

    public Status() {
    }

    @Override
    public String toString() {
        return "Status{" +
                "index=" + index +
                ", seq=" + seq +
                ", mode='" + mode + '\'' +
                ", distance=" + distance +
                ", travelStatus=" + travelStatus +
                ", isDestination=" + isDestination +
                ", isFollow=" + isFollow +
                ", completedLegIndex=" + completedLegIndex +
                '}';
    }
}
