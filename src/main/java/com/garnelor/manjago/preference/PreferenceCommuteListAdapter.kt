/*
 * Shows commute presets in a RecyclerView, one row per PreferenceCommuteViewModel. Each row gets a
 * title built from its days and times, plus the names and descriptions of its start and end
 * places. Rows are bound by position from items, which updateItems replaces after sending a
 * DiffUtil result. A tap on a row goes to the optional Listener with the row's current adapter
 * position.
 */
package com.garnelor.manjago.preference

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.preference.viewmodel.PreferenceCommuteViewModel

class PreferenceCommuteListAdapter(var items: List<PreferenceCommuteViewModel>, val context: Context) : RecyclerView.Adapter<PreferenceCommuteListAdapter.ViewHolder>() {
    private var listener: Listener? = null
    /**
     * Day labels are read at dayOfWeek - 1, so day values run from 1 (Mon) to 7 (Sun) and any
     * other value throws while a row is bound. The spellings must match the strings in formatDays.
     */
    private val week = arrayOf("Mon", "Tue", "Wed", "Thur", "Fri", "Sat", "Sun")

    interface Listener {
        fun onItemClick(position: Int)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val textViewTitle: TextView? = view.findViewById(R.id.textViewTitle)
        val txtFromPlace: TextView? = view.findViewById(R.id.txtFromPlace)
        val txtDescFromPlace: TextView? = view.findViewById(R.id.txtDescFromPlace)
        val txtToPlace: TextView? = view.findViewById(R.id.txtToPlace)
        val txtDescToPlace: TextView? = view.findViewById(R.id.txtDescToPlace)
    }

    /**
     * Only the two exact joined strings are replaced. A subset, another order or a repeated day
     * falls through unchanged: [1,2,3,4,5] becomes Weekdays, but [2,1,3,4,5] keeps its list.
     */
    private fun formatDays(days: String): String {
        return when (days) {
            "Mon, Tue, Wed, Thur, Fri, Sat, Sun" -> {
                "Alldays"
            }
            "Mon, Tue, Wed, Thur, Fri" -> {
                "Weekdays"
            }
            else -> {
                days
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var dayOfWeeksText = ""
        var count = 0

        // Joins the day labels in stored order with ", " after every label but the last, so [6, 7]
        // becomes "Sat, Sun"; an empty list leaves the text empty.
        items[position].dayOfWeeks.forEach {
            dayOfWeeksText += week[it - 1]
            val last = items[position].dayOfWeeks.size - 1
            if (count == null || count != last) {
                dayOfWeeksText += ", "
            }
            count += 1
        }

        holder.textViewTitle?.text = "${formatDays(dayOfWeeksText)} - ${context.getString(R.string.fragment_commute_list_arrive)} ${items[position].fromTime} , ${context.getString(R.string.fragment_commute_list_leave)} ${items[position].toTime}"
        holder.txtFromPlace?.text = items[position].fromPlace?.name
        holder.txtDescFromPlace?.text = items[position].fromPlace?.desc
        holder.txtToPlace?.text = items[position].toPlace?.name
        holder.txtDescToPlace?.text = items[position].toPlace?.desc

    }


    /**
     * Reads the position when the tap happens, not when the row was bound, so a row shifted by a
     * later diff reports where it is now.
     */
    private fun onItemClicked(viewHolder: ViewHolder,view: View) {
        if (viewHolder.bindingAdapterPosition != RecyclerView.NO_POSITION) listener?.onItemClick(viewHolder.bindingAdapterPosition)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_commute_item, parent, false)
        val viewHolder = ViewHolder(view)
        viewHolder.view.setOnClickListener {
            onItemClicked(viewHolder,it)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateItems(updatedItems: List<PreferenceCommuteViewModel>) {
        val diffCallback = PreferenceCommuteDiffCallback(updatedItems, items)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        // Stores a copy, so later changes to the caller's list do not change what the adapter
        // binds.
        this.items = ArrayList(updatedItems)
    }

}
