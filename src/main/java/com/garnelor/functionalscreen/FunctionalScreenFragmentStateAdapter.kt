/*
 * Base ViewPager2 adapter whose pages come from a list of fragments that subclasses fill through
 * addFragment. Each fragment's hash code serves as its stable item id. The matching pageIds list
 * lets containsItem tell ViewPager2 which saved pages still exist. Position-based calls forward
 * parameter updates, actions and events to the fragment at that index and do nothing when the
 * position is out of range.
 */
package com.garnelor.functionalscreen

import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.Event

import java.util.HashMap

/**
 * Adapter pour les fragments des onglets
 */
abstract class FunctionalScreenFragmentStateAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
    protected val TAG = this::class.java.simpleName
    @JvmField protected val fragments = mutableListOf<FunctionalScreenFragment>()
    protected val pageIds = mutableListOf<Long>()

    init {
        fragments.clear()
        pageIds.clear()
    }

    fun getFragments(): List<FunctionalScreenFragment> = fragments

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    /**
     * The item id and the pageIds entry use the same hashCode, so getItemId and containsItem agree
     * for every added fragment.
     */
    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = itemId in pageIds

    /**
     * Positions at or past the list size are ignored; for example, with 3 fragments, position 3
     * does nothing.
     */
    fun updateFragmentParams(position: Int, params: HashMap<String, Any>?) {
        if (fragments.size > position) {
            fragments[position].updateParams(params)
        }
    }

    fun dispatchTabAction(position: Int, fieldId: String, action: Action) {
        if (fragments.size > position) {
            fragments[position].triggerAction(action, fieldId)
        } else {
            Log.e(TAG, "tabActionTriggered - position: $position exceeds fragments size: ${fragments.size}")
        }
    }

    /**
     * Forwards the event's action the same way dispatchTabAction does, but an out-of-range
     * position is ignored without logging.
     */
    fun dispatchTabEvent(position: Int, fieldId: String, event: Event) {
        if (fragments.size > position) {
            fragments[position].triggerAction(event.action, fieldId)
        }
    }

    protected fun addFragment(fragment: FunctionalScreenFragment) {
        fragments.add(fragment)
        pageIds.add(fragment.hashCode().toLong())
    }
}
