/*
 * Keyboard text-change callbacks: onTextChange is a plain notification, while onEventTextChange
 * also carries the row id and its Action.
 */
package com.garnelor.functionalscreen.modelview.listener;

import com.garnelor.functionalscreen.model.Action;

import org.jetbrains.annotations.NotNull;

//================================================== KEYBOARD EVENT LISTENER ===================================
public interface OnKeyListener extends EventListener {

    void onTextChange();
    void onEventTextChange(@NotNull String rowId, @NotNull Action action);
}
