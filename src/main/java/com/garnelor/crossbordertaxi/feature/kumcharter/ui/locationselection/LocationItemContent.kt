/*
 * Renders one row of a lazy list of location options from its index. It compares the option with
 * the state's selected location and passes a remembered click handler to the shared card. Both
 * invoke and LocationItem read the same items list, so every entry in it must be a
 * KumCharterLocationOption.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager

/**
 * `@Composable` `LazyItemScope` item content for a list of location options.
 *
 * Marks the option as selected when its identifier matches the selected location
 * and wires a [LocationOptionClick] as its click handler.
 */
class LocationItemContent(
    private val items: List<Any?>,
    private val stateInlined: LocationSelectionState,
    private val focusManagerInlined: FocusManager,
    private val viewModelInlined: LocationSelectionViewModel,
) : @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(
    index: Int,
) -> Unit {
    @Composable
    override fun LazyItemScope.invoke(index: Int) {
        LocationItem(this, index)
    }

    @Composable
    fun LocationItem(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Any other item type, including null, throws here.
        val locationOption = items[index] as KumCharterLocationOption
        // Example: a selected identifier "A" marks only the option whose identifier is "A".
        val selected = stateInlined.selectedLocation?.id == locationOption.id
        // Keyed on all three inputs, so the same handler instance survives recomposition until the
        // focus manager, view model or option changes.
        val onClick = remember(focusManagerInlined, viewModelInlined, locationOption) {
            LocationOptionClick(
                focusManager = focusManagerInlined,
                viewModel = viewModelInlined,
                locationOption = locationOption,
            )
        }
        LocationOptionCard(
            option = locationOption,
            selected = selected,
            onClick = onClick,
        )
    }
}
