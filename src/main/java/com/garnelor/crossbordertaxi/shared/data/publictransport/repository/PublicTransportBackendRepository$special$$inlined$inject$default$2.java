/*
 * Supplies the initializer for the repository's remoteDataSourceDelegate. On first access of that
 * Lazy, invoke picks a Koin scope and resolves a PublicTransportBackendRemoteDataSource with the
 * stored "remote" qualifier and null parameters.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

public final class PublicTransportBackendRepository$special$$inlined$inject$default$2 implements Function0 {
    final KoinComponent $this_inject;
    final Qualifier $qualifier;
    final Function0 $parameters;

    public PublicTransportBackendRepository$special$$inlined$inject$default$2(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        this.$this_inject = koinComponent;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.$this_inject;
        Qualifier qualifier = this.$qualifier;
        Function0 parameters = this.$parameters;
        // The repository implements only KoinComponent, so this takes the root-scope branch, and
        // the lookup depends on a definition registered under the "remote" qualifier.
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).j(Reflection.getOrCreateKotlinClass(PublicTransportBackendRemoteDataSource.class), qualifier, parameters);
    }
}
