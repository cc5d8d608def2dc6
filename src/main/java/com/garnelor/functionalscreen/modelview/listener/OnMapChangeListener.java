/*
 * Map callback reporting a change on a map row, with its id and Event.
 */
package com.garnelor.functionalscreen.modelview.listener;

import com.garnelor.functionalscreen.model.Event;

import org.jetbrains.annotations.NotNull;

public interface OnMapChangeListener extends EventListener {
    void onMapChanged(@NotNull String rowId, @NotNull Event event);
}
