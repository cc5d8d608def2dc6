/*
 * The four picker kinds a bot message can offer. getEntries returns them in declaration order,
 * ItemPicker first, so their ordinals are 0 to 3.
 */
package com.garnelor.manjago.directchat.modelview.base;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PickerType {
    ItemPicker,
    DatePicker,
    TimePicker,
    DateTimePicker;

    private static final EnumEntries<PickerType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PickerType> getEntries() {
        return entries;
    }
}
