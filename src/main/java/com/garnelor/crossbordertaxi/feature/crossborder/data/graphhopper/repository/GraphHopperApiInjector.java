/*
 * Supplies the GraphHopperApi for GraphHopperRemoteDataSource's lazy field. It keeps the owning
 * component, an optional qualifier and an optional parameters function, and looks the dependency
 * up only when invoked.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.repository;

import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.api.GraphHopperApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

public final class GraphHopperApiInjector
        implements Function0 {

    /**
     * The component that owns the lazy field, used to choose the scope;
     * GraphHopperRemoteDataSource passes itself.
     */
    final KoinComponent component;
    /**
     * Null from GraphHopperRemoteDataSource, so the unqualified GraphHopperApi binding is
     * requested.
     */
    final Qualifier qualifier;
    final Function0 parameters;

    public GraphHopperApiInjector(
            KoinComponent koinComponent,
            Qualifier qualifier,
            Function0 parameters
    ) {
        this.component = koinComponent;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    // Resolves from the component's own scope if it has one, else from the root scope
    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        Qualifier qualifier = this.qualifier;
        Function0 parameters = this.parameters;
        // GraphHopperRemoteDataSource does not implement KoinScopeComponent, so it takes the
        // root-scope branch through its getKoin.
        return (koinComponent instanceof KoinScopeComponent
                ? ((KoinScopeComponent) koinComponent).getScope()
                : koinComponent.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(GraphHopperApi.class), qualifier, parameters);
    }
}
