/*
 * Receives terminal information for a check-out manager, stores it under the manager's lock and
 * tries the check-out; failures go to an optional callback unless the manager is disposed.
 */
package com.belbebex.preauth.user;

import com.belbebex.common.Callback;
import com.belbebex.preauth.user.models.TerminalInfo;

public class TerminalInfoCallback implements Callback<TerminalInfo> {
    public final AbstractCheckOutManager manager;
    public final Callback<?> callback;

    public TerminalInfoCallback(AbstractCheckOutManager manager, Callback<?> callback){
        this.manager = manager;
        this.callback=callback;
    }

    @Override
    public void onSuccess(TerminalInfo data) {
        synchronized (manager.lock) {
            manager.logger.d(manager.getName(), "terminalInfo:" + data.toString());
            // Stored before tryCheckOut so that check sees it; the disposed check is left to
            // tryCheckOut, so no request starts after dispose.
            manager.terminalInfo = data;
            AbstractCheckOutManager.tryCheckOut(manager);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        synchronized (manager.lock) {
            if (manager.isDisposed()) return;
            if (null != callback) {
                callback.onFailure(error);
            }
        }
    }
}
