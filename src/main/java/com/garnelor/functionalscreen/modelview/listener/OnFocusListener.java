/*
 * Focus callbacks: a bare notification, and one that carries the focused row's id and Action.
 */
package com.garnelor.functionalscreen.modelview.listener;

import com.garnelor.functionalscreen.model.Action;

import org.jetbrains.annotations.NotNull;

public interface OnFocusListener extends EventListener {
    void onFocusChanged();
    void onEventFocusChanged(@NotNull String rowId, @NotNull Action action);
}
