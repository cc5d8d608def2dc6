/*
 * Callback to set image data on a row, given its id and the Action describing it.
 */
package com.garnelor.functionalscreen.modelview.listener;

import com.garnelor.functionalscreen.model.Action;

import org.jetbrains.annotations.NotNull;

public interface OnSetImageListener extends EventListener {

    // ================================= SET IMAGE DATA
    void onSetImage(@NotNull String rowId, @NotNull Action action);
}
