/*
 * Contract for asking the server for the current check-in state and for reporting whether the user
 * is checked in, with disposal.
 */
package com.belbebex.preauth.user;

import androidx.annotation.NonNull;

import com.belbebex.common.Callback;
import com.belbebex.common.Disposable;
import com.belbebex.preauth.user.models.CheckStateResponse;

/**
 * PreAuth check-state interface
 *
 */
public interface CheckStateManager extends Disposable{
    /**
     * Requests a {@link CheckStateResponse}.
     */
    void requestCheckState(@NonNull final Callback<CheckStateResponse> callback);

    boolean isCheckedIn();
}
