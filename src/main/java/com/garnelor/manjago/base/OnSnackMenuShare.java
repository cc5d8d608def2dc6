/*
 * Callback receiving a non-null share message and a title resource id.
 */
package com.garnelor.manjago.base;

import org.jetbrains.annotations.NotNull;

public interface OnSnackMenuShare {
    void onMenuShare(@NotNull String strShareMessage, int nTitleResId);
}
