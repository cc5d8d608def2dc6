/*
 * Told once the map is ready to draw on.
 */
package com.garnelor.functionalscreen.view.map.listener;

public interface OnMapInitializedListener {
    void onMapInitialized();
}
