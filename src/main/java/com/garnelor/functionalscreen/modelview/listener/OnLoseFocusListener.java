/*
 * Counterpart of OnFocusListener for focus loss, with a bare notification and a row-and-Action
 * variant.
 */
package com.garnelor.functionalscreen.modelview.listener;

import com.garnelor.functionalscreen.model.Action;

import org.jetbrains.annotations.NotNull;

public interface OnLoseFocusListener extends EventListener {
    void onLoseFocusChanged();
    void onEventLoseFocusChanged(@NotNull String rowId, @NotNull Action action);
}
