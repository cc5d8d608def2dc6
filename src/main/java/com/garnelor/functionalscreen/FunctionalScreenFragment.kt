/*
 * Base of the fragment that shows one server-driven screen. It keeps the screen it was created
 * for (its "screen" argument) and the kind of fragment it is (a plain screen, a tab bar, or a tab's
 * page), which the library's views read to key their per-screen state such as the label timers.
 */
package com.garnelor.functionalscreen

import com.garnelor.functionalscreen.base.BaseFragment

abstract class FunctionalScreenFragment : BaseFragment() {

    /** The screen this fragment loads, from its "screen" argument; empty before it is attached. */
    open val screenName: String
        get() = arguments?.getString(ARG_SCREEN) ?: ""

    /** NORMAL_FRAGMENT unless the "fragmentType" argument says otherwise. */
    open val fragmentType: FragmentType
        get() = FragmentType.fromValue(arguments?.getInt(ARG_FRAGMENT_TYPE, FragmentType.NORMAL_FRAGMENT.value))

    override fun getScreenTitle(): String? = screenName

    enum class FragmentType(val value: Int) {
        NORMAL_FRAGMENT(0),
        TAB_FRAGMENT(1),
        TAB_CHILD_FRAGMENT(2);

        companion object {
            fun fromValue(value: Int?): FragmentType = entries.firstOrNull { it.value == value } ?: NORMAL_FRAGMENT
        }
    }

    companion object {
        const val ARG_SCREEN = "screen"
        const val ARG_FRAGMENT_TYPE = "fragmentType"
    }
}
