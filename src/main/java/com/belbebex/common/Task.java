/*
 * Binds an Action to the Module it runs against and reports the result to an optional Callback
 * when run. Background-only actions are handed to executeAsync and report through a forwarding
 * callback. Other actions run synchronously on the calling thread inside run. Requirements are
 * checked separately through checkRequirements, which run never calls.
 */
package com.belbebex.common;

import android.content.Context;

import androidx.annotation.MainThread;

import com.belbebex.common.exceptions.FeatureNotAvailableException;
import com.belbebex.common.exceptions.FeatureOffException;
import com.belbebex.common.exceptions.InsufficientApiLevelException;
import com.belbebex.common.exceptions.InsufficientPermissionException;

public class Task<T, V extends Module> implements Runnable {
    public Action<T, V> action;
    public V module;
    public Callback<T> callback;

    public Task(Action<T,V> action, V module) {
        this.action = action;
        this.module = module;
    }

    @MainThread
    public void checkRequirements(Context context) throws InsufficientApiLevelException, InsufficientPermissionException, FeatureOffException, FeatureNotAvailableException {
        action.getSystemRequirement().check(context);
    }

    public Action<T,V> getAction() {
        return action;
    }

    public Callback<T> getCallback() {
        return callback;
    }

    public void setCallback(Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if ( action.isBackgroundOnly() ) {
            // The forwarder reads the callback field only when the result arrives, so a callback
            // set or cleared after run starts is still honoured.
            action.executeAsync(module, new Callback<T>() {
                @Override
                public void onSuccess(T data) {
                    if ( callback != null ) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if ( callback != null ) {
                        callback.onFailure(t);
                    }
                }
            });
        }
        else {
            T result = null;
            Exception exception = null;

            try {
                result = action.execute(module);
            } catch (Exception e) {
                exception = e;
            }

            // With no callback set, the result or exception is dropped. An InterruptedException is
            // swallowed: neither onSuccess nor onFailure fires, so the caller hears nothing about
            // an interrupted run.
            if ( callback != null ) {
                if ( exception == null ) {
                    callback.onSuccess(result);
                }
                else if ( !(exception instanceof InterruptedException) ) {
                    callback.onFailure(exception);
                }
            }
        }
    }
}
