/*
 * Looks up a LanguageProviderImpl in Koin each time it is invoked. Being a () -> T, it works
 * anywhere a provider function is expected, such as lazy. The qualifier and parameters are passed
 * to the lookup unchanged.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

class PinInputLanguageProviderInjector(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : Function0<com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl> {
    override fun invoke(): com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl {
        // A component that owns a scope resolves from that scope. Any other component falls back
        // to the global root scope.
        val scope = if (component is org.koin.core.component.KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Koin throws here if no definition matches the type and qualifier.
        return scope.get<com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl>(qualifier = qualifier, parameters = parameters)
    }
}
