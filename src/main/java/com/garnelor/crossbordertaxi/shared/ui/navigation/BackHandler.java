/*
 * Handle type returned by createBackHandler; callers can only call dispose on it.
 */
package com.garnelor.crossbordertaxi.shared.ui.navigation;

public interface BackHandler {
    void dispose();
}
