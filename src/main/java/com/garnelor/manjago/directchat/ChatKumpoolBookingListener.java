/*
 * Callbacks for booking changes: modify, open details, cancel and confirm, each keyed by a
 * non-null entity id.
 */
package com.garnelor.manjago.directchat;

import org.jetbrains.annotations.NotNull;

public interface ChatKumpoolBookingListener {
    void onBookingModified(@NotNull String entityId);

    void onBookingDetailsOpened(@NotNull String entityId);

    void onBookingCancelled(@NotNull String entityId);

    void onBookingConfirmed(@NotNull String entityId);
}
