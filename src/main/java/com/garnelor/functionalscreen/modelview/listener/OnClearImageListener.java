/*
 * Callback that clears one image, given its image id and an id.
 */
package com.garnelor.functionalscreen.modelview.listener;

import org.jetbrains.annotations.NotNull;

public interface OnClearImageListener {
    void clearImage(@NotNull String imageId, @NotNull String id);
}
