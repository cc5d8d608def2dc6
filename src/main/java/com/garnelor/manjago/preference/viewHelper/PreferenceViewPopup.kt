/*
 * Builds and shows a popup menu anchored to an image button, through one shared instance. Each
 * item's type picks the menu resource to inflate, and its listener is set on the menu; home and
 * work edits share one resource.
 */
package com.garnelor.manjago.preference.viewHelper

import android.app.Activity
import android.widget.ImageButton

import androidx.appcompat.widget.PopupMenu

import com.garnelor.manjago.R

class PreferenceViewPopup(private var activity: Activity)
{
    // Defining the Singleton
    companion object Shared
    {
        // Volatile, so an instance written under the lock is seen by other threads' unlocked first
        // check.
        @Volatile
        private var preferenceViewPopup: PreferenceViewPopup? = null

        // Returns the shared instance, creating it on first use
        fun getInstance(activity: Activity): PreferenceViewPopup
        {
            // Checks again inside the lock so racing callers create only one instance. Later calls
            // get the first instance, set to their own activity.
            return (preferenceViewPopup ?: synchronized(this){
                preferenceViewPopup ?: PreferenceViewPopup(activity)
                    .also { preferenceViewPopup = it }
            }).also { it.activity = activity }
        }
    }

    fun showMenu(imgButton: ImageButton, vararg popMenuItems: PreferencePopMenuItem)
    {
        val menu = PopupMenu(activity, imgButton)
        // All items inflate into the same menu, and each listener replaces the one before, so the
        // last item's listener gets every click.
        popMenuItems.forEach {
            when (it.popMenuType)
            {
                PreferencePopMenuType.EditHome ->
                {
                    menu.inflate(R.menu.edit_address)
                    menu.setOnMenuItemClickListener(it.clickListener)
                }
                PreferencePopMenuType.EditWork ->
                {
                    menu.inflate(R.menu.edit_address)
                    menu.setOnMenuItemClickListener(it.clickListener)
                }
                PreferencePopMenuType.SavePlace ->
                {
                    menu.inflate(R.menu.place_list_menu)
                    menu.setOnMenuItemClickListener(it.clickListener)
                }
                PreferencePopMenuType.RemovePlace ->
                {
                    menu.inflate(R.menu.place_list_remove_destination)
                    menu.setOnMenuItemClickListener(it.clickListener)
                }
            }
        }
        menu.show()
    }
}
