/*
 * Supplies the lazy initializer that OneMapAuthRepository uses to fetch its
 * OneMapAuthRemoteDataSource from Koin. It keeps the requesting component, qualifier and parameter
 * supplier. Each invoke does a fresh lookup with them, and caching is left to the Lazy that wraps
 * it.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

public final class OneMapAuthRemoteDataSourceInjector implements Function0 {
    final KoinComponent component;
    final Qualifier qualifier;
    /**
     * Parameter supplier forwarded to the lookup; OneMapAuthRepository passes null here.
     */
    final Function0 parameters;

    public OneMapAuthRemoteDataSourceInjector(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        this.component = koinComponent;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    // Resolves the instance from the component's own scope if it has one, else from the root scope.
    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(OneMapAuthRemoteDataSource.class), this.qualifier, this.parameters);
    }
}
