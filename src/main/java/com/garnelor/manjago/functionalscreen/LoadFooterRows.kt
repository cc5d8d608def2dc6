/*
 * Gives the view the content's rows, or an empty list when either is null, then clears the screen.
 */
package com.garnelor.manjago.functionalscreen

import com.garnelor.functionalscreen.model.RowContent

@JvmName("MyFunctionalScreenPresenter\$loadFooterRows")
internal fun loadFooterRows(presenter: MyFunctionalScreenPresenter, content: RowContent?) {
    presenter.view.setBottomRows(content?.rows ?: emptyList())
    presenter.view.clearScreen()
}
