/*
 * RecyclerView scroll listener that logs each vertical scroll delta under the "footer" tag and
 * reports when the list's last row is in view (also after a layout, when the rows fit the
 * screen), so the screen can load its next page.
 */
package com.garnelor.functionalscreen

import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FooterScrollListener(private val onFooterReached: () -> Unit) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        Log.d("footer", "footer - dy:$dy")
        val count = recyclerView.adapter?.itemCount ?: 0
        val last = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        if (count > 0 && last >= count - 1) onFooterReached()
    }


}
