/*
 * Lists deeplink preferences in a RecyclerView with three row kinds: a caption row for
 * descriptions, a section header for bot names and a clickable row for each preference. Lists
 * given to submitList are compared by an AsyncListDiffer. Every lookup by position reads the
 * differ's current list, so binding, view types and clicks all see the same data. A tap on a
 * preference row sends its name and deeplink URL to the optional Listener.
 */
package com.garnelor.manjago.preference

import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.preference.model.response.DeeplinkBotPreferenceViewModel
import com.garnelor.manjago.preference.view.PreferenceCaptionView
import com.garnelor.manjago.preference.view.PreferenceItemView
import com.garnelor.manjago.preference.view.PreferenceSectionView

class PreferenceDeeplinkAdapter(private val listener: Listener? = null): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows are matched across lists by order alone, so two rows with the same order value count as
     * the same row. Content equality also compares desc and botName, so a change to only those
     * fields rebinds the row.
     */
    private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DeeplinkBotPreferenceViewModel>() {
        override fun areItemsTheSame(
            oldItem: DeeplinkBotPreferenceViewModel,
            newItem: DeeplinkBotPreferenceViewModel
        ) = oldItem.order == newItem.order

        override fun areContentsTheSame(
            oldItem: DeeplinkBotPreferenceViewModel,
            newItem: DeeplinkBotPreferenceViewModel
        ) = oldItem.type == newItem.type &&
                oldItem.botId == newItem.botId &&
                oldItem.name == newItem.name &&
                oldItem.deeplinkURL == newItem.deeplinkURL &&
                oldItem.desc == newItem.desc &&
                oldItem.botName == newItem.botName
    }

    /**
     * Works out the differences off the main thread, then applies the resulting inserts, removals,
     * moves and changes to this adapter.
     */
    private val differ =  AsyncListDiffer(
        this, DIFF_CALLBACK)

    interface Listener {
        fun onDeeplinkSelected(name: String, url: String)
    }

    companion object {
        private const val TYPE_DESC = 0
        private const val TYPE_BOT_NAME = 1
        private const val TYPE_PREFERENCE_NAME = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_DESC -> {
                PreferenceCaptionView(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_preference_caption_template,
                            parent,
                            false))
            }
            TYPE_BOT_NAME -> {
                PreferenceSectionView(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_preference_section_template,
                            parent,
                            false))
            }
            else -> {
                val viewHolder = PreferenceItemView(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_preference_setting_template,
                            parent,
                            false))
                // Set once when the holder is created. The row is found at tap time from
                // bindingAdapterPosition, so a row moved by a later diff still reports its own
                // name and URL.
                viewHolder.view.setOnClickListener {
                    val position = viewHolder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        listener?.onDeeplinkSelected(differ.currentList[position].name,differ.currentList[position].deeplinkURL)
                    }
                }
                viewHolder
            }
        }
    }

    /**
     * Any type other than DESC or BOT_NAME becomes a clickable preference row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (differ.currentList[position].type == DeeplinkBotPreferenceViewModel.PreferenceViewModelType.DESC) {
            TYPE_DESC
        } else if (differ.currentList[position].type == DeeplinkBotPreferenceViewModel.PreferenceViewModelType.BOT_NAME){
            TYPE_BOT_NAME
        } else {
            TYPE_PREFERENCE_NAME
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * AsyncListDiffer ignores a list that is the same instance as its current one, so changes must
     * arrive as a new list. currentList changes only after the comparison finishes.
     */
    fun submitList(list: List<DeeplinkBotPreferenceViewModel>){
        differ.submitList(list)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PreferenceCaptionView) {
            // Both visibility and text are set in each branch because holders are recycled and may
            // still show an earlier row's state.
            if (differ.currentList[position].desc.isNotEmpty()) {
                holder.txtTitle.visibility = VISIBLE
                holder.txtTitle.text = differ.currentList[position].desc
            } else {
                holder.txtTitle.visibility = GONE
                holder.txtTitle.text = ""
            }
        } else if (holder is PreferenceSectionView) {
            updateSectionVisibility(position, holder)
            holder.txtTitle.text = differ.currentList[position].botName
        } else if(holder is PreferenceItemView) {
            holder.txtTitle.text = differ.currentList[position].name
            // Only the last row of the whole list swaps the indicator for the shadow; in a 5-row
            // list, only position 4 does.
            if(position == differ.currentList.size - 1) {
                holder.indicatorView.visibility = GONE
                holder.shadowView.visibility = VISIBLE
            } else {
                holder.indicatorView.visibility = VISIBLE
                holder.shadowView.visibility = GONE
            }
        }
    }

    private fun updateSectionVisibility(position: Int, holder: PreferenceSectionView) {
        // Position 1 is the only position that hides the container, for example a header right
        // after a caption at position 0; a header anywhere else shows it.
        if(position != 1) {
            holder.preferenceSection_constraint_height.visibility = VISIBLE
        }else{
            holder.preferenceSection_constraint_height.visibility = GONE
        }
    }

}
