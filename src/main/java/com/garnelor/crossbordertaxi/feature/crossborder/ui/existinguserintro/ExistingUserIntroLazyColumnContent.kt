/*
 * Builds the screen's scrollable body as a full-size LazyColumn that holds three fixed items in
 * order: the header, the active trips and the screen's completed-trips list (the content block it
 * is handed). The view model, state, screen and strings come from ExistingUserIntroScaffoldContent,
 * and this class forwards them to each section. Each section draws itself through renderItem, using
 * the item's own scope.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Configuração do LazyColumn para o conteúdo da tela de introdução.
 */
internal class ExistingUserIntroLazyColumnContent(
    private val viewModel: ExistingUserIntroViewModel,
    private val state: ExistingUserIntroState,
    private val screen: ExistingUserIntroScreen,
    private val strings: LocalizedStrings
) {
    @Composable
    fun LazyColumnContent(paddingValues: PaddingValues, content: @Composable () -> Unit) {
        // The bottom content padding is 15 dp plus the navigation bar inset, so the last item can
        // scroll clear of the system bar; a 24 dp bar gives 39 dp.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            contentPadding = PaddingValues(
                bottom = 15.dp + WindowInsets.navigationBars
                    .asPaddingValues()
                    .calculateBottomPadding()
            )
        ) {	
            // Here this is the column's LazyListScope, and items can only be added inside this
            // builder lambda.
            addScreenItems(viewModel, state, screen, strings, this, content)
        }
    }

	/**
	 * Adiciona todos os itens da tela ao LazyColumn
	 */
	private fun addScreenItems(
		viewModel: ExistingUserIntroViewModel,
		state: ExistingUserIntroState,
		screen: ExistingUserIntroScreen,
		strings: LocalizedStrings,
		scope: LazyListScope,
		content: @Composable () -> Unit
	) {
        // Each section is a separate item, so the list shows them in the order they are added.
        scope.item {
			ExistingUserIntroHeader(viewModel).renderItem(this)
		}

        scope.item {
			CurrentTripsItem(state, viewModel, screen, strings).renderItem(this)
		}

        // The screen's completed-trips list scrolls on its own within the list's height.
        scope.item {
			Box(modifier = Modifier.fillParentMaxHeight()) { content() }
		}

    }
}
