/*
 * Image callbacks: pickImage launches a pick from an ImageSource for a Row, and updateFiles passes
 * a row's map of string keys to Uris.
 */
package com.garnelor.functionalscreen.modelview.listener;

import android.net.Uri;

import com.garnelor.functionalscreen.model.Row;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public interface OnPickImageListener {

    // ============================== Launch picker
    void pickImage(@NotNull ImageSource imageSource, @NotNull Row row);
    
    void updateFiles(@NotNull String rowId, @NotNull HashMap<String, Uri> mutableMap);

}
