/*
 * Stand-in for the unserved Freshchat support-chat library: how an asynchronous call ended.
 */
package com.freshchat.consumer.sdk;

public enum FreshchatCallbackStatus {
    STATUS_SUCCESS
}
