/*
 * Renders a CarouselField as a scrolling list or staggered grid of item layouts, with optional
 * snapping and a page indicator. bindCarouselField picks the layout manager, passes the field to
 * bindViewData, and installs an adapter over the field's LinearLayoutCarouselItem entries. Each
 * view holder then rebuilds its LinearLayout through setupLayout and setupInputLayout. The click
 * listener passed to bindCarouselField reaches every item's views.
 */
package com.garnelor.functionalscreen.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.airbnb.epoxy.Carousel
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.ItemSnapHelper
import com.garnelor.functionalscreen.bindViewData
import com.garnelor.functionalscreen.setupInputLayout
import com.garnelor.functionalscreen.setupLayout
import com.garnelor.functionalscreen.model.CarouselField
import com.garnelor.functionalscreen.model.CarouselPageIndicator
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.LinearLayoutCarouselItem
import com.garnelor.functionalscreen.modelview.CirclePagerIndicatorDecoration
import com.garnelor.functionalscreen.modelview.LinePagerIndicatorDecoration
import com.garnelor.functionalscreen.modelview.listener.OnClickListener as RowClickListener

internal class CarouselRecyclerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(
    context,
    attributeSet,
    defStyleAttr
) {
    /**
     * Adds a circle or dash indicator decoration when an indicator is given, then attaches an
     * ItemSnapHelper. The flag passed to ItemSnapHelper is true only when a decoration was added.
     */
    private fun setupSnapBehavior(indicator: CarouselPageIndicator?) {
        var indicatorDecoration: ItemDecoration? = null
        indicator?.let {
            indicatorDecoration = when (CarouselPageIndicator.CarouselPageIndicatorType.getType(indicator.type)) {
                CarouselPageIndicator.CarouselPageIndicatorType.CIRCLE -> CirclePagerIndicatorDecoration(indicator)
                CarouselPageIndicator.CarouselPageIndicatorType.DASH -> LinePagerIndicatorDecoration(indicator)
            }.also { addItemDecoration(it) }
        }
        // The Epoxy factory is created only to build one snap helper, which is then attached to
        // this view.
        object : Carousel.SnapHelperFactory() {
            override fun buildSnapHelper(context: Context): SnapHelper = ItemSnapHelper(indicatorDecoration != null)
        }.buildSnapHelper(context).attachToRecyclerView(this)
    }

    /**
     * Sets the layout manager before binding data and the adapter, so the adapter always starts on
     * the chosen manager.
     */
    fun bindCarouselField(
        viewData: CarouselField,
        listener: RowClickListener,
        orientation: String,
        inputFilters: String?,
        defaultProperties: DefaultProperties
    ) {
        // These are LinearLayout params, with full width and content height.
        setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val isGrid = viewData.layoutType == "grid"
        val shouldDisplayAsLinear = viewData.spanCount <= 1
        // Example: grid with spanCount 3 gives a 3-column vertical staggered grid, and grid with
        // spanCount 1 gives a vertical list. A non-grid layout with spanCount 2 gives 2 horizontal
        // rows, and with spanCount 1 a horizontal list. A spanCount of zero or below counts as
        // linear.
        layoutManager = if (isGrid && shouldDisplayAsLinear) {
            LinearLayoutManager(context, VERTICAL, false)
        } else if (isGrid) {
            StaggeredGridLayoutManager(viewData.spanCount, StaggeredGridLayoutManager.VERTICAL)
        } else if (shouldDisplayAsLinear) {
            LinearLayoutManager(context, HORIZONTAL, false)
        } else {
            StaggeredGridLayoutManager(viewData.spanCount, StaggeredGridLayoutManager.HORIZONTAL)
        }

        bindViewData(
            viewData,
            this,
            orientation,
            inputFilters,
            defaultProperties,
            listener
        )

        // Items of other types are dropped, so adapter positions index only the filtered list.
        adapter = CarouselLinearLayoutAdapter(viewData.items.filterIsInstance<LinearLayoutCarouselItem>(), listener)

        if(viewData.snapBehaviour){
            setupSnapBehavior(viewData.pageIndicator)
        }
    }

    /**
     * Adapts a fixed list of items and never changes it after construction, so item count and
     * positions stay stable.
     */
    class CarouselLinearLayoutAdapter(
        private val data: List<LinearLayoutCarouselItem>,
        private val listener: RowClickListener
    ): Adapter<CarouselLinearLayoutAdapter.LinearLayoutCarouselViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinearLayoutCarouselViewHolder {
            // Uses attachToRoot false because the RecyclerView attaches item views itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_carousel_linearlayout, parent, false)
            return LinearLayoutCarouselViewHolder(view)
        }

        override fun onBindViewHolder(holder: LinearLayoutCarouselViewHolder, position: Int) {
            holder.bind(data[position], listener)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        class LinearLayoutCarouselViewHolder(itemView: View): ViewHolder(itemView){
            /**
             * Looked up once per holder and reused on every rebind.
             */
            val llParent: LinearLayout = itemView.findViewById(R.id.llCarouselLayoutParent)

            private fun populateLayout(layout: LinearLayout, item: LinearLayoutCarouselItem, listener: RowClickListener) {
                // Holders are recycled, so clearing first stops views from the previously bound
                // item from stacking up.
                layout.removeAllViews()
                layout.setupLayout(
                    item.layout,
                    listener,
                    DefaultProperties(
                        DefaultDimension(DefaultDimensionType.MatchParent, null),
                        DefaultDimension(DefaultDimensionType.MatchParent, null)
                    ),
                    item.backgroundColor
                )
                // Only the exact string "VERTICAL" gives vertical, so any other value, including
                // lowercase, gives horizontal. Orientation is set before setupInputLayout adds the
                // child views.
                layout.orientation = when (item.layout.orientation) {
                    "VERTICAL" -> LinearLayout.VERTICAL
                    else -> LinearLayout.HORIZONTAL
                }
                layout.setupInputLayout(
                    item.layout.items,
                    item.layout.orientation,
                    item.layout.backgroundColor,
                    DefaultProperties(
                        DefaultDimension(DefaultDimensionType.MatchParent, null),
                        DefaultDimension(DefaultDimensionType.MatchParent, null)
                    ),
                    listener
                )
            }

            fun bind(item: LinearLayoutCarouselItem, listener: RowClickListener) {
                populateLayout(llParent, item, listener)
            }
        }
    }
}
