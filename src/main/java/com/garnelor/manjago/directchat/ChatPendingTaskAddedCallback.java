/*
 * One no-argument callback, fired when a pending task is added.
 */
package com.garnelor.manjago.directchat;

public interface ChatPendingTaskAddedCallback {
    void onPendingTaskAdded();
}
