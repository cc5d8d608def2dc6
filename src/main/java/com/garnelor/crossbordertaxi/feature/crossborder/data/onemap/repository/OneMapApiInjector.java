/*
 * Supplies the lazy initializer that OneMapRemoteDataSource uses to fetch its OneMapApi from Koin.
 * Each invoke performs a new lookup for OneMapApi with the stored qualifier and parameters, and
 * only the surrounding Lazy keeps the result.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository;

import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.api.OneMapApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

public final class OneMapApiInjector implements Function0 {
    final KoinComponent component;
    final Qualifier qualifier;
    /**
     * Both qualifier and parameters are null when this is built by OneMapRemoteDataSource.
     */
    final Function0 parameters;

    public OneMapApiInjector(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        this.component = koinComponent;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    // Resolves the instance from the component's own scope if it has one, else from the root scope.
    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        // The class token tells the lookup which type to return; getApi then casts the result to
        // OneMapApi.
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(OneMapApi.class), this.qualifier, this.parameters);
    }
}
