/*
 * Displays a flat list of preference view models in a RecyclerView as three row kinds: captions,
 * uppercase section headers and clickable setting rows. getItemViewType maps each model's runtime
 * class to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * casts the model at the same position back to its class. The types stored in the list must
 * therefore agree with those three row kinds. updateList diffs the current list against a new one
 * and dispatches the changes, and taps on setting rows go out by adapter position through the
 * Listener given to setListener.
 */
package com.garnelor.manjago.preference

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.preference.view.PreferenceCaptionView
import com.garnelor.manjago.preference.view.PreferenceItemView
import com.garnelor.manjago.preference.view.PreferenceSectionView
import com.garnelor.manjago.preference.viewmodel.PreferenceCaptionViewModel
import com.garnelor.manjago.preference.viewmodel.PreferenceItemViewModel
import com.garnelor.manjago.preference.viewmodel.PreferenceSectionViewModel
import com.garnelor.manjago.preference.viewmodel.PreferenceSettingViewModel

class PreferenceListAdapter(list: List<PreferenceItemViewModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced wholesale by updateList; assigning it directly sends no change notifications, so
     * the RecyclerView is not told of the new contents.
     */
    var list = list
    companion object {
        private const val TYPE_CAPTION = 0
        private const val TYPE_SECTION = 1
        private const val TYPE_ITEM = 2
    }

    private var listener: Listener? = null

    /**
     * Any model that is neither a caption nor a section falls to TYPE_ITEM, and onBindViewHolder
     * then casts it to PreferenceSettingViewModel, so every other entry must be of that class.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position]) {
            is PreferenceCaptionViewModel -> TYPE_CAPTION
            is PreferenceSectionViewModel -> TYPE_SECTION
            else -> TYPE_ITEM
        }
    }

    fun setListener(l: Listener) {
        listener = l
    }

    override fun getItemCount(): Int {
        return this.list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CAPTION -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_preference_caption_template,
                        parent,
                        false)
                PreferenceCaptionView(view)
            }
            TYPE_SECTION -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_preference_section_template,
                        parent,
                        false)
                PreferenceSectionView(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_preference_setting_template,
                        parent,
                        false)

                val holder = PreferenceItemView(view)

                // The click listener is attached once per holder at creation and reads the
                // listener field only when clicked. A Listener set later still receives taps, and
                // taps before any setListener call are dropped. bindingAdapterPosition is
                // RecyclerView.NO_POSITION if the holder is no longer bound.
                holder.view.setOnClickListener {
                    listener?.onItemClicked(holder.bindingAdapterPosition)
                }

                holder
            }
        }
    }

    fun updateList(newList: List<PreferenceItemViewModel>) {
        // DiffUtil.calculateDiff compares old and new items through PreferenceListDiffCallback and
        // turns the differences into insert, remove, move and change notifications.
        val diffCallback = PreferenceListDiffCallback(oldList = this.list, newList = newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        this.list = newList
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PreferenceCaptionView -> {
                val captionViewModel = list[position] as PreferenceCaptionViewModel
                val title = captionViewModel.preferencesName
                // Both branches set visibility and text, so a recycled holder never shows a
                // previous caption; an empty name collapses the title view entirely.
                if (title.isNotEmpty()) {
                    holder.txtTitle.visibility = View.VISIBLE
                    holder.txtTitle.text = title
                } else {
                    holder.txtTitle.visibility = View.GONE
                    holder.txtTitle.text = ""
                }
            }
            is PreferenceSectionView -> {
                val sectionViewModel = list[position] as PreferenceSectionViewModel
                val title = sectionViewModel.preferencesName
                setSectionVisibility(position, holder)
                holder.txtTitle.text = title.uppercase()
            }
            is PreferenceItemView -> {
                val itemViewModel = list[position] as PreferenceSettingViewModel
                val title = itemViewModel.settingName
                val categoryType = itemViewModel.categoryType
                val isLastItem = itemViewModel.isLastItem
                holder.txtTitle.text = title
                // The last item of a group hides its indicator and shows the shadow instead. Both
                // views are set in each branch because holders are reused across positions.
                if (isLastItem) {
                    holder.indicatorView.visibility = View.GONE
                    holder.shadowView.visibility = View.VISIBLE
                } else {
                    holder.indicatorView.visibility = View.VISIBLE
                    holder.shadowView.visibility = View.GONE
                }
            }
        }

    }

    // The section at position 1 hides its spacer view; all others show it
    private fun setSectionVisibility(position: Int, holder: PreferenceSectionView) {
        if (position == 1) {
            holder.preferenceSection_constraint_height.visibility = View.GONE
        } else {
            holder.preferenceSection_constraint_height.visibility = View.VISIBLE
        }
    }

    interface Listener {
        fun onItemClicked(position: Int)
    }
}
