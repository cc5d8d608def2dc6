/*
 * Holds a marker description, plus an id only when the two-argument constructor is used.
 */
package com.garnelor.manjago.prejourney;

public class MarkerDescViewData {
    public String id;
    public String description;

    public MarkerDescViewData(String id, String description) {
        this.id = id;
        this.description = description;
    }
    public MarkerDescViewData(String description) {
        this.description = description;
    }
}
