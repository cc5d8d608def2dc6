/*
 * Back-press hook that is given an int position and returns a boolean.
 */
package com.garnelor.functionalscreen.base;

public interface OnBackPressed {
    boolean handleBackPressed(int position);
}
