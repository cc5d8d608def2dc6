/*
 * Immutable holder of a mode code, its description and a sort key, set once in the constructor and
 * only read afterwards.
 */
package com.garnelor.manjago.placesearch.model;

public class TripMode {
    private String mMode;
    private String mDesc;
    private int mSort;

    public TripMode(String mode, String desc, int sort) {
        mMode = mode;
        mDesc = desc;
        mSort = sort;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getMode() {
        return mMode;
    }

    public int getSort() {
        return mSort;
    }
}
