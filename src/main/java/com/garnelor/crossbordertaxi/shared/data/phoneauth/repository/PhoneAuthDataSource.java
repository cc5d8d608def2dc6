/*
 * Declares the phone-auth contract shared by the local, remote and repository data sources: a
 * number-verification call and an OTP-verification call. Each takes a request object and a
 * signature string and follows the Kotlin coroutine convention, where the result is either
 * returned directly or delivered later through $completion.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.repository;

import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyOtpParam;
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam;
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyOtpResponse;
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyPhoneResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface PhoneAuthDataSource extends KoinComponent {

    @Nullable
    Object verifyPhoneNumber(@NotNull VerifyPhoneNumberParam param,
                             @NotNull String signature,
                             @NotNull Continuation<? super VerifyPhoneResponse> $completion);

    @Nullable
    Object verifyOtp(@NotNull VerifyOtpParam param,
                     @NotNull String signature,
                     @NotNull Continuation<? super VerifyOtpResponse> $completion);

    /**
     * Lets implementers satisfy KoinComponent.getKoin by forwarding here, which in turn uses
     * KoinComponent's own default.
     */
    public static final class DefaultImpls {
        @NotNull
        public static Koin getKoin(@NotNull PhoneAuthDataSource source) {
            return KoinComponent.DefaultImpls.getKoin(source);
        }
    }

}
