/*
 * Handle returned by createSwipeGestureHandler; dispose there only writes a debug log.
 */
package com.garnelor.crossbordertaxi.shared.ui.navigation;

public interface ISwipeGestureHandler {
    void dispose();
}
