/*
 * Renders one flow-layout row of a form screen as an Epoxy model: on bind it clears the views left
 * over from the previous bind, styles the Flow helper from the row data, and then builds one
 * LinearLayout per supported item. Each item view is added to the parent ConstraintLayout, and its
 * generated id is appended to the Flow's referenced ids so the Flow places it. Each item then
 * receives sizing, background, padding, margins, an optional tooltip and all the input listeners.
 * Rows rebuild their children on every bind, so a recycled holder keeps only the drag shadow and
 * the Flow.
 */
package com.garnelor.functionalscreen.modelview.row

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyClickListener
import com.garnelor.functionalscreen.applyMargins
import com.garnelor.functionalscreen.applyPadding
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.FlowLayoutRow
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnDateTimeSelectedListener
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.setFieldClickListener
import com.garnelor.functionalscreen.setupBackgroundColorAndBorder
import com.garnelor.functionalscreen.setupInputLayout
import com.garnelor.functionalscreen.util.BitmapUtils
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

@EpoxyModelClass
abstract class FlowLayoutRowModel : BaseRowModel<FlowLayoutRowModel.RowHolder>() {

    /**
     * Rebinding reads this row for ids, gaps, padding, style, visibility and items, so it must be
     * set before bind, or the lateinit access throws.
     */
    @EpoxyAttribute
    lateinit var row: FlowLayoutRow

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    @EpoxyAttribute
    lateinit var onValueChangedListener: OnValueChangedListener

    @EpoxyAttribute
    lateinit var onInputValueChangedListener: OnInputValueChangedListener

    @EpoxyAttribute
    lateinit var onInputSingleSelectedListener: OnInputSingleSelectedListener

    @EpoxyAttribute
    lateinit var onDateTimeSelectedListener: OnDateTimeSelectedListener

    @EpoxyAttribute
    lateinit var onInputValidationListener: OnInputValidationListener

    @EpoxyAttribute
    lateinit var screen: String

    /**
     * DoNotHash leaves this listener out of Epoxy's equals and hashCode, so a new listener
     * instance alone does not mark the model as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: View.OnTouchListener? = null

    @EpoxyAttribute
    lateinit var onKeyListener: OnKeyListener

    @EpoxyAttribute
    lateinit var onFocusListener: OnFocusListener

    /**
     * These are the fallbacks for the row itself: full parent width and content height. The
     * padding array is also read index by index in resolvePaddingPx.
     */
    private val rowDefaultProperties = DefaultProperties(
        width = DefaultDimension(DefaultDimensionType.MatchParent, null),
        height = DefaultDimension(DefaultDimensionType.WrapContent, null),
        backgroundColor = "#00000000",
        padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
        margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
        cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
        borderColor = "#dddddd",
        borderWidth = floatArrayOf(0f, 0f, 0f, 0f)
    )

    /**
     * These are the fallbacks for each item built in addItemViews, which wraps content in both
     * directions, unlike the row's full width.
     */
    private val viewDefaultProperties = DefaultProperties(
        width = DefaultDimension(DefaultDimensionType.WrapContent, null),
        height = DefaultDimension(DefaultDimensionType.WrapContent, null),
        backgroundColor = "#00000000",
        padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
        margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
        cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
        borderColor = "#dddddd",
        borderWidth = floatArrayOf(0f, 0f, 0f, 0f)
    )

    override fun getLabel(): String = row.id

    /**
     * Returns the pixel value of [fieldValues] at index [i] when present, otherwise the one of
     * [defaults].
     */
    private fun resolvePaddingPx(
        fieldValues: DoubleArray?,
        defaults: DoubleArray,
        i: Int,
        ctx: Context
    ): Int = if (fieldValues != null && fieldValues.size > i) BitmapUtils.dpToPx(fieldValues[i].toFloat(), ctx)
    else BitmapUtils.dpToPx(defaults[i].toFloat(), ctx)

    /**
     * Sizing rule: a null or non-positive width or height falls back to WRAP_CONTENT, so 0 wraps
     * content while 120 becomes dpToPx(120). The params are ConstraintLayout params because the
     * view is added to clParent.
     */
    private fun applyViewStyle(
        viewModel: BaseView,
        frameLayout: View,
        onClickListener: OnClickListener,
        defaultProperties: DefaultProperties,
        parentBgColor: String? = null
    ) {
        val widthPx = viewModel.dimension?.width?.takeIf { it > 0 }
            ?.let { BitmapUtils.dpToPx(it.toFloat(), frameLayout.context) } ?: ViewGroup.LayoutParams.WRAP_CONTENT
        val heightPx = viewModel.dimension?.height?.takeIf { it > 0 }
            ?.let { BitmapUtils.dpToPx(it.toFloat(), frameLayout.context) } ?: ViewGroup.LayoutParams.WRAP_CONTENT

        // constrainedWidth keeps a fixed or wrapped width from running past the constraints the
        // Flow gives the view.
        frameLayout.layoutParams = ConstraintLayout.LayoutParams(widthPx, heightPx).apply {
            constrainedWidth = true
        }

        // Shared background + border + image pipeline.
        frameLayout.setupBackgroundColorAndBorder(
            viewModel.backgroundColor,
            viewModel.border,
            defaultProperties.backgroundColor,
            defaultProperties.borderWidthDp,
            defaultProperties.borderColor,
            defaultProperties.cornerRadius,
            parentBgColor,
            viewModel.backgroundImage
        )

        frameLayout.applyPadding(viewModel.padding, defaultProperties.padding)
        applyMargins(frameLayout, viewModel.margin ?: defaultProperties.margin, defaultProperties.margin)

        val elevation = viewModel.elevation
        // Elevation is set only when it is positive. Zero or a negative value leaves the view's
        // default untouched.
        if (elevation > 0.0) {
            frameLayout.elevation = elevation.toFloat()
        }

        frameLayout.applyClickListener(viewModel, onClickListener)

        var balloon: Balloon? = null
        // A balloon is built only for non-empty tooltip text. Otherwise it stays null when it is
        // handed to setFieldClickListener. Null tooltip fields fall back to 14 for the text size,
        // 10 for padding and margin, and 0 for the corner radius.
        viewModel.tooltip?.text?.takeIf { it.isNotEmpty() }?.let {
            val t = viewModel.tooltip
            balloon = Balloon.Builder(frameLayout.context).setText(t?.text.toString())
                .setTextSize(t?.textSize?.toFloat() ?: 14f)
                .apply {
                    val textColor: String = t?.textColor ?: "#000000"
                    setTextColor(textColor.parseColorWithAlpha(true))
                }
                .setArrowSize(10).setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .apply {
                    val backgroundColor: String = t?.backgroundColor ?: "#00000000"
                    setBackgroundColor(backgroundColor.parseColorWithAlpha(true))
                }
                .setPadding(t?.padding ?: 10).setMargin(t?.margin ?: 10)
                .setCornerRadius(t?.cornerRadius?.toFloat() ?: 0f)
                .setBalloonAnimation(BalloonAnimation.OVERSHOOT).build()
        }
        frameLayout.setFieldClickListener(viewModel, onClickListener, balloon)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(holder: RowHolder) {
        "${this::class.java.simpleName} - bind() - ${row.id}"
        super.bind(holder)
        vDragShadow = holder.vDragShadow
        // Children are walked from the last index down, so removing one does not shift the indices
        // still to be visited. Only the drag shadow and the Flow from the layout survive. Every
        // item view is recreated below.
        for (i in holder.clParent.childCount - 1 downTo 0) {
            holder.clParent.getChildAt(i).also { child ->
                if (child.id != R.id.vDragShadow && child.id != R.id.flow) holder.clParent.removeView(child)
            }
        }

        holder.flow.apply {
            // The old ids must be cleared before new items are added. The views they pointed to
            // were just removed, and addItemViews only appends.
            referencedIds = intArrayOf()

            applyViewProperties(row, onClickListener, rowDefaultProperties, null, false)

            // Apply custom gaps
            setHorizontalGap(BitmapUtils.dpToPx(row.horizontalGap.toFloat(), context))
            setVerticalGap(BitmapUtils.dpToPx(row.verticalGap.toFloat(), context))

            // Apply custom padding
            setPaddingLeft(resolvePaddingPx(row.padding, rowDefaultProperties.padding, 0, context))
            setPaddingTop(resolvePaddingPx(row.padding, rowDefaultProperties.padding, 1, context))
            setPaddingRight(resolvePaddingPx(row.padding, rowDefaultProperties.padding, 2, context))
            setPaddingBottom(resolvePaddingPx(row.padding, rowDefaultProperties.padding, 3, context))

            // A null or unrecognised style gets the same packed horizontal chain as "packed".
            when (row.style) {
                "spread" -> setHorizontalStyle(Flow.CHAIN_SPREAD)
                "spread_inside" -> setHorizontalStyle(Flow.CHAIN_SPREAD_INSIDE)
                "packed" -> setHorizontalStyle(Flow.CHAIN_PACKED)
                else -> setHorizontalStyle(Flow.CHAIN_PACKED)
            }
        }.also {
            // Items are added only after the Flow is reset and styled, so their ids go into an
            // empty reference list in item order.
            addItemViews(holder, row.items, viewDefaultProperties, onClickListener)
        }

        // This runs last, after all items exist, with the row's visibility value.
        holder.clParent.collapseGroupHeight(row.visibility)
    }

    /**
     * After the parent call, it resets the state of both the parent layout and the Flow. These two
     * persist across binds, while the item views are discarded.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.clParent.resetView()
        holder.flow.resetView()
    }

    /**
     * This holds only the views that come from the layout file. The item views are created in code
     * on each bind.
     */
    class RowHolder : KotlinHolder() {
        val clParent by bindView<ConstraintLayout>(R.id.clParent)
        val flow by bindView<Flow>(R.id.flow)
        val vDragShadow by bindView<View>(R.id.vDragShadow)
    }

    /**
     * This is true only when drag is exactly true. A null or false drag gives false.
     */
    override fun hasContent(): Boolean = row.drag == true

    override fun getDefaultLayout(): Int = R.layout.functional_screen_row_flowlayout

    /**
     * Directly adds supported child views (currently only LinearLayoutField) into the Flow layout.
     */
    fun addItemViews(
        holder: RowHolder,
        items: List<BaseView>,
        defaultProperties: DefaultProperties,
        onClickListener: OnClickListener
    ) {
        for (view in items) {
            when (view) {
                is LinearLayoutField -> {
                    // generateViewId gives each layout a unique id. The Flow can position only
                    // views it can reference by id.
                    val layout = LinearLayout(holder.clParent.context).apply {
                        val resId = View.generateViewId()
                        id = resId

                        orientation =
                            if (view.orientation == "VERTICAL") LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
                    }
                    // The layout must be added to clParent because a Flow arranges only views in
                    // its own ConstraintLayout. Its id is then appended to a copy of the current
                    // ids, which keeps the list order the same as the item order.
                    holder.clParent.addView(layout)
                    holder.flow.referencedIds =
                        holder.flow.referencedIds
                            .toMutableList()
                            .also { it.add(layout.id) }
                            .toIntArray()

                    // The row's background colour is passed as the parent colour to the shared
                    // background and border setup.
                    applyViewStyle(
                        view,
                        layout,
                        onClickListener,
                        defaultProperties,
                        row.backgroundColor
                    )

                    // Child inputs receive every listener of this model, plus the row id as their
                    // parent id and the screen value. The lateinit listener fields must therefore
                    // all be set before bind.
                    layout.setupInputLayout(
                        fields = view.items,
                        orientation = view.orientation,
                        backgroundColor = view.backgroundColor,
                        defaultProperties = defaultProperties,
                        onClickListener = onClickListener,
                        onKeyListener = onKeyListener,
                        onFocusListener = onFocusListener,
                        onValueChangedListener = onValueChangedListener,
                        onInputSingleSelectedListener = onInputSingleSelectedListener,
                        onInputValueChangedListener = onInputValueChangedListener,
                        onInputValidationListener = onInputValidationListener,
                        onDateTimeSelectedListener = onDateTimeSelectedListener,
                        rowId = row.id,
                        screen = screen
                    )
                }

                else -> {
                    // Unsupported child type in FlowLayout.
                    "Unsupported FlowLayout item type: ${view::class.java.simpleName}"
                }
            }
        }
    }
}
