/*
 * Pairs a popup menu type with the click listener for it; the type picks the menu resource and the
 * listener handles the clicks.
 */
package com.garnelor.manjago.preference.viewHelper

import androidx.appcompat.widget.PopupMenu

/**
 * data structure
 * a popup menu type together with its click handler
 */
data class PreferencePopMenuItem(
    private val type: PreferencePopMenuType,
    private val handler: PopupMenu.OnMenuItemClickListener
)
{
    /**
     * Read-only views of the private constructor values.
     */
    val popMenuType: PreferencePopMenuType
        get() = type
    val clickListener: PopupMenu.OnMenuItemClickListener
        get() = handler
}
