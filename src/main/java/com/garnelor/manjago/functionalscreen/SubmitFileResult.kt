/*
 * Always opens the web link, using an empty string when id is null.
 */
package com.garnelor.manjago.functionalscreen

@JvmName("MyFunctionalScreenPresenter\$submitFileResult")
internal fun submitFileResult(presenter: MyFunctionalScreenPresenter, id: String?) {
    presenter.openWebLink(id ?: "")
}
