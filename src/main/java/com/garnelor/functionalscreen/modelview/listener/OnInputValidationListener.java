/*
 * Requests inline validation of a value entered in a row, identified by row id and subId. The
 * ValidationCallback argument may be null, so implementers must check it before use.
 */
package com.garnelor.functionalscreen.modelview.listener;

import com.garnelor.functionalscreen.modelview.input.ValidationCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnInputValidationListener {
    // Inline input validation listener
    void inputValidate(@Nullable ValidationCallback callBack,
                       @NotNull String rowId,
                       @NotNull String value,
                       @NotNull String subId);
}
