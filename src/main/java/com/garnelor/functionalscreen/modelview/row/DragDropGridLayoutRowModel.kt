/*
 * Draws a row as an Epoxy model: bind clears the row container, draws the row's own fields, then
 * adds a drag-and-drop grid built from row.items with row.columns columns. MyAdapter draws each
 * grid cell by rendering one BaseView into a vertical LinearLayout. Reordering goes through an
 * ItemTouchHelper whose callback passes positions to MyAdapter.onItemMove. That method swaps the
 * two items, notifies the RecyclerView and reports the move to OnItemMovedListener with the row id
 * and the row's order-change events. setupGrid reports the starting id order first, and builds the
 * touch helper only once the adapter exists, then gives it back to the adapter.
 */
package com.garnelor.functionalscreen.modelview.row

import android.annotation.SuppressLint
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView
import com.garnelor.functionalscreen.Constants
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.collapseGroupHeight
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.DragDropGridLayoutRow
import com.garnelor.functionalscreen.model.OnGridItemOrderChangedEvent
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.setupInputLayout
import java.util.Collections

@EpoxyModelClass
abstract class DragDropGridLayoutRowModel :
    BaseRowModel<DragDropGridLayoutRowModel.RowHolder>() {

    /**
     * Row data; its id, items, columns, backgroundColor, events, drag flag and visibility drive
     * everything bind draws.
     */
    @EpoxyAttribute
    lateinit var row: DragDropGridLayoutRow

    /**
     * DoNotHash keeps this listener out of the model's equals and hashCode, so a new listener
     * instance alone does not make Epoxy see a changed model.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: View.OnTouchListener? = null

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    /**
     * Gets setInitialOrders once each time the grid is set up, and onItemMoved once for every
     * accepted swap.
     */
    @EpoxyAttribute
    lateinit var onItemMovedListener: OnItemMovedListener

    inner class RowHolder : KotlinHolder() {
        val row: ViewGroup by bindView(R.id.row)
    }

    interface OnItemMovedListener {
        fun onItemMoved(rowId: String, fromPosition: Int, toPosition: Int, events : List<OnGridItemOrderChangedEvent>?)
        fun setInitialOrders(rowId: String, orderIds: List<String>)
    }

    /**
     * Keeps rowId and the filtered order-change events, so every move can be reported without
     * going back to the model.
     */
    class MyAdapter(
        dataSet: List<BaseView> = emptyList(),
        private val onClickListener: OnClickListener,
        private val onItemMovedListener: OnItemMovedListener,
        private val parentBackgroundColor: String?,
        private val rowId: String,
        private val gridItemOrderChangedEvents: List<OnGridItemOrderChangedEvent>?
    ) : DragDropSwipeAdapter<BaseView, MyAdapter.ViewHolder>(dataSet) {

        /**
         * Stays null until setItemTouchHelper runs; each ViewHolder copies the value it sees at
         * construction, and on a null copy the long press in onTouch starts nothing.
         */
        private var itemTouchHelper: ItemTouchHelper? = null
        private val mTag = "MyAdapter"

        class ViewHolder(
            itemView: View,
            val itemTouchHelper: ItemTouchHelper?
        ) : DragDropSwipeAdapter.ViewHolder(itemView) {

            /**
             * Holds the cell's rendered content and also serves as the drag handle returned by
             * getViewToTouchToDragItem.
             */
            val llParent: LinearLayout = itemView.findViewById(R.id.ll_drag_drop_grid_layout)

            private val gestureDetector = GestureDetector(itemView.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean = true

                override fun onLongPress(e: MotionEvent) {
                    itemTouchHelper?.startDrag(this@ViewHolder)
                }
            })

            // Starts a drag of this item on long press; the touch event is not consumed
            @SuppressLint("ClickableViewAccessibility")
            private fun onTouch(
                layout: LinearLayout,
                holder: ViewHolder,
                view: View,
                event: MotionEvent
            ): Boolean {
                gestureDetector.onTouchEvent(event)

                // Returning false does not consume the event, so the view's own touch handling
                // still runs after the gesture detector.
                return false
            }

            @SuppressLint("ClickableViewAccessibility")
            fun bind(
                llParent: LinearLayout,
                item: BaseView,
                onClickListener: OnClickListener,
                parentBackgroundColor: String?
            ) {
                // A recycled holder still holds the previous item's views, so without this clear
                // the cells would pile up content.
                llParent.removeAllViews()
                // Renders exactly one item, laid out vertically, on the row's background color.
                llParent.setupInputLayout(
                    listOf(item),
                    "VERTICAL",
                    parentBackgroundColor,
                    Constants.defaultViewProperties,
                    onClickListener = onClickListener
                )

                val holder = this

                llParent.setOnTouchListener { view, event ->
                    onTouch(llParent, holder, view, event)
                }
            }
        }

        /**
         * These three overrides only log; the drag, drop and swipe decisions stay the library
         * defaults.
         */
        override fun canBeDragged(item: BaseView, viewHolder: ViewHolder, position: Int): Boolean {
            Log.d(mTag, "canBeDragged: $item")
            return super.canBeDragged(item, viewHolder, position)
        }

        override fun canBeDroppedOver(item: BaseView, viewHolder: ViewHolder, position: Int): Boolean {
            Log.d(mTag, "canBeDroppedOver: $item")
            return super.canBeDroppedOver(item, viewHolder, position)
        }

        override fun canBeSwiped(item: BaseView, viewHolder: ViewHolder, position: Int): Boolean {
            Log.d(mTag, "canBeSwiped: $item")
            return super.canBeSwiped(item, viewHolder, position)
        }

        override fun getViewHolder(itemView: View): ViewHolder {
            return ViewHolder(itemView, itemTouchHelper)
        }

        /**
         * The whole cell is the touch target for dragging, not a separate handle.
         */
        override fun getViewToTouchToDragItem(
            item: BaseView,
            viewHolder: ViewHolder,
            position: Int
        ): View = viewHolder.llParent

        override fun onBindViewHolder(item: BaseView, viewHolder: ViewHolder, position: Int) {
            viewHolder.bind(viewHolder.llParent, item, onClickListener, parentBackgroundColor)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_drag_drop_grid_layout, parent, false)
            return ViewHolder(view, itemTouchHelper)
        }

        /**
         * Both positions must lie within dataSet. For example, with 4 items a move from 1 to 3 is
         * accepted, while -1 (RecyclerView's NO_POSITION) is logged and changes nothing.
         */
        fun onItemMove(fromPosition: Int, toPosition: Int) {
            if (fromPosition >= 0 && fromPosition < dataSet.size && toPosition >= 0 && toPosition < dataSet.size) {
                Log.d(mTag, "onItemMove: fromPosition: $fromPosition, toPosition: $toPosition")
                // This is a swap, not a shift: for [A,B,C,D], moving 0 to 2 gives [C,B,A,D].
                Collections.swap(dataSet, fromPosition, toPosition)
                notifyItemMoved(fromPosition, toPosition)
                if (Math.abs(fromPosition - toPosition) > 1) {
                    val displaced = if (fromPosition < toPosition) toPosition - 1 else toPosition + 1
                    notifyItemMoved(displaced, fromPosition)
                }
                // The listener gets the same position pair, plus the row id and the event list,
                // which is null when the row has no events.
                onItemMovedListener.onItemMoved(rowId, fromPosition, toPosition, gridItemOrderChangedEvents)
            } else {
                Log.e(mTag, "onItemMove: Invalid positions: fromPosition: $fromPosition, toPosition: $toPosition, dataSet: ${dataSet.size}")
            }
        }

        fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper) {
            this.itemTouchHelper = itemTouchHelper
        }
    }

    class DragDropGridItemTouchHelperCallback(
        private val adapter: MyAdapter
    ) : ItemTouchHelper.Callback() {

        /**
         * ItemTouchHelper starts a drag by itself on long press of any cell, separately from the
         * gesture detector in ViewHolder.onTouch.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Dragging is allowed in all four directions; the swipe flags are 0.
            return makeMovementFlags(
                ItemTouchHelper.UP or
                        ItemTouchHelper.DOWN or
                        ItemTouchHelper.LEFT or
                        ItemTouchHelper.RIGHT, 0
            )
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.absoluteAdapterPosition
            val toPosition = target.absoluteAdapterPosition
            adapter.onItemMove(fromPosition, toPosition)
            // Returns true even when onItemMove rejected the positions and left the data
            // unchanged.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // No swipe directions are enabled in getMovementFlags
        }

    }

    private fun setupGrid(
        view: DragDropSwipeRecyclerView,
        row: DragDropGridLayoutRow
    ) {
        val adapter = MyAdapter(
            dataSet = row.items,
            onClickListener = onClickListener,
            onItemMovedListener = onItemMovedListener,
            rowId = row.id,
            parentBackgroundColor = row.backgroundColor,
            gridItemOrderChangedEvents = row.events?.filterIsInstance<OnGridItemOrderChangedEvent>()
        )

        // GridLayoutManager throws IllegalArgumentException when the span count is below 1, so
        // row.columns must be at least 1.
        val gridLayoutManager = GridLayoutManager(view.context, row.columns)
        view.setLayoutManager(gridLayoutManager)
        view.setAdapter(adapter)
        view.orientation = DragDropSwipeRecyclerView.ListOrientation.GRID_LIST_WITH_VERTICAL_SWIPING
        // With the divider and the library's swipe, scroll and drag listeners cleared, moves reach
        // OnItemMovedListener only through the ItemTouchHelper callback below.
        view.dividerDrawableId = null
        view.swipeListener = null
        view.scrollListener = null
        view.dragListener = null

        // Reports the order before any move, for example items with ids a, b, c give [a, b, c], so
        // later onItemMoved calls have a starting point.
        onItemMovedListener.setInitialOrders(row.id, row.items.map { it.id })

        val robustItemTouchHelperCallback = DragDropGridItemTouchHelperCallback(adapter)
        val itemTouchHelper = ItemTouchHelper(robustItemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(view)

        // The callback needs the adapter first, so the adapter can only get the helper afterwards;
        // holders created after this point carry it.
        adapter.setItemTouchHelper(itemTouchHelper)
    }

    override fun bind(holder: RowHolder) {
        super.bind(holder)
        // Clears the reused container so that fields and a grid from an earlier bind are not shown
        // twice.
        holder.row.removeAllViews()

        holder.row.applyViewProperties(
            row,
            onClickListener = onClickListener,
            defaultProperties = Constants.defaultViewProperties,
            null
        )

        // A new grid view is made on every bind; it takes the full width and wraps its height to
        // the grid's content.
        val recyclerView = DragDropSwipeRecyclerView(holder.row.context)
        recyclerView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        holder.row.addView(recyclerView)

        // Attaches the row-level drag listener, passing the row's drag flag with it.
        applyDragTouchListener(holder.row, 
            onDragHandleTouchListener,
            row.drag
        )

        setupGrid(recyclerView, row)

        val visibility = row.visibility
        // Applied last, after all content is added, and driven by row.visibility.
        holder.row.collapseGroupHeight(visibility)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.functional_screen_row_dragdrop_grid_layout
    }

    override fun hasContent(): Boolean {
        // The model reports content only when the row's drag flag is set.
        return row.drag
    }

    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        // Resets the container and drops any touch listener on it, so a reused holder carries
        // nothing from this row.
        holder.row.resetView()
        holder.row.setOnTouchListener(null)
    }

    /**
     * The second label is the row's id.
     */
    override fun getLabel(): String = row.id
}
