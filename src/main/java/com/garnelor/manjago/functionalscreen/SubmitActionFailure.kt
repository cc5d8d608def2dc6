/*
 * Shows the error's localized message as a long toast and reports it, but only when the view is a
 * ready Fragment.
 */
package com.garnelor.manjago.functionalscreen

import androidx.fragment.app.Fragment
import com.garnelor.functionalscreen.utils.MiscUtils

@JvmName("MyFunctionalScreenPresenter\$submitActionFailure")
internal fun submitActionFailure(presenter: MyFunctionalScreenPresenter, error: Exception, async: Boolean?, id: String?) {
    (presenter.view as? Fragment)?.let { fragment ->
        if (MiscUtils.isFragmentReady(fragment)) {
            error.getLocalizedMessage() ?.let { msg ->
                presenter.view.showToast(msg, "long")
            }
            presenter.reportException("ui/form/submit", error)
        }
    }
    // This runs even when the view is not ready, so a synchronous submit still opens the link,
    // with an empty ID if id is null.
    if (async == false) {
        presenter.openWebLink(id ?: "")
    }
}
