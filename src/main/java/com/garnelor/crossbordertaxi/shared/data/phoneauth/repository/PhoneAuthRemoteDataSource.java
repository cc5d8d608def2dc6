/*
 * Network-backed data source: each verification call is forwarded unchanged, with its parameters
 * and $completion, to a PhoneAuthApi obtained from Koin. The API is not looked up at construction
 * but on the first getApi call, through a Kotlin Lazy built with Koin's default lazy mode, and
 * that same instance is reused afterwards. Koin must therefore hold a PhoneAuthApi definition
 * before the first verification call, not before this object is created.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.repository;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.data.phoneauth.api.PhoneAuthApi;
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyOtpParam;
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam;
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyOtpResponse;
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyPhoneResponse;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.mp.KoinPlatformTools;

@StabilityInferred(parameters = 0)
public final class PhoneAuthRemoteDataSource implements PhoneAuthDataSource {
    public static final int $stable = 8;

    /**
     * Holds the pending or resolved PhoneAuthApi; only getApi reads it.
     */
    @NotNull
    private final Lazy apiDelegate = LazyKt.lazy(
            KoinPlatformTools.INSTANCE.defaultLazyMode(),
            new Function0<PhoneAuthApi>() {
                @Override
                public PhoneAuthApi invoke() {
                    // This class implements KoinComponent but not KoinScopeComponent, so the
                    // lookup below always takes the root-scope branch.
                    KoinComponent component = PhoneAuthRemoteDataSource.this;
                    // No qualifier and no parameters: the lookup is by the PhoneAuthApi class
                    // alone.
                    Qualifier qualifier = null;
                    Function0 parameters = null;
                    // Resolve from the component's own scope if it has one, else from the root scope
                    Object result = (component instanceof KoinScopeComponent
                            ? ((KoinScopeComponent) component).getScope()
                            : component.getKoin().getScopeRegistry().getRootScope())
                            .j(Reflection.getOrCreateKotlinClass(PhoneAuthApi.class),
                                    qualifier,
                                    parameters);
                    return (PhoneAuthApi) result;
                }
            }
    );

    @Override
    @Nullable
    public Object verifyPhoneNumber(@NotNull VerifyPhoneNumberParam param,
                                    @NotNull String apiKey,
                                    @NotNull Continuation<? super VerifyPhoneResponse> $completion) {
        // Passes the API's result or suspension marker straight back, so this layer adds no error
        // handling and anything the API throws reaches the caller.
        return this.getApi().verifyPhoneNumber(param, apiKey, $completion);
    }

    @Override
    @Nullable
    public Object verifyOtp(@NotNull VerifyOtpParam param,
                            @NotNull String apiKey,
                            @NotNull Continuation<? super VerifyOtpResponse> $completion) {
        return this.getApi().verifyOtp(param, apiKey, $completion);
    }

    @NotNull
    public final PhoneAuthApi getApi() {
        // The first call here runs the lookup above; later calls return the same instance without
        // consulting Koin again.
        return (PhoneAuthApi) this.apiDelegate.getValue();
    }

    @Override
    @NotNull
    public Koin getKoin() {
        return PhoneAuthDataSource.DefaultImpls.getKoin(this);
    }
}
