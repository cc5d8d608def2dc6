/*
 * Performs address searches by delegating to a OneMapApi resolved from Koin. The API is looked up
 * lazily through OneMapApiInjector on the first getApi call and cached afterwards, so constructing
 * this class does no lookup.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.api.OneMapApi;
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response.OneMapSearchResponse;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.mp.KoinPlatformTools;

@StabilityInferred(parameters = 0)
public final class OneMapRemoteDataSource implements OneMapDataSource {
    public static final int $stable = 8;
    /**
     * No qualifier and no parameters are given, so the unqualified OneMapApi binding is requested;
     * passing this from a field initializer works because the injector only uses it when the Lazy
     * is first read.
     */
    @NotNull
    private final Lazy apiDelegate = LazyKt.lazy(
            KoinPlatformTools.INSTANCE.defaultLazyMode(),
            new OneMapApiInjector(this, null, null)
    );

    @NotNull
    public final OneMapApi getApi() {
        return (OneMapApi) apiDelegate.getValue();
    }

    @Override
    @Nullable
    public Object searchAddress(@NotNull String address,
                                @NotNull Continuation<? super OneMapSearchResponse> continuation) {
        // The continuation is handed on unchanged, so suspension and the response come directly
        // from the API call.
        return getApi().searchAddress(address, continuation);
    }

    @Override
    public @NotNull Koin getKoin() {
        return OneMapDataSource.DefaultImpls.getKoin(this);
    }
}
