/*
 * Implements the authentication contract by forwarding every call to a OneMapAuthRemoteDataSource
 * obtained from Koin. The constructor only records a lazy lookup. The first read of the remote
 * source runs OneMapAuthRemoteDataSourceInjector, and later reads reuse the cached instance.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response.OneMapAuthResponse;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;
import org.koin.mp.KoinPlatformTools;

@StabilityInferred(parameters = 0)
public final class OneMapAuthRepository implements OneMapAuthDataSource, KoinComponent {
    public static final int $stable = 8;
    @NotNull
    private final Lazy remoteDataSourceDelegate;

    public OneMapAuthRepository() {
        // The "remote" qualifier chooses which registered OneMapAuthRemoteDataSource binding is
        // looked up; the lookup itself is deferred until first use.
        final StringQualifier qualifier = QualifierKt.named("remote");
        remoteDataSourceDelegate = LazyKt.lazy(
                KoinPlatformTools.INSTANCE.defaultLazyMode(),
                new OneMapAuthRemoteDataSourceInjector(this, qualifier, null)
        );
    }

    @NotNull
    public final OneMapAuthRemoteDataSource getRemoteDataSource() {
        return (OneMapAuthRemoteDataSource) remoteDataSourceDelegate.getValue();
    }

    @Override
    @Nullable
    public Object authenticate(@NotNull String email, @NotNull String password,
                               @NotNull Continuation<? super OneMapAuthResponse> continuation) {
        // The continuation is passed straight through, so the result or suspension comes from the
        // remote source unchanged.
        return getRemoteDataSource().authenticate(email, password, continuation);
    }

    @Override
    public @NotNull Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
