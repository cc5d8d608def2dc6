/*
 * Gives callers an RxJava Scheduler, declared non-null, chosen by implementations.
 */
package com.garnelor.manjago.base.executor;

import io.reactivex.Scheduler;

import org.jetbrains.annotations.NotNull;

public interface PostExecutionThread {

    @NotNull Scheduler getScheduler();

}
