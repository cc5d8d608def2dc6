/*
 * Turns off loading first, so it ends even when the view is not ready. Then, only for a ready
 * Fragment view, it shows the error's message as the subtitle and reports it with an
 * extra true flag.
 */
package com.garnelor.manjago.functionalscreen

import androidx.fragment.app.Fragment
import com.garnelor.functionalscreen.utils.MiscUtils
import java.io.PrintWriter
import java.io.StringWriter

@JvmName("MyFunctionalScreenPresenter\$loadRowsFailure")
internal fun loadRowsFailure(presenter: MyFunctionalScreenPresenter, error: Exception) {
    presenter.setLoading(false)
    (presenter.view as? Fragment)?.let { fragment ->
        if (MiscUtils.isFragmentReady(fragment)) {
            // Only the error's message is shown as the subtitle.
            presenter.view.setSubtitle(error.localizedMessage.orEmpty())
            presenter.reportException("ui/screen/load", error, true)
        }
    }
}
