/*
 * Stand-in for the unserved Freshchat support-chat library: receives the unread message count.
 */
package com.freshchat.consumer.sdk;

public interface UnreadCountCallback {
    void onResult(FreshchatCallbackStatus status, int unreadCount);
}
