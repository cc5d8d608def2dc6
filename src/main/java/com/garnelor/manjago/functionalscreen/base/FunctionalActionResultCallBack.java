/*
 * Declares the listener through which results come back from functional-screen dialogs, forms and
 * location requests, so one implementer can receive all three kinds. Dialog and form results carry
 * funcName to tie them to the function that asked, while location results are tied back by tag
 * instead.
 */
package com.garnelor.manjago.functionalscreen.base;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FunctionalActionResultCallBack {
    public void onDialogResult(@NotNull String funcName, @NotNull String dialogType, @NotNull String buttonId, boolean dismissed, @NotNull HashMap<String, Object> inputs, @Nullable HashMap<String, Object> tag);
    public void onFormResult(@NotNull String funcName, @Nullable String buttonId, @NotNull HashMap<String, Object> result, @NotNull String buttonActionType, @NotNull String url, @NotNull String urlBody);
    public void onLocationResult(@NotNull String exceptionType, @NotNull String errorMessage, @NotNull String addressName, @NotNull String placeId, @NotNull String tag, double latitude, double longitude);
}
