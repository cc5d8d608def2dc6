/*
 * Stub data source that meets the phone-auth contract but rejects every verification call with an
 * UnsupportedOperationException whose message starts with the class tag; it holds no other state
 * and exposes Koin only through the shared default.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.repository;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyOtpParam;
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam;
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyOtpResponse;
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyPhoneResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;

@StabilityInferred(parameters = 1)
public final class PhoneAuthLocalDataSource implements PhoneAuthDataSource {
    public static final int $stable = 0;

    /**
     * Fixed at construction and used only to prefix exception messages, e.g.
     * "PhoneAuthLocalDataSource#verifyOtp Unsupported Operation".
     */
    @NotNull
    private final String tag;

    public PhoneAuthLocalDataSource() {
        this.tag = "PhoneAuthLocalDataSource";
    }

    @Override
    @Nullable
    public Object verifyPhoneNumber(@NotNull VerifyPhoneNumberParam param,
                                    @NotNull String apiKey,
                                    @NotNull Continuation<? super VerifyPhoneResponse> $completion) {
        // The throw happens in the call itself, before any suspension, so the caller sees the
        // exception directly and $completion is never resumed.
        throw new UnsupportedOperationException(this.tag + "#verifyPhoneNumber Unsupported Operation");
    }

    @Override
    @Nullable
    public Object verifyOtp(@NotNull VerifyOtpParam param,
                            @NotNull String apiKey,
                            @NotNull Continuation<? super VerifyOtpResponse> $completion) {
        throw new UnsupportedOperationException(this.tag + "#verifyOtp Unsupported Operation");
    }

    @Override
    @NotNull
    public Koin getKoin() {
        // Same shared default every implementer of the interface forwards to.
        return PhoneAuthDataSource.DefaultImpls.getKoin(this);
    }
}
