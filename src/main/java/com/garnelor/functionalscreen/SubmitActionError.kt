/*
 * Handles a failed submit: for a ready Fragment view, it toasts the message and reports the
 * exception.
 */
package com.garnelor.functionalscreen

import androidx.fragment.app.Fragment

import com.garnelor.functionalscreen.utils.MiscUtils

internal fun FunctionalScreenPresenter.submitActionError(
    exception: Exception,
    isAsync: Boolean?,
    actionId: String?

) {

    if (view is Fragment && MiscUtils.isFragmentReady(view as Fragment)) {

        exception.localizedMessage?.let {
            view.showToast(it, "long")
        }

        reportException(
            "ui/form/submit",
            exception
        )
    }

    // This check runs even when the fragment is not ready, so a synchronous submit still opens its
    // link.
    if (isAsync == false) {

        openWebLink(actionId ?: "")
    }
}
