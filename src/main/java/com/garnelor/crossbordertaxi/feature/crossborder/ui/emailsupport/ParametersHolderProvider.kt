/*
 * Supplies Koin parameters by reading a Compose state each time it is called, and falls back to an
 * empty holder when no factory is set.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.runtime.State
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder

class ParametersHolderProvider(private val currentParameters: State<(() -> ParametersHolder)?>) :
    ()  -> ParametersHolder {

    override fun invoke(): ParametersHolder =
        currentParameters.value?.invoke() ?: emptyParametersHolder()
}
