/*
 * Reports every job-submit failure without checking the view, then opens the link when async is
 * false.
 */
package com.garnelor.manjago.functionalscreen

@JvmName("MyFunctionalScreenPresenter\$submitJobFailure")
internal fun submitJobFailure(presenter: MyFunctionalScreenPresenter, error: Exception, async: Boolean?, id: String?) {
    presenter.reportException("ui/form/submit", error)
    if (async == false) {
       presenter.openWebLink(id ?: "")
    }
}
