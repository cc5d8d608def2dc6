/*
 * Gives the view the content's rows, or an empty list when either is null, then clears the screen.
 */
package com.garnelor.manjago.functionalscreen

import com.garnelor.functionalscreen.model.RowContent

@JvmName("MyFunctionalScreenPresenter\$loadFooterRows")
internal fun loadFooterRows(`$receiver`: MyFunctionalScreenPresenter, content: RowContent?) {
    `$receiver`.view.setBottomRows(content?.rows ?: emptyList())
    `$receiver`.view.clearScreen()
}
