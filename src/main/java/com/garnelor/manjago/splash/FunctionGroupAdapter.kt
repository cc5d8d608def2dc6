/*
 * Lists the super-app function groups a new user picks from, one row with the group's name each,
 * in the order the server gives; tapping a row hands that group to the Listener.
 */
package com.garnelor.manjago.splash

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.livefeed.model.response.FunctionGroup

class FunctionGroupAdapter(private val listener: Listener) :
    ListAdapter<FunctionGroup, FunctionGroupAdapter.ViewHolder>(DIFF) {

    interface Listener {
        fun onFunctionGroupClick(functionGroup: FunctionGroup)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView? = view.findViewById(R.id.textViewFunctionGroupName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_function_group, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val group = getItem(position)
        holder.name?.text = group.name
        holder.itemView.setOnClickListener { listener.onFunctionGroupClick(group) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<FunctionGroup>() {
            override fun areItemsTheSame(oldItem: FunctionGroup, newItem: FunctionGroup) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: FunctionGroup, newItem: FunctionGroup) = oldItem == newItem
        }
    }
}
