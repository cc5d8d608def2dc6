/*
 * Navigate-up hook that receives an int position and returns nothing.
 */
package com.garnelor.functionalscreen.base;

public interface OnNavigateUpPressed {
    void onNavigateUp(int position);
}
