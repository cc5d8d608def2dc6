/*
 * Contract for a component that handles a back press and returns a boolean.
 */
package com.garnelor.manjago.base;

public interface OnBackPressed {
    boolean onBackPressed();
}
