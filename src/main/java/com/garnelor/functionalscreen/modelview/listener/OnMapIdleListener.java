/*
 * Map callback for when a map row goes idle, with its id and Event.
 */
package com.garnelor.functionalscreen.modelview.listener;

import com.garnelor.functionalscreen.model.Event;

import org.jetbrains.annotations.NotNull;

public interface OnMapIdleListener extends EventListener {
    void onMapIdle(@NotNull String rowId, @NotNull Event event);
}
