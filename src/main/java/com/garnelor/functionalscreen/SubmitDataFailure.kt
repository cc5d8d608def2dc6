/*
 * Reports a form submit failure, then opens the link only when actionAsync is explicitly false.
 */
package com.garnelor.functionalscreen

fun FunctionalScreenPresenter.submitDataFailure(exception: Exception, actionAsync: Boolean?, actionId: String?) {
    reportException("ui/form/submit", exception)
    if (actionAsync == false) {
        openWebLink(actionId ?: "")
    }
}
