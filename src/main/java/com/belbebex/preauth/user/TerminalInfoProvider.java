/*
 * Provider that always succeeds with the TerminalInfo given at construction, calling the callback
 * synchronously inside load. There is nothing to stop.
 */
package com.belbebex.preauth.user;

import androidx.annotation.NonNull;

import com.belbebex.common.Callback;
import com.belbebex.common.Provider;
import com.belbebex.preauth.user.models.TerminalInfo;

import java.util.Objects;

public class TerminalInfoProvider implements Provider<TerminalInfo> {
    @NonNull
    public final TerminalInfo terminalInfo;

    public TerminalInfoProvider(@NonNull TerminalInfo terminalInfo) {
        super();
        this.terminalInfo = terminalInfo;
    }

    @Override
    public void load(@NonNull Callback<TerminalInfo> callback) {
        // A null callback fails at once with a NullPointerException carrying this message.
        Objects.requireNonNull(callback, "callback == null");
        callback.onSuccess(this.terminalInfo);
    }

    @Override
    public void stop() {
    }
}
