/*
 * Sets the fragment's contentTopMargin and contentBottomMargin as the top and bottom margins of a
 * view, keeping left and right at zero. This runs after a 100 ms suspension and on the main
 * thread.
 */
package com.garnelor.functionalscreen

import android.util.Log
import android.view.View
import android.view.ViewGroup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun FunctionalScreenFragment.adjustContentToAdapt(viewForAdjust: View) {
    delay(100)  // Attendre 100 ms avant d'ajuster les marges
    withContext(Dispatchers.Main) {
        // Appliquer les marges haut et bas au contenu
        val layoutParams = viewForAdjust.layoutParams
        // Skipped when the view has no layout params yet; otherwise the params are cast to
        // MarginLayoutParams, which they must be.
        if (layoutParams != null) {
            val topMargin = contentTopMargin
            val bottomMargin = contentBottomMargin
            val className = viewForAdjust.javaClass.simpleName
            Log.d(FunctionalScreenFragment.TAG, "adjustContentToAdapt: $className - topMargin:$topMargin bottomMargin:$bottomMargin")
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                0, topMargin, 0, bottomMargin
            )
            // Reassigning the params makes the view request a new layout using the new margins.
            viewForAdjust.layoutParams = layoutParams
        }
    }
}
