/*
 * Assembles the screen's Material 3 Scaffold: a top bar with back navigation, a snackbar host, a
 * floating action button and a gray container colour. The list body is the Scaffold's content. The
 * Scaffold's inner padding is passed into ExistingUserIntroLazyColumnContent, which applies it to
 * the list.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Conteúdo do Scaffold para o ExistingUserIntroScreen.
 */
internal class ExistingUserIntroScaffoldContent(
    private val strings: LocalizedStrings,
    private val navigator: Navigator?,
    private val backToMenu: () -> Unit,
    private val snackBarHostState: SnackbarHostState,
    private val viewModel: ExistingUserIntroViewModel,
    private val state: ExistingUserIntroState,
    private val screen: ExistingUserIntroScreen
) {
    @Composable
    fun ScaffoldContent(boxScope: BoxScope, content: @Composable () -> Unit) {
        // The content lambda's paddingValues include the top bar's height. If they were not
        // applied, the first list item would sit under the top bar.
        Scaffold(
            topBar = {
                ExistingUserIntroTopBar(
                    strings = strings,
                    navigator = navigator,
                    backToMenu = backToMenu
                ).renderTopBar()
            },
            snackbarHost = {
                ExistingUserIntroSnackbar(snackBarHostState).renderSnackbar()
            },
            floatingActionButton = {
                ExistingUserIntroFab(viewModel).renderFab()
            },
			containerColor = CrossBorderAppColors.gray2

        ) { paddingValues ->
            // Configuração do LazyColumn para conteúdo
            ExistingUserIntroLazyColumnContent(
                viewModel = viewModel,
                state = state,
                screen = screen,
                strings = strings
            ).LazyColumnContent(paddingValues, content)
        }
    }
}
