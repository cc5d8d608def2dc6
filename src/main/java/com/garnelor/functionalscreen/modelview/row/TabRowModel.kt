/*
 * Renders a server-described tab row as an Epoxy model. bind clamps the selected index, styles the
 * row container, builds one custom view per tab from its selected or plain label and image, sizes
 * the TabLayout to its tallest tab and registers a selection listener. Selection events go through
 * dispatchSelectedTab and dispatchUnselectedTab, which post a 200 ms delayed rebuild of the
 * affected tab's view through createTabView. On selection, that rebuild also remeasures every tab
 * to reset the height. All of these read the model's row and onClickListener when they run, and
 * map TabLayout positions straight to indices in row.tabs.
 */
package com.garnelor.functionalscreen.modelview.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.tabs.TabLayout
import com.garnelor.functionalscreen.FunctionalScreenFragment
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.LabelField
import com.garnelor.functionalscreen.model.RowTabField
import com.garnelor.functionalscreen.model.TabRow
import com.garnelor.functionalscreen.modelview.input.labelBorderWidthDp
import com.garnelor.functionalscreen.modelview.input.labelCornerRadius
import com.garnelor.functionalscreen.modelview.input.labelMargin
import com.garnelor.functionalscreen.modelview.input.labelPadding
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.util.BitmapUtils

@EpoxyModelClass
abstract class TabRowModel : EpoxyModelWithHolder<TabRowModel.RowHolder>() {
    /**
     * Holds the tab list, the selected index in value, the colors and the visibility; every
     * position-based lookup indexes into row.tabs, so TabLayout positions must follow this list's
     * order.
     */
    @EpoxyAttribute lateinit var row: TabRow

    // todo do we need a listener in a row ? Do we have action that have no form.
    @EpoxyAttribute lateinit var onClickListener: OnClickListener

    val TAG: String = this.javaClass.simpleName

    override fun bind(holder: RowHolder) {
        super.bind(holder)

        var maxHeight = 0
        var index = 0

        // An out-of-range value falls back to the first tab, so with 3 tabs both value 3 and value
        // -1 select index 0. An empty tab list is also flagged, but the loop below then simply
        // runs zero times.
        val isFormatError = row.value < 0 || row.value >= row.tabs.size
        val value = if (isFormatError) {
            0
        } else {
            row.value
        }

        // These defaults are handed to applyRowProperties for the row container: full width,
        // wrap-content height, a transparent background and empty padding, margin, border and
        // corner radius.
        applyViewProperties(holder.row, row, onClickListener, DefaultProperties(
                width = DefaultDimension(type = DefaultDimensionType.MatchParent, value = null),
                height = DefaultDimension(type = DefaultDimensionType.WrapContent, value = null),
                backgroundColor = "#00000000",
                padding = defaultEmptyDoubleArray,
                margin = defaultEmptyDoubleArray, borderWidth = defaultEmptyFloatArray,
                borderColor = defaultTabRowBorderColor,
                cornerRadius = defaultEmptyFloatArray))

        for (tab in row.tabs) {
            // indexOf returns the first equal element's index, so if two tabs compare equal only
            // the first can match value; index, not indexOf, is what positions the tab.
            val tabValue = (row.tabs.indexOf(tab) == value)
            val label = if (tabValue) {
                tab.selectedLabel
            } else {
                tab.label
            }
            val image = if (tabValue) {
                tab.selectedImage
            } else {
                tab.image
            }

            // Each tab is positioned at the loop counter and added before its view is built, so
            // getTabAt(index) returns the tab just added.
            val newTabLayout = holder.tabLayout.newTab()
            holder.tabLayout.addTab(newTabLayout, index)
            holder.tabLayout.getTabAt(index)?.let { newTabLayoutCreated ->
                createTabView(newTabLayoutCreated, label, image, tab, holder.tabLayout, row.backgroundColor)
            }

            // The tab is selected here before the listener below is registered, so building the
            // row does not run dispatchSelectedTab through that listener.
            if (tabValue) {
                holder.tabLayout.selectTab(newTabLayout)
            }

            // The tab layout takes the height of its tallest tab view plus that tab's vertical margin
            val supportView = holder.tabLayout.getTabAt(index)?.customView
            // Measuring with UNSPECIFIED specs and then laying the view out at its measured size
            // gives the tab's natural height without waiting for a layout pass.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            supportView?.measure(widthSpec, heightSpec)
            supportView?.let { supportView2 -> supportView2.layout(0, 0, supportView2.measuredWidth, supportView2.measuredHeight) }
            // Margin is read as a four-entry dp array whose entries 1 and 3 are summed; for
            // example, [8, 4, 8, 6] adds 10 dp, converted to pixels for this context.
            val marginHeight = tab.margin?.let { BitmapUtils.dpToPx((it[1] + it[3]).toFloat(), holder.tabLayout.context) }
                    ?: 0
            val height = supportView?.let { it.height + marginHeight } ?: 0
            // A tab without a custom view yields 0 and never raises the maximum; if every tab
            // yields 0, the layout height becomes 0.
            if (height != 0 && height > maxHeight) {
                maxHeight = height
            }

            index += 1
        }
        // Writes the pixel height straight into the existing layout params, overriding any earlier
        // height.
        holder.tabLayout.layoutParams.height = maxHeight

        row.tabIndicatorColor?.let {
            holder.tabLayout.setSelectedTabIndicatorColor(parseColorWithAlpha(it, true))
        }

        // Unselecting a tab rebuilds it with its plain label and image, selecting a tab runs the
        // delayed rebuild with remeasure, and reselecting does nothing here.
        holder.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) = Unit

            override fun onTabSelected(tab: TabLayout.Tab) = dispatchSelectedTab(tab, holder.tabLayout.context)
            override fun onTabUnselected(tab: TabLayout.Tab) = dispatchUnselectedTab(tab, holder.tabLayout.context)

        })
        // Runs last, so the row's visibility has the final say over its height after all the
        // sizing above.
        holder.row.collapseGroupHeight(row.visibility)
    }

    /**
     * Each holder view is passed to resetViewState before the holder can be bound to another
     * model.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        holder.tabLayout.resetView()
        holder.text.resetView()
    }

    override fun getDefaultLayout() = R.layout.functional_screen_row_tab

    /**
     * After 200 ms on the TabLayout's handler, this dispatches the tab's view events with
     * onClickListener, swaps in the selected label and image, and then remeasures all tabs.
     * tab.position must be a valid index into row.tabs, and if the tab has no parent by then,
     * nothing is posted.
     */
    private fun dispatchSelectedTab(tab: TabLayout.Tab, context: Context) {
        tab.parent?.postDelayed({
            SDUHelper.dispatchViewEvents(row.tabs[tab.position], onClickListener, context)

            val label2 = row.tabs[tab.position].selectedLabel
            val image2 = row.tabs[tab.position].selectedImage

            tab.parent?.getTabAt(tab.position)?.let { newLayoutTab ->
                createTabView(newLayoutTab, label2, image2, row.tabs[tab.position], tab.parent!!, row.backgroundColor)
            }

            var maxHeight = 0

            // Repeats bind's measurement over every current tab, since the newly built selected
            // view can change which tab is tallest; margins come from row.tabs[i], so the tab
            // count must not exceed row.tabs.size.
            for (i in 0..(tab.parent!!.tabCount - 1)) {
                val supportView = tab.parent!!.getTabAt(i)?.customView
                val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                supportView?.measure(widthSpec, heightSpec)
                supportView?.let { supportViewMeasured -> supportViewMeasured.layout(0, 0, supportViewMeasured.measuredWidth, supportViewMeasured.measuredHeight) }
                val marginHeight = row.tabs[i].margin?.let { BitmapUtils.dpToPx((it[1] + it[3]).toFloat(), context) }
                        ?: 0
                val height = supportView?.let { it.height + marginHeight } ?: 0
                if (height != 0 && height > maxHeight) {
                    maxHeight = height
                }
            }
            tab.parent!!.layoutParams.height = maxHeight
        }, 200)
    }

    /**
     * Rebuilds the tab with its plain label and image after the same 200 ms delay, but leaves the
     * layout height as it is.
     */
    private fun dispatchUnselectedTab(tab: TabLayout.Tab, context: Context) {
       tab.parent?.postDelayed({
            val label1 = row.tabs[tab.position].label
            val image1 = row.tabs[tab.position].image

            tab.parent?.getTabAt(tab.position)?.let { newLayoutTab ->
                createTabView(newLayoutTab, label1, image1, row.tabs[tab.position], tab.parent!!, row.backgroundColor)
            }
        }, 200)
    }

    /**
     * Inflates a fresh tab item view on every call and styles its root from the tab field, passing
     * backgroundColor as the fallback. tab_text and tab_icon are filled only when a label or image
     * is given; otherwise they keep whatever the layout defines.
     */
    private fun createTabView(tab: TabLayout.Tab, label: LabelField?, image: ImageField?, tabView: RowTabField, tabLayout: TabLayout, backgroundColor: String?) {
        val rootView = LayoutInflater.from(tabLayout.context).inflate(R.layout.layout_tab_item_view, null)
        applyViewProperties(rootView, tabView, null, DefaultProperties(
                width = DefaultDimension(type = DefaultDimensionType.MatchParent, value = null),
                height = DefaultDimension(type = DefaultDimensionType.WrapContent, value = null),
                backgroundColor = "#00000000",
                padding = defaultEmptyDoubleArray,
                margin = defaultEmptyDoubleArray,
                borderWidth = defaultEmptyFloatArray,
                borderColor = defaultTabRowBorderColor,
                cornerRadius = defaultEmptyFloatArray), backgroundColor,
                false
        )
        label?.let { labelField ->
            val labelView = rootView.findViewById<TextView>(R.id.tab_text)
            applyViewProperties(labelView, labelField, null, DefaultProperties(
                    width = DefaultDimension(type = DefaultDimensionType.MatchParent, value = null),
                    height = DefaultDimension(type = DefaultDimensionType.WrapContent, value = null),
                    backgroundColor = "#00000000",
                    padding = labelPadding,
                    margin = labelMargin,
                    borderWidth = labelBorderWidthDp,
                    borderColor = "#dddddd",
                    cornerRadius = labelCornerRadius), null, false
            )
            labelView.bindLabelField(labelField, defaultTextProperties = DefaultTextProperties(
                    textColor = defaultLabelTextColor,
                    textSize = defaultLabelTextSize,
                    textAlign = defaultLabelTextAlign,
                    textMaxLine = defaultLabelTextMaxLine
            ))
        }
        image?.let { imageField ->

            val imageView = rootView.findViewById<ImageView>(R.id.tab_icon)
            // Image defaults are a fixed 96 by 62 size with the input image row's padding, colors
            // and border; the tab's own background color, or else the screen default, is passed as
            // the fallback color.
            applyViewProperties(imageView, imageField, null, DefaultProperties(
                    width = DefaultDimension(type = DefaultDimensionType.FixedValue, value = 96),
                    height = DefaultDimension(type = DefaultDimensionType.FixedValue, value = 62),
                    padding = ImageInputRowModel.DEFAULT_INPUT_IMAGE_IMAGE_PADDING,
                    backgroundColor = ImageInputRowModel.DEFAULT_INPUT_IMAGE_IMAGE_BACKGROUND_COLOR,
                    margin = ImageInputRowModel.DEFAULT_INPUT_IMAGE_IMAGE_MARGIN,
                    borderWidth = ImageInputRowModel.DEFAULT_INPUT_IMAGE_IMAGE_BORDER_WIDTH,
                    borderColor = ImageInputRowModel.DEFAULT_INPUT_IMAGE_IMAGE_BORDER_COLOR,
                    cornerRadius = ImageInputRowModel.DEFAULT_INPUT_IMAGE_IMAGE_CORNER_RADIUS
            ),
                    tabView.backgroundColor
                    ?: FunctionalScreenFragment.defaultBackgroundColor,
                    false)
            imageView.bindImageFieldWithLabelAndScale(imageField)
        }
        // customView is cleared before the new view is assigned, so the view from any earlier
        // build of this tab is replaced.
        tab.customView = null
        tab.customView = rootView
    }

    /**
     * Views are bound lazily by id from functional_screen_row_tab; text is only reset in unbind
     * and never styled in bind.
     */
    inner class RowHolder : KotlinHolder() {
        val row by bindView<ViewGroup>(R.id.row)
        val tabLayout by bindView<TabLayout>(R.id.tabLayout)
        val text by bindView<TextView>(R.id.text)
    }
}


// File-level defaults of this model (they stood in the decompiled TabRowModelKt.java).
private val defaultTabRowBorderColor get() = "#dddddd"
private val defaultEmptyDoubleArray get() = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val defaultEmptyFloatArray get() = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
internal val defaultLabelTextColor get() = "#8f000000"
internal val defaultLabelTextSize get() = 12.0f
internal val defaultLabelTextAlign get() = 2
internal val defaultLabelTextMaxLine get() = Int.MAX_VALUE
