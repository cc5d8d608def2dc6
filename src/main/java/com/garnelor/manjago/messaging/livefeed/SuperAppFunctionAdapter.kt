/*
 * The live feed's grid of super-app functions: one tile a function with its icon and name, which
 * opens the function's deeplink; placeholder tiles (no deeplink) hold the grid's shape while the
 * functions load. Edit mode is the grid's first use (the presenter's function tooltip flag): the
 * first tap on a tile ends it, through the listener's loadFunctions, and opens the tile as any tap.
 */
package com.garnelor.manjago.messaging.livefeed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.livefeed.viewmodel.ViewModelFunction

class SuperAppFunctionAdapter(
    private val listener: Listener,
    private var items: List<ViewModelFunction>,
    private var editMode: Boolean
) : RecyclerView.Adapter<SuperAppFunctionAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivSuperAppFunctionIcon)
        val name: TextView = view.findViewById(R.id.tvSuperAppFunctionName)
    }

    fun updateItems(items: List<ViewModelFunction>, editMode: Boolean) {
        this.items = items
        this.editMode = editMode
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_super_app_function, parent, false)
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.description ?: ""
        when {
            item.imageDrawableResId != null -> holder.icon.setImageResource(item.imageDrawableResId)
            !item.imageUrl.isNullOrEmpty() -> Glide.with(holder.icon).load(item.imageUrl).into(holder.icon)
            else -> holder.icon.setImageDrawable(null)
        }
        val deepLink = item.deepLink
        holder.itemView.setOnClickListener(
            if (deepLink.isNullOrEmpty()) null else View.OnClickListener {
                if (editMode) {
                    editMode = false
                    listener.loadFunctions()
                }
                listener.onItemClicked(deepLink)
            }
        )
    }

    interface Listener {
        fun onItemClicked(deeplinkUrl: String)

        /** Ends the grid's first use (the function tooltip flag). */
        fun loadFunctions()
    }

    companion object {
        private const val PLACEHOLDER_COUNT = 4

        /** Blank tiles that keep the grid's shape until the functions are loaded. */
        fun placeholders(): List<ViewModelFunction> =
            (0 until PLACEHOLDER_COUNT).map { ViewModelFunction("placeholder$it", null, null, null) }
    }
}
