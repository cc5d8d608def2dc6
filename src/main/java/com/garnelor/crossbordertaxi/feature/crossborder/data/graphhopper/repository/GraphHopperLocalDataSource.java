/*
 * Fills the route-source contract with no local data: fetchRoute always throws, so callers must
 * reach routes through the remote source instead.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.repository;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.request.GetRouteEndpointParam;
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.response.RouteEndpoint;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;

@StabilityInferred(parameters = 1)
public final class GraphHopperLocalDataSource implements GraphHopperDataSource {
    public static final int $stable = 0;

    @NotNull
    private final String tag;

    public GraphHopperLocalDataSource() {
        this.tag = "GraphHopperLocalDataSource";
    }

    @Override
    @NotNull
    public Koin getKoin() {
        return GraphHopperDataSource.DefaultImpls.getKoin(this);
    }

    // Routes are only available remotely
    @Override
    @Nullable
    public Object fetchRoute(@NotNull GetRouteEndpointParam getRouteEndpointParam, @NotNull Continuation<? super RouteEndpoint> continuation) {
        // Throws directly instead of resuming the continuation, so the caller's coroutine fails at
        // the call site and the continuation is never resumed.
        throw new UnsupportedOperationException(this.tag + "#getRoute Unsupported Operation");
    }
}
