/*
 * Text input callback, reporting the changed row's id and the Action to run for it.
 */
package com.garnelor.functionalscreen.modelview.listener;

import com.garnelor.functionalscreen.model.Action;

import org.jetbrains.annotations.NotNull;

public interface OnInputValueChangedListener {

    // =========== SET TEXT VALUE
    void onInputValueChanged(@NotNull String rowId, @NotNull Action action);
}
