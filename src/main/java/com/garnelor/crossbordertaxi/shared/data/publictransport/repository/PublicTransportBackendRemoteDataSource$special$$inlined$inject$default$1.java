/*
 * Supplies the initializer for the remote data source's apiDelegate. When the Lazy first needs its
 * value, invoke picks a Koin scope and asks it for a PublicTransportBackendApi using the stored
 * qualifier and parameters, both of which are null for this use.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.repository;

import com.garnelor.crossbordertaxi.shared.data.publictransport.api.PublicTransportBackendApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

public final class PublicTransportBackendRemoteDataSource$special$$inlined$inject$default$1 implements Function0 {
    final KoinComponent $this_inject;
    final Qualifier $qualifier;
    final Function0 $parameters;

    public PublicTransportBackendRemoteDataSource$special$$inlined$inject$default$1(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        this.$this_inject = koinComponent;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.$this_inject;
        Qualifier qualifier = this.$qualifier;
        Function0 parameters = this.$parameters;
        // A component that is a KoinScopeComponent resolves from its own scope. Any other
        // component falls back to the root scope of its Koin registry; this includes the remote
        // data source, which implements only KoinComponent.
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).j(Reflection.getOrCreateKotlinClass(PublicTransportBackendApi.class), qualifier, parameters);
    }
}
