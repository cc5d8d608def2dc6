/*
 * Handles a screen-load failure: loading always stops, and only a ready Fragment view gets the
 * error's message and a report.
 */
package com.garnelor.functionalscreen

import androidx.fragment.app.Fragment

import com.garnelor.functionalscreen.utils.MiscUtils

fun FunctionalScreenPresenter.loadRowsError(e: Exception) {
      setLoading(false)

      if (view is Fragment && MiscUtils.isFragmentReady(view as Fragment)) {

         // Only the error's message is shown as the subtitle.
         view.setSubtitle(e.localizedMessage.orEmpty())

         reportException(
            "ui/screen/load",
            e,
            true
         )
      }
   }
