/*
 * Shows footer rows, and null content or null rows sets an empty list.
 */
package com.garnelor.functionalscreen

import com.garnelor.functionalscreen.model.RowContent

fun FunctionalScreenPresenter.loadFooterRows(content: RowContent?) {

    view.appendRows(
        content?.rows ?: emptyList()
    )
}
