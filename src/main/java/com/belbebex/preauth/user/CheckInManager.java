package com.belbebex.preauth.user;

import androidx.annotation.NonNull;

import com.belbebex.common.Callback;
import com.belbebex.common.Disposable;
import com.belbebex.preauth.user.models.CheckInRequestResponse;

/**
 * PreAuth check-in interface.
 * See {@link StandardCheckInManager} what a standard check-in process looks like.
 * @param <T> The {@link CheckInInfo} result user information holder.
 * @see CheckInFragment
 */
public interface CheckInManager<T extends CheckInInfo> extends Disposable {

    /**
     * Should implement this function to return meaningful data.
     */
    @NonNull T getUserInfo() throws Exception;

    /**
     * Check if the result includes a non-null {@link T} result from {@link #getUserInfo()}
     * @return {@code true} if worth calling {@link #getUserInfo()}
     */
    boolean hasUserInfo();

    /**
     * code name of this class.
     */
    @NonNull
    String getName();

    /**
     * Requests a {@link CheckInRequestResponse}.
     */
    void requestCheckIn(@NonNull final Callback<CheckInRequestResponse> callback);

}
