/*
 * Supplies the fragments for a ViewPager2 of shortcut tabs, one page for each ShortcutTab entry.
 */
package com.garnelor.manjago.messaging.livefeed.ui.shortcut

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int {
        return ShortcutTab.values().size
    }

    /**
     * Position 0 is the favourites page. Every other position creates a recents page.
     */
    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            FavouritesFragment()
        } else {
            RecentsFragment()
        }
    }

}
