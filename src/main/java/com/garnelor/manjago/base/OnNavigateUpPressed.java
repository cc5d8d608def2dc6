/*
 * Contract for a component that reacts to up navigation through onNavigateUp.
 */
package com.garnelor.manjago.base;

public interface OnNavigateUpPressed {
    void onNavigateUp();
}
