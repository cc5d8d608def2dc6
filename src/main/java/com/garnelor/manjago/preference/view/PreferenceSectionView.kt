/*
 * Holds a section header row's views for a recycler list: the title text and a height view, both
 * looked up once when the holder is built.
 */
package com.garnelor.manjago.preference.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnelor.manjago.R

class PreferenceSectionView(itemView: View): RecyclerView.ViewHolder(itemView)
{
    val view: View = itemView
    var txtTitle: TextView = itemView.findViewById(R.id.preferenceSection)
    var preferenceSection_constraint_height: View = itemView.findViewById(R.id.preferenceSection_constraint_height)
}
