/*
 * Opens the link only when async is exactly false, so true or null do nothing.
 */
package com.garnelor.manjago.functionalscreen

@JvmName("MyFunctionalScreenPresenter\$submitDataResult")
internal fun submitDataResult(presenter: MyFunctionalScreenPresenter, async: Boolean?, id: String) {
    if (async == false){
        presenter.openWebLink(id)
    }
}
