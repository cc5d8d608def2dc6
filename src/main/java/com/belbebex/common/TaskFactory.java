/*
 * Turns a request into a task, or returns null to decline it.
 */
package com.belbebex.common;

import androidx.annotation.Nullable;

public interface TaskFactory {
    <T> Task<T, ? extends Module> createTask(BaseRequest<T> request, @Nullable Callback<T> callback);
}
