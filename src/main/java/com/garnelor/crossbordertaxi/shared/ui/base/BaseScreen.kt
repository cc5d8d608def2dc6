/*
 * Gives screens a common skeleton: a screen subclass calls BaseContent with its concrete screen
 * model type, which resolves that model through Koin, collects its state and passes everything to
 * the two abstract render methods. Each state emission recomposes and runs both again, content
 * first, then overlay.
 */
package com.garnelor.crossbordertaxi.shared.ui.base

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.getLocalStrings

abstract class BaseScreen<S: Any, VM: StateScreenModel<S>> : Screen {

    @Composable
    inline fun <reified VMImpl: VM> BaseContent() {
        val navigator = LocalNavigator.current
        val vm = koinScreenModel<VMImpl>()
        val state = vm.state.collectAsState()
        // Remembered so the same snackbar state survives recompositions.
        val snackbarHostState = remember { SnackbarHostState() }
        val localizedStrings = getLocalStrings().current

        renderContent(state.value, vm, navigator, snackbarHostState, localizedStrings)
        renderOverlay(state.value, vm, navigator, snackbarHostState, localizedStrings)
    }

    @Composable
    open fun renderContent(
        state: S, vm: VM, navigator: Navigator?, 
        snackbarHostState: SnackbarHostState,
        localizedStrings: LocalizedStrings
    ) = Render(state, vm, navigator, snackbarHostState, localizedStrings)

    @Composable
    open fun renderOverlay(
        state: S, vm: VM, navigator: Navigator?, 
        snackbarHostState: SnackbarHostState,
        localizedStrings: LocalizedStrings
    ) = HandleStateError(state, vm, navigator, snackbarHostState, localizedStrings)

    // The shape the screens override: Content() collects the state and passes the same snapshot
    // to HandleStateError (errors as snackbars) and then to Render (the screen itself).
    @Composable
    open fun HandleStateError(
        state: S, viewModel: VM, navigator: Navigator?,
        snackBarHostState: SnackbarHostState, strings: LocalizedStrings
    ) = handleStateError(state, viewModel, navigator, snackBarHostState, strings)

    @Composable
    open fun Render(
        state: S, viewModel: VM, navigator: Navigator?,
        snackBarHostState: SnackbarHostState, strings: LocalizedStrings
    ) = render(state, viewModel, navigator, snackBarHostState, strings)

    @Composable
    open fun handleStateError(
        state: S, viewModel: VM, navigator: Navigator?,
        snackBarHostState: SnackbarHostState, strings: LocalizedStrings
    ) {}

    @Composable
    open fun render(
        state: S, viewModel: VM, navigator: Navigator?,
        snackBarHostState: SnackbarHostState, strings: LocalizedStrings
    ) {}
}
