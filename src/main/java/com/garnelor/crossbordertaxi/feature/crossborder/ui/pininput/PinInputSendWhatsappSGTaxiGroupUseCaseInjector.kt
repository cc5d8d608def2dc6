/*
 * Looks up a SendWhatsappSGTaxiGroupUseCase in Koin whenever it is invoked. A component that owns
 * a Koin scope resolves from that scope, and any other component resolves from the root scope.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

class PinInputSendWhatsappSGTaxiGroupUseCaseInjector(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Function0<com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappSGTaxiGroupUseCase> {
    override fun invoke(): com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappSGTaxiGroupUseCase {
        val scope = if (component is org.koin.core.component.KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The qualifier and parameters go to the lookup unchanged. Koin throws if nothing matches,
        // and a fresh lookup runs on every call.
        return scope.get<com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappSGTaxiGroupUseCase>(qualifier = qualifier, parameters = parameters)
    }
}
