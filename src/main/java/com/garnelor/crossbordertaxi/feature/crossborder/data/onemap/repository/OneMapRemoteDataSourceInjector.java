/*
 * Supplies the lazy initializer that OneMapRepository uses to fetch its OneMapRemoteDataSource
 * from Koin. Each invoke runs a fresh lookup with the stored qualifier and parameter supplier, and
 * the Lazy in OneMapRepository decides how often invoke runs.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

public final class OneMapRemoteDataSourceInjector implements Function0 {
    final KoinComponent component;
    final Qualifier qualifier;
    /**
     * OneMapRepository builds this with a "remote" qualifier and null parameters.
     */
    final Function0 parameters;

    public OneMapRemoteDataSourceInjector(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        this.component = koinComponent;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    // Resolves the instance from the component's own scope if it has one, else from the root scope.
    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        // The class token fixes the requested type; getRemoteDataSource casts the returned value
        // to OneMapRemoteDataSource.
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(OneMapRemoteDataSource.class), this.qualifier, this.parameters);
    }
}
