/*
 * Marker type over java.util.concurrent.Executor that adds no methods.
 */
package com.garnelor.manjago.base.executor;

import java.util.concurrent.Executor;

public interface ThreadExecutor extends Executor {
}
