/*
 * Pairs a stop type's name with its display name; both are public and set in the constructor.
 */
package com.garnelor.manjago.placesearch.model;

public class StopType {

    public String name;
    public String displayName;

    public StopType(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }
}
