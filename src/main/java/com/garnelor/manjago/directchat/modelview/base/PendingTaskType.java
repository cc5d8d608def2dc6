/*
 * Two kinds of deferred chat-list work: adding a message or removing the loading row. getEntries
 * returns the cached list in declaration order.
 */
package com.garnelor.manjago.directchat.modelview.base;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PendingTaskType {
    addMessage,
    removeLoading;

    private static final EnumEntries<PendingTaskType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PendingTaskType> getEntries() {
        return entries;
    }
}
