/*
 * Callback delivering a nullable text result and a nullable formatted address.
 */
package com.garnelor.manjago.base;

import org.jetbrains.annotations.Nullable;

public interface CancelTextResultTextFormatCallback {
    void onTextResult(@Nullable String result, @Nullable String formattedAddress);
}
