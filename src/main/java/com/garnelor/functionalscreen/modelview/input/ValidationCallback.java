/*
 * Reports a validation result for an input row id and a field id.
 */
package com.garnelor.functionalscreen.modelview.input;

import org.jetbrains.annotations.NotNull;

public interface ValidationCallback {
    void onValidationResult(@NotNull String inputRowId, @NotNull String fieldId);
}
