/*
 * Defines how a route endpoint is fetched as a suspend call; a local source, a remote source and
 * the repository that chooses between them all share it. Every implementer is also a
 * KoinComponent.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.repository;

import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.request.GetRouteEndpointParam;
import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.response.RouteEndpoint;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface GraphHopperDataSource extends KoinComponent {
    @Nullable
    Object fetchRoute(@NotNull GetRouteEndpointParam getRouteEndpointParam, @NotNull Continuation<? super RouteEndpoint> continuation);

    final class DefaultImpls {

        @NotNull
        public static Koin getKoin(@NotNull GraphHopperDataSource source) {
            return KoinComponent.DefaultImpls.getKoin(source);
        }
    }
}
