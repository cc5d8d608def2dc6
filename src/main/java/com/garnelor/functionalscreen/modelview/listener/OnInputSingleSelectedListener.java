/*
 * Reports a single-selection change for a row: whether the option is now selected, and its value.
 */
package com.garnelor.functionalscreen.modelview.listener;

import org.jetbrains.annotations.NotNull;

public interface OnInputSingleSelectedListener {

    // =================================== SET SELECTED VALUE
    void selectionChanged(@NotNull String rowId, boolean isSelected, @NotNull String value);

}
