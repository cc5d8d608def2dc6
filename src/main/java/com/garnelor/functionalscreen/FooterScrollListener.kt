/*
 * RecyclerView scroll listener that only logs each vertical scroll delta under the "footer" tag.
 */
package com.garnelor.functionalscreen

import android.util.Log

import androidx.recyclerview.widget.RecyclerView

class FooterScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        Log.d("footer", "footer - dy:$dy")

    }


}
