/*
 * Supplies GraphHopperRepository's local data source on first access. It stores the owner, the
 * "local" qualifier and a parameters function. When invoked, it asks Koin for a
 * GraphHopperLocalDataSource under that qualifier.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

public final class GraphHopperLocalDataSourceInjector
        implements Function0 {

    /**
     * GraphHopperRepository passes itself; it implements only KoinComponent, so lookups go through
     * the root scope.
     */
    final KoinComponent component;
    final Qualifier qualifier;
    /**
     * Null from GraphHopperRepository, so no parameters are passed to the definition.
     */
    final Function0 parameters;

    public GraphHopperLocalDataSourceInjector(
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
        // The requested class fixes the result type, and the qualifier picks among bindings of
        // that type.
        return (koinComponent instanceof KoinScopeComponent
                ? ((KoinScopeComponent) koinComponent).getScope()
                : koinComponent.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(GraphHopperLocalDataSource.class), qualifier, parameters);
    }
}
