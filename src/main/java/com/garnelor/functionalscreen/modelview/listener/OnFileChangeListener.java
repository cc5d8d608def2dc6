/*
 * File picker callback for a deleted file, given its row id and event key.
 */
package com.garnelor.functionalscreen.modelview.listener;

import org.jetbrains.annotations.NotNull;

public interface OnFileChangeListener {

    // ============== FILE PICKER LISTENER ===========================

    void onFileDeleted(@NotNull String rowId, @NotNull String eventKey);
}
