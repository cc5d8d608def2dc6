/*
 * Looks up a BookingFlowHelper in Koin on each invocation, passing the qualifier and parameters
 * through unchanged. Whether the same instance comes back each time depends on how the type is
 * declared in Koin.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

class PinInputBookingFlowHelperInjector(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Function0<com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper> {
    override fun invoke(): com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper {
        // Scoped components resolve from their own scope, and all others resolve from the root
        // scope.
        val scope = if (component is org.koin.core.component.KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper>(qualifier = qualifier, parameters = parameters)
    }
}
