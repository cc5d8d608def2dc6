/*
 * Opens the web link for actionId, using an empty string when null.
 */
package com.garnelor.functionalscreen

fun FunctionalScreenPresenter.submitFileOpenWebLink(actionId: String?) {
    openWebLink(actionId ?: "")
}
