/*
 * Fetches routes over the network by forwarding each request to a GraphHopperApi that Koin
 * supplies on first use. Apart from that lazily held api, the source keeps no state.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.repository;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.api.GraphHopperApi;
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.request.GetRouteEndpointParam;
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.response.RouteEndpoint;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.mp.KoinPlatformTools;

@StabilityInferred(parameters = 0)
public final class GraphHopperRemoteDataSource implements GraphHopperDataSource {
    public static final int $stable = 8;

    @NotNull
    private final Lazy apiDelegate = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(),
            new GraphHopperApiInjector(this, null, null));

    @NotNull
    public final GraphHopperApi getApi() {
        // After the first call, the same cached instance is returned.
        return (GraphHopperApi) this.apiDelegate.getValue();
    }

    @Override
    @NotNull
    public Koin getKoin() {
        return GraphHopperDataSource.DefaultImpls.getKoin(this);
    }

    @Override
    @Nullable
    public Object fetchRoute(@NotNull GetRouteEndpointParam getRouteEndpointParam, @NotNull Continuation<? super RouteEndpoint> continuation) {
        // Passes the parameter and continuation straight through, so the api's return value goes
        // back to the caller unchanged, whether it is a result or a suspension marker.
        return getApi().fetchRoute(getRouteEndpointParam, continuation);
    }
}
