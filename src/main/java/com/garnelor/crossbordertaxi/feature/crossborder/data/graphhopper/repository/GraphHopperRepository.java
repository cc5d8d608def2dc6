/*
 * Serves route requests by choosing between two Koin-supplied sources, one under "local" and one
 * under "remote". Both are held lazily, so neither is resolved while the repository is built.
 * fetchRoute always goes to the remote source. The local source is resolved only if
 * getLocalDataSource is called, and its fetchRoute throws.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.repository;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.request.GetRouteEndpointParam;
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.response.RouteEndpoint;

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
public final class GraphHopperRepository implements GraphHopperDataSource {
    public static final int $stable = 8;

    @NotNull
    private final Lazy localDataSourceDelegate;

    @NotNull
    private final Lazy remoteDataSourceDelegate;

    public GraphHopperRepository() {
        // The "local" and "remote" values become the qualifiers that tell the two injectors which
        // binding to ask for. If a binding is missing for either name, it fails only when that
        // source is first accessed.
        StringQualifier localQualifier = QualifierKt.named("local");
        KoinPlatformTools koinPlatformTools = KoinPlatformTools.INSTANCE;
        // Both lazies use the same mode, Koin's platform default.
        this.localDataSourceDelegate = LazyKt.lazy(koinPlatformTools.defaultLazyMode(),
                new GraphHopperLocalDataSourceInjector(this, localQualifier, null));
        StringQualifier remoteQualifier = QualifierKt.named("remote");
        this.remoteDataSourceDelegate = LazyKt.lazy(koinPlatformTools.defaultLazyMode(),
                new GraphHopperRemoteDataSourceInjector(this, remoteQualifier, null));
    }

    @NotNull
    public final GraphHopperLocalDataSource getLocalDataSource() {
        // The injector asks Koin for GraphHopperLocalDataSource, so this cast matches the
        // requested type.
        return (GraphHopperLocalDataSource) this.localDataSourceDelegate.getValue();
    }

    @NotNull
    public final GraphHopperRemoteDataSource getRemoteDataSource() {
        return (GraphHopperRemoteDataSource) this.remoteDataSourceDelegate.getValue();
    }

    @Override
    @NotNull
    public Koin getKoin() {
        return GraphHopperDataSource.DefaultImpls.getKoin(this);
    }

    @Override
    @Nullable
    public Object fetchRoute(@NotNull GetRouteEndpointParam getRouteEndpointParam, @NotNull Continuation<? super RouteEndpoint> continuation) {
        // Delegates with the same continuation; the local source is never consulted, so there is
        // no fallback when the remote call fails.
        return getRemoteDataSource().fetchRoute(getRouteEndpointParam, continuation);
    }
}
