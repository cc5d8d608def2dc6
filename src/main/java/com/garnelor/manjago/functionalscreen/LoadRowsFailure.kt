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
internal fun loadRowsFailure(`$receiver`: MyFunctionalScreenPresenter, error: Exception) {
    `$receiver`.setLoading(false)
    (`$receiver`.view as? Fragment)?.let { fragment ->
        if (MiscUtils.isFragmentReady(fragment)) {
            // Only the error's message is shown as the subtitle.
            `$receiver`.view.setSubtitle(error.localizedMessage.orEmpty())
            `$receiver`.reportException("ui/screen/load", error, true)
        }
    }
}
