/*
 * Renders a marker's info window from a described layout tree and remembers the first click event
 * found in that tree. bindInfoWindow styles the inflated linear layouts with fixed defaults,
 * builds the child fields and records the click event. triggerOnClick later forwards that event's
 * action to a listener, so binding must happen first for a click to do anything.
 */
package com.garnelor.functionalscreen.view.map.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.google.android.gms.maps.model.Marker
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.InfoWindow
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.modelview.listener.OnClickListener as FieldClickListener
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.setupInputLayout

class MarkerInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inner layout that receives the layout field's properties and its children.
     */
    private val llLayout: LinearLayout
    /**
     * Outer container whose background tint follows the layout field's own background color.
     */
    private val llParent: LinearLayout
    /**
     * Set by findClickEvent during binding; while it is null, triggerOnClick does nothing.
     */
    var onClickEvent: OnClickEvent? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_marker_info_window, this, true)
        llLayout = findViewById(R.id.llLayout)
        llParent = findViewById(R.id.llParent)
    }

    // Stores the first click event found on the view, searching nested linear layouts if the view has none
    private fun findClickEvent(view: BaseView): Boolean {
        // any stops at the first OnClickEvent, so only that one is stored; null events count as no
        // event.
        var hasClickEvent = view.events?.any {
            if (it is OnClickEvent) {
                onClickEvent = it
                true
            } else false
        } ?: false

        // Only a view without an event of its own is searched further, depth first through its
        // items in order, returning at the first nested match.
        if (!hasClickEvent
                && view is LinearLayoutField) {
            for (subView in view.items) {
                if (findClickEvent(subView)) return true
            }
        }

        return hasClickEvent
    }

    fun triggerOnClick(onClickListener: FieldClickListener) {
        onClickEvent?.apply {
            // The source id is always the fixed string id:infowindow, not an id taken from the
            // layout.
            onClickListener.onClick("id:infowindow", action)
        }
    }

    fun bindInfoWindow(infoWindow: InfoWindow, onClickListener: FieldClickListener, marker: Marker) {
        // Clearing the background leaves the inflated layouts to draw everything the user sees.
        this.background = null
        this.setBackgroundColor(Color.TRANSPARENT)

        // With no layout, nothing is built and no click event is recorded.
        infoWindow.layout?.let { layoutField ->
            findClickEvent(layoutField)

            // The defaults passed here are wrap-content width and height, a white fill, zero
            // margin, padding and corner radius, and a #dddddd border of 3 on all four sides.
            llLayout.applyViewProperties(
                    layoutField, onClickListener,
                    DefaultProperties(
                            DefaultDimension(DefaultDimensionType.WrapContent),
                            DefaultDimension(DefaultDimensionType.WrapContent),
                            _backgroundColor = "#ffffff",
                            _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                            _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                            _cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                            _borderColor = "#dddddd",
                            _borderWidthDp = floatArrayOf(3.0f, 3.0f, 3.0f, 3.0f)
                    ),
                    "#00000000",
                    false
            )

            // Children are built from the layout's items in its orientation with the same
            // defaults, and they receive the listener for their own clicks.
            llLayout.setupInputLayout(
                    layoutField.items,
                    layoutField.orientation,
                    backgroundColor = "#00000000",
                    defaultProperties = DefaultProperties(
                            DefaultDimension(DefaultDimensionType.WrapContent),
                            DefaultDimension(DefaultDimensionType.WrapContent),
                            _backgroundColor = "#ffffff",
                            _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                            _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                            _cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                            _borderColor = "#dddddd",
                            _borderWidthDp = floatArrayOf(3.0f, 3.0f, 3.0f, 3.0f)
                    ),
                    onClickListener = onClickListener
            )

            // The tint is applied only when the layout declares a background color; otherwise
            // llParent keeps its inflated look.
            layoutField.backgroundColor?.let { backgroundColor ->
                ViewCompat.setBackgroundTintList(llParent, ColorStateList.valueOf(parseColorWithAlpha(backgroundColor, true)))
            }
        }
    }
}
