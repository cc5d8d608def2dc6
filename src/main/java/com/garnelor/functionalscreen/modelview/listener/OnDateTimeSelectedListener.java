/*
 * Callback for a date or time picker, reporting the row id and the Action to apply for that row.
 */
package com.garnelor.functionalscreen.modelview.listener;

import com.garnelor.functionalscreen.model.Action;

import org.jetbrains.annotations.NotNull;

public interface OnDateTimeSelectedListener {

    // ======================================= DATE AND TIME PICKER
    // Set Date or time
    void onDateTimeSelected(@NotNull String rowId, @NotNull Action action);

}
