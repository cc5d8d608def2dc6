/*
 * Provides an Epoxy carousel view that can show a line or dot page indicator decoration and can
 * use a locally built ItemSnapHelper. setIndicator swaps the decoration. setLocalSnap and
 * onAttachedToWindow rebuild the snap helper through updateSnapHelper, which takes its factory
 * from getSnapHelperFactory. The helper learns whether an indicator decoration exists only at the
 * moment it is created.
 */
package com.garnelor.functionalscreen.modelview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.garnelor.functionalscreen.ItemSnapHelper
import com.garnelor.functionalscreen.model.CarouselPageIndicator

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT, saveViewState = true)
public class HorizontalCarousel @JvmOverloads constructor(context: Context) : Carousel(context) {

    private var indicatorDecoration: RecyclerView.ItemDecoration? = null

    private var snapHelper: SnapHelper? = null

    private var localSnap = false

    /**
     * Always drops the current helper first, passing null to its attachToRecyclerView, so at most one helper is held;
     * a new one is built only when localSnap is true.
     */
    private fun updateSnapHelper() {
        if (snapHelper != null) {
            snapHelper!!.attachToRecyclerView(null)
            snapHelper = null
        }

        if (localSnap) {
            val snapHelperFactory = getSnapHelperFactory()
            // With localSnap true, the override below always returns its own factory, so this
            // branch always runs here.
            if (snapHelperFactory != null) {
                snapHelper = snapHelperFactory.buildSnapHelper(context)

                snapHelper?.attachToRecyclerView(this)
            }
        }
    }

    override fun getSnapHelperFactory(): SnapHelperFactory? {
        return if (localSnap) {
            object : SnapHelperFactory() {
                override fun buildSnapHelper(context: Context): SnapHelper {
                    // indicatorDecoration is read only when the helper is created, so a later
                    // setIndicator does not reach an existing helper until updateSnapHelper runs
                    // again.
                    return ItemSnapHelper(this@HorizontalCarousel.indicatorDecoration != null)
                }

            }
        } else {
            super.getSnapHelperFactory()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        updateSnapHelper()
    }

    /**
     * DoNotHash leaves the indicator out of the model's equality check, so changing it alone is
     * not seen as a model change.
     */
    @ModelProp(options = [ModelProp.Option.DoNotHash])
    fun setIndicator(indicator: CarouselPageIndicator?) {
        // The previous decoration is handed to removeItemDecoration and cleared before a new one is built, so only
        // one is held; a null indicator leaves none.
        indicatorDecoration?.let {
            removeItemDecoration(it)
        }

        indicatorDecoration = null

        if (indicator != null) {
            val newIndicatorDecoration = when (CarouselPageIndicator.CarouselPageIndicatorType
                    .getType(indicator.type)) {
                CarouselPageIndicator.CarouselPageIndicatorType.DASH -> {
                    LinePagerIndicatorDecoration(indicator).also {
                        addItemDecoration(it)
                    }
                }
                CarouselPageIndicator.CarouselPageIndicatorType.CIRCLE -> {
                    CirclePagerIndicatorDecoration(indicator).also {
                        addItemDecoration(it)
                    }
                }
            }
            indicatorDecoration = newIndicatorDecoration
        }
    }

    @ModelProp(options = [ModelProp.Option.DoNotHash])
    fun setLocalSnap(localSnap: Boolean) {
        // Rebuilding only on an actual change keeps repeated binds of the same value from
        // replacing the helper.
        if (this.localSnap != localSnap) {
            this.localSnap = localSnap

            updateSnapHelper()
        }
    }
}
