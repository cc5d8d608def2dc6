/*
 * Callback with a single argument-free method signalling completion.
 */
package com.garnelor.manjago.base.robospice;

public interface BaseListener {
    void onComplete();
}
