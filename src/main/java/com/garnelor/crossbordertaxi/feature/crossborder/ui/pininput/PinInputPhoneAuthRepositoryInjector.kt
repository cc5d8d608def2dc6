/*
 * Looks up a PhoneAuthRepository in Koin whenever it is invoked, so it can serve as a lazy or
 * on-demand provider. The qualifier and parameters pass through to the lookup unchanged.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

class PinInputPhoneAuthRepositoryInjector(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Function0<com.garnelor.crossbordertaxi.shared.data.phoneauth.repository.PhoneAuthRepository> {
    override fun invoke(): com.garnelor.crossbordertaxi.shared.data.phoneauth.repository.PhoneAuthRepository {
        // Resolution uses the component's own scope when it has one, and otherwise the global root
        // scope. A missing definition makes Koin throw.
        val scope = if (component is org.koin.core.component.KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<com.garnelor.crossbordertaxi.shared.data.phoneauth.repository.PhoneAuthRepository>(qualifier = qualifier, parameters = parameters)
    }
}
