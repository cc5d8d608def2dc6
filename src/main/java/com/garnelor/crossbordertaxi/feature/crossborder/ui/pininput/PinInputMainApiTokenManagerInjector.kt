/*
 * Looks up a MainApiTokenManager in Koin on each invocation, passing the stored qualifier and
 * parameters through unchanged. Being a () -> T, it can back lazy or be called on demand.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

class PinInputMainApiTokenManagerInjector(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Function0<com.garnelor.crossbordertaxi.shared.data.main.MainApiTokenManager> {
    override fun invoke(): com.garnelor.crossbordertaxi.shared.data.main.MainApiTokenManager {
        // Scoped components use their own scope, and others use the root scope. A missing
        // definition makes Koin throw.
        val scope = if (component is org.koin.core.component.KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<com.garnelor.crossbordertaxi.shared.data.main.MainApiTokenManager>(qualifier = qualifier, parameters = parameters)
    }
}
