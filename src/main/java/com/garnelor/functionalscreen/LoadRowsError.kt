/*
 * Handles a screen-load failure: loading always stops, and only a ready Fragment view gets the
 * stack trace and a report.
 */
package com.garnelor.functionalscreen

import androidx.fragment.app.Fragment

import com.garnelor.functionalscreen.utils.MiscUtils

import java.io.PrintWriter
import java.io.StringWriter

fun FunctionalScreenPresenter.loadRowsError(e: Exception) {
      setLoading(false)

      if (view is Fragment && MiscUtils.isFragmentReady(view as Fragment)) {

         // The PrintWriter writes the full stack trace into the StringWriter, so it can be shown
         // as text.
         val sw = StringWriter()
         val pw = PrintWriter(sw)
         e.printStackTrace(pw)

         view.setSubtitle(sw.toString())

         reportException(
            "ui/screen/load",
            e,
            true
         )
      }
   }
