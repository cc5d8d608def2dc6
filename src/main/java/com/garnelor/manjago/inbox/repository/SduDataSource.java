/*
 * Suspending source of inbox messages that delivers an SduResponse through the continuation the
 * caller supplies.
 */
package com.garnelor.manjago.inbox.repository;

import com.garnelor.manjago.inbox.model.SduResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SduDataSource {
    @Nullable
    Object fetchMessages(@NotNull Continuation<? super SduResponse> continuation);
}
