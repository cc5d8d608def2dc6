/*
 * An Epoxy carousel view that lays out its items vertically in a grid, with the span count set
 * through a generated model prop.
 */
package com.garnelor.manjago.directchat

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT, saveViewState = true)
class VerticalCarousel @JvmOverloads constructor(context: Context) : Carousel(context) {

    /**
     * Returns a vertical GridLayoutManager with one span that lays out items top to bottom.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false)
    }

    @ModelProp
    fun setSpanCount(spanCount: Int) {
        // Does nothing while no layout manager is attached. Otherwise the layout manager must be a
        // GridLayoutManager, because it is cast to one.
        layoutManager?.run {
            (this as GridLayoutManager).spanCount = spanCount
        }
    }
}
