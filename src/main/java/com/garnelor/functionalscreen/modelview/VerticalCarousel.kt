/*
 * Provides an Epoxy carousel view that lays out its items vertically in a grid whose span value
 * comes from a model prop.
 */
package com.garnelor.functionalscreen.modelview

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT, saveViewState = true)
public class VerticalCarousel @JvmOverloads constructor(context: Context) :
        Carousel(context) {

    /**
     * Builds a vertical, non-reversed GridLayoutManager that starts with one span.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 1, RecyclerView.VERTICAL, false)
    }

    /**
     * Passes spanCount to setSpanCount on the grid layout manager; nothing happens when the manager is null,
     * and a manager of another type makes the cast throw.
     */
    @ModelProp
    fun setSpanCount(spanCount: Int) {
        (layoutManager as GridLayoutManager?)?.setSpanCount(spanCount)
    }
}
