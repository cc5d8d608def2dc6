/*
 * Fired once the SMS PIN input is complete, with the row id and the entered PIN.
 */
package com.garnelor.functionalscreen.modelview.listener;

import org.jetbrains.annotations.NotNull;

public interface OnSmsPinInputRowSetListener {
    // ======================================= Sms pin input completed
    void onPinEntered(@NotNull String rowId, @NotNull String pin);
}
