package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Turns a per-door span function into a lookup by position in a fixed door list, passing the
 * grid's span scope through to it.
 */
private data class DoorGridSpanAt(
    val span: (LazyGridItemSpanScope, DoorOption) -> GridItemSpan,
    val items: List<DoorOption>,
) {
    /**
     * The index must lie within items, or items[index] throws IndexOutOfBoundsException.
     */
    fun spanAt(scope: LazyGridItemSpanScope, index: Int) = span(scope, items[index])
}
