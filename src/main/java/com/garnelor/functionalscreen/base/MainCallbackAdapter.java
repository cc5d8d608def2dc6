/*
 * Callback with one no-argument, no-result method for notifying a listener.
 */
package com.garnelor.functionalscreen.base;

public interface MainCallbackAdapter {
    void onMainTriggered();
}
