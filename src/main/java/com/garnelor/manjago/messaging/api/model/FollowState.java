/*
 * Defines three follow states for the messaging API and exposes them as an EnumEntries list built
 * once from values().
 */
package com.garnelor.manjago.messaging.api.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FollowState {
    ALWAYS_FOLLOW,
    UNFOLLOWED,
    FOLLOWING;
    @NotNull
    public static EnumEntries<FollowState> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
