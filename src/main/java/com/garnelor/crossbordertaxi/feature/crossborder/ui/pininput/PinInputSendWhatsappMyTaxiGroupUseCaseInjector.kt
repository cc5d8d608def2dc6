/*
 * Looks up a SendWhatsappMyTaxiGroupUseCase in Koin whenever it is invoked, so it can serve as a
 * lazy or on-demand provider. The stored qualifier and parameters are forwarded to the lookup
 * unchanged.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

class PinInputSendWhatsappMyTaxiGroupUseCaseInjector(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Function0<com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappMyTaxiGroupUseCase> {
    override fun invoke(): com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappMyTaxiGroupUseCase {
        // The component's own scope is used when it has one, and otherwise the root scope. A
        // missing definition makes Koin throw.
        val scope = if (component is org.koin.core.component.KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappMyTaxiGroupUseCase>(qualifier = qualifier, parameters = parameters)
    }
}
