/*
 * Holds a caption row's views for a recycler list, looking up the title text once when the holder
 * is built.
 */
package com.garnelor.manjago.preference.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnelor.manjago.R

class PreferenceCaptionView(itemView: View): RecyclerView.ViewHolder(itemView)
{
    val view: View = itemView
    var txtTitle: TextView = itemView.findViewById(R.id.preferenceCaption)
}
