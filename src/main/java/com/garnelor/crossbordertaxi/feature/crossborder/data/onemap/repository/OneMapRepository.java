/*
 * Exposes address search by forwarding to a OneMapRemoteDataSource resolved from Koin under the
 * "remote" qualifier. This class and OneMapRemoteDataSource both implement OneMapDataSource. A
 * search therefore passes from the repository to the remote source and then to OneMapApi, and each
 * of them is resolved lazily on first use.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response.OneMapSearchResponse;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;
import org.koin.mp.KoinPlatformTools;

@StabilityInferred(parameters = 0)
public final class OneMapRepository implements OneMapDataSource {
    public static final int $stable = 8;
    @NotNull
    private final Lazy remoteDataSourceDelegate;

    public OneMapRepository() {
        // The qualifier must match how the remote source is registered; the same string is used in
        // OneMapAuthRepository but there it selects a different type.
        final StringQualifier qualifier = QualifierKt.named("remote");
        remoteDataSourceDelegate = LazyKt.lazy(
                KoinPlatformTools.INSTANCE.defaultLazyMode(),
                new OneMapRemoteDataSourceInjector(this, qualifier, null)
        );
    }

    @NotNull
    public final OneMapRemoteDataSource getRemoteDataSource() {
        // The first call runs the lookup; a binding of another type under this qualifier would
        // fail here with ClassCastException.
        return (OneMapRemoteDataSource) remoteDataSourceDelegate.getValue();
    }

    @Override
    @Nullable
    public Object searchAddress(@NotNull String address,
                                @NotNull Continuation<? super OneMapSearchResponse> continuation) {
        // Forwards with the same continuation, so callers get the remote source's result
        // unchanged.
        return getRemoteDataSource().searchAddress(address, continuation);
    }

    @Override
    public @NotNull Koin getKoin() {
        return OneMapDataSource.DefaultImpls.getKoin(this);
    }
}
