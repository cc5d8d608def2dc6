/*
 * Holds a preference item row's views for a recycler list: the title text plus indicator and
 * shadow views, each looked up once when the holder is built.
 */
package com.garnelor.manjago.preference.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnelor.manjago.R

class PreferenceItemView(itemView: View): RecyclerView.ViewHolder(itemView)
{
    val view: View = itemView
    var txtTitle: TextView = itemView.findViewById(R.id.preferenceItem)
    var indicatorView: View = itemView.findViewById(R.id.indicatorView)
    var shadowView: View = itemView.findViewById(R.id.shadowView)
}
