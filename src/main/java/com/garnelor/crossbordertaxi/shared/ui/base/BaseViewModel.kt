/*
 * Base for screen models holding state of type T, which pull a shared repository and the language
 * provider from Koin so subclasses can load data and read localized strings.
 */
package com.garnelor.crossbordertaxi.shared.ui.base

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class BaseViewModel<T : Any>(initialState: T) : StateScreenModel<T>(initialState), KoinComponent {
    
    /**
     * Resolved lazily on first use; Koin must hold a MainRepository registered under the qualifier
     * named repository, or that first access fails.
     */
    protected val repository: MainRepository by inject(named("repository"))
    
    // Injected lazily from Koin
    protected val languageProvider: LanguageProviderImpl by inject()

    init {
        // Launches an empty coroutine in the screen model scope
        screenModelScope.launch {}
    }

    /**
     * Get the localized strings from the language provider
     */
    protected val localizedStrings: LocalizedStrings
        get() = languageProvider.getLocalizedStrings()
    
}
