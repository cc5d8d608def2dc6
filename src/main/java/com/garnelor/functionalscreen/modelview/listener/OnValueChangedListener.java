/*
 * Reports a row's new value as an Object, plus a String result.
 */
package com.garnelor.functionalscreen.modelview.listener;

import org.jetbrains.annotations.NotNull;

public interface OnValueChangedListener {
    void onValueChanged(@NotNull String rowId, @NotNull Object value, @NotNull String result);
}
