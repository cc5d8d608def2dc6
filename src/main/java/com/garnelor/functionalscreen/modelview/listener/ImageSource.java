/*
 * The two image origins, CAMERA and GALLERY, that OnPickImageListener.pickImage receives.
 */
package com.garnelor.functionalscreen.modelview.listener;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ImageSource {
    CAMERA,
    GALLERY;

    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries<ImageSource> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ImageSource> getEntries() {
        return ENTRIES;
    }
}
