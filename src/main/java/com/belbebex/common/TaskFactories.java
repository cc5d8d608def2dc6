/*
 * Asks each registered TaskFactory, in the map's iteration order, for a task and returns the first
 * non-null one, or null when no factory accepts the request. Calls are serialized on this
 * instance.
 */
package com.belbebex.common;

import androidx.annotation.Nullable;

import java.util.Map;

public class TaskFactories {
    public final Map<String, ? extends TaskFactory> factories;

    public TaskFactories(Map<String, ? extends TaskFactory> factories) {
        this.factories = factories;
    }

    public synchronized <T> Task<T, ? extends Module> createTask(BaseRequest<T> request, @Nullable Callback<T> callback) {
        for ( TaskFactory factory : factories.values() ) {
            Task<T, ? extends Module> task = factory.createTask(request, callback);

            if ( task != null )
                return task;
        }

        return null;
    }
}
