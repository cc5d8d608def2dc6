/*
 * Looks up a SendWhatsappMessageUseCase in Koin on each invocation, forwarding the qualifier and
 * parameters unchanged. Whether each call gets a new instance depends on how the use case is
 * declared in Koin.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

class PinInputSendWhatsappMessageUseCaseInjector(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Function0<com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappMessageUseCase> {
    override fun invoke(): com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappMessageUseCase {
        // Scoped components resolve from their own scope, and others resolve from the root scope.
        // If no definition matches, Koin throws instead of returning null.
        val scope = if (component is org.koin.core.component.KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappMessageUseCase>(qualifier = qualifier, parameters = parameters)
    }
}
