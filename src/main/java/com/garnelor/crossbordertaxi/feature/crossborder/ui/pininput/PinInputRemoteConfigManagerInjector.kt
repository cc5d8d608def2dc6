/*
 * Looks up a RemoteConfigManager in Koin each time it is invoked. A component that owns a Koin
 * scope resolves from that scope, and any other component resolves from the root scope. The
 * qualifier and parameters are forwarded unchanged.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

class PinInputRemoteConfigManagerInjector(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Function0<com.garnelor.crossbordertaxi.shared.data.utils.RemoteConfigManager> {
    override fun invoke(): com.garnelor.crossbordertaxi.shared.data.utils.RemoteConfigManager {
        val scope = if (component is org.koin.core.component.KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Koin throws if nothing matches the type and qualifier.
        return scope.get<com.garnelor.crossbordertaxi.shared.data.utils.RemoteConfigManager>(qualifier = qualifier, parameters = parameters)
    }
}
