/*
 * Renders one LinearLayoutRow as an Epoxy row. bind empties the container, applies the row's own
 * view properties, shows or hides a background image, and then builds the child content from
 * row.layout with every listener attribute. It then collapses the height according to the row's
 * visibility. unbind resets both views and drops the touch listener, so a recycled holder starts
 * clean. The lateinit attributes must all be set before bind runs.
 */
package com.garnelor.functionalscreen.modelview.row

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.bindBackgroundImage
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.LinearLayoutRow
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnDateTimeSelectedListener
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.setupInputLayout

@EpoxyModelClass
abstract class LinearLayoutRowModel : BaseRowModel<LinearLayoutRowModel.RowHolder>() {
    
    /**
     * DoNotHash keeps this listener out of the model's hash, so a new listener instance alone does
     * not make Epoxy treat the model as changed and rebind it.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) var onDragHandleTouchListener: View.OnTouchListener? = null
    /**
     * Each lateinit attribute is read in bind, and an unset one throws there; all of them except
     * onClickListener are only passed on when row.layout is non-null.
     */
    @EpoxyAttribute lateinit var onClickListener: OnClickListener
    @EpoxyAttribute lateinit var onKeyListener: OnKeyListener
    @EpoxyAttribute lateinit var onFocusListener: OnFocusListener
    @EpoxyAttribute lateinit var onValueChangedListener: OnValueChangedListener
    @EpoxyAttribute lateinit var onInputSingleSelectedListener: OnInputSingleSelectedListener
    @EpoxyAttribute lateinit var onInputValueChangedListener: OnInputValueChangedListener
    @EpoxyAttribute lateinit var onDateTimeSelectedListener: OnDateTimeSelectedListener
    @EpoxyAttribute lateinit var onInputValidationListener: OnInputValidationListener

    @EpoxyAttribute lateinit var screen: String
    @EpoxyAttribute lateinit var row: LinearLayoutRow

    /**
     * These defaults go to setupInputLayout for the child content; they match the defaults bind
     * builds inline for the container itself.
     */
    private var defaultProperties: DefaultProperties = DefaultProperties(
            DefaultDimension(DefaultDimensionType.MatchParent, null),
            DefaultDimension(DefaultDimensionType.WrapContent, null),
            null,
            null,
            "#00000000",
            doubleArrayOf(0.0, 0.0, 0.0, 0.0),
            doubleArrayOf(0.0, 0.0, 0.0, 0.0),
            floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
            "#dddddd",
            floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
            null
    )


    override fun getLabel() = row.id

    override fun hasContent() = row.drag

    override fun getDefaultLayout(): Int = R.layout.functional_screen_row_linearlayout


    @SuppressLint("ClickableViewAccessibility")
    override fun bind(holder: RowHolder) {
        javaClass.simpleName + " - bind() - " + row.id
        super.bind(holder)

        // Hands the holder's shadow view to the inherited vDragShadow field before the drag
        // listener is attached.
        vDragShadow = holder.vDragShadow
        applyDragTouchListener(holder.llParent, onDragHandleTouchListener, row.drag)

        // A recycled holder still holds the children of its previous row; without clearing them
        // the new content would be added beside the old.
        holder.llParent.removeAllViews()
        holder.llParent.applyViewProperties(
                row,
                onClickListener,
                DefaultProperties(
                        DefaultDimension(DefaultDimensionType.MatchParent, null),
                        DefaultDimension(DefaultDimensionType.WrapContent, null),
                        null,
                        null,
                        "#00000000",
                        doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                        floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                        "#dddddd",
                        floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                        null
                ),
                null,
                false
        )

        
        // With an image the view is shown and filled center-cropped; without one it is set to
        // GONE, so a recycled holder never keeps showing the previous row's image.
        row.backgroundImage?.let {
            holder.llParentBackground.visibility = View.VISIBLE
            bindBackgroundImage(holder.llParentBackground, it, ImageView.ScaleType.CENTER_CROP)
        } ?: kotlin.run { holder.llParentBackground.visibility = View.GONE }


        
        // Child content is built only when the row has a layout; it is wrapped as a one-item list,
        // laid out VERTICAL, and tagged with row.id and screen.
        row.layout?.let { layout ->
            holder.llParent.setupInputLayout(
                    arrayListOf(layout),
                    "VERTICAL",
                    row.backgroundColor,
                    defaultProperties,
                    onClickListener,
                    onKeyListener,
                    onFocusListener,
                    onValueChangedListener,
                    onInputSingleSelectedListener,
                    onInputValueChangedListener,
                    onInputValidationListener,
                    onDateTimeSelectedListener,
                    row.id,
                    screen
            )
        }

        // Runs last, after the children exist, so the row's visibility applies to the fully built
        // group.
        holder.llParent.collapseGroupHeight(row.visibility)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)

        holder.llParent.resetView()
        holder.llParentBackground.resetView()
        // Clears the drag touch listener set in bind, so a reused view does not keep reacting to
        // drags meant for this row.
        holder.llParent.setOnTouchListener(null)
    }

    /**
     * Looks up the container, its background image and the drag shadow by id in the row layout.
     */
    class RowHolder : KotlinHolder() {
        val llParent: LinearLayout by bindView(R.id.llParent)
        val llParentBackground: ImageView by bindView(R.id.llParentBackground)
        val vDragShadow: View by bindView(R.id.vDragShadow)
    }
}
