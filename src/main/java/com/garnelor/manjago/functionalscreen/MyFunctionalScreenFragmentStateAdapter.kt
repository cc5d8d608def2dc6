/*
 * Builds one tab-child fragment for each TabField of a tabbed functional screen, and all of them
 * share the adapter's sduName and botId. During construction each tab's loading screen and loading
 * action bar, when present, are stored in SDUHelper under the tab's screen before its fragment is
 * added. replaceTabFields later swaps the whole tab set and tells the pager to redraw.
 */
package com.garnelor.manjago.functionalscreen

import androidx.appcompat.app.AppCompatActivity
import com.garnelor.functionalscreen.FunctionalScreenFragment
import com.garnelor.functionalscreen.FunctionalScreenFragmentStateAdapter
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.model.TabField

class MyFunctionalScreenFragmentStateAdapter(
    activity: AppCompatActivity,
    tabFields: List<TabField>,
    val sduName: String,
    val botId: String
) : FunctionalScreenFragmentStateAdapter(
    activity = activity
) {
    init {
        // Tabs are added in list order, so page i shows tabFields[i]. An empty list leaves the
        // adapter with no fragments.
        tabFields.forEach {
            val screenParams = it.screenParams
            // Register the tab's loading placeholders before its fragment is created
            if (screenParams.loadingScreen != null) {
                SDUHelper.setScreenParamsLoadingScreen(
                    screen = screenParams.screen,
                    loadingScreen = screenParams.loadingScreen!!
                )
            }
            if (screenParams.loadingScreenActionBar != null) {
                SDUHelper.setScreenParamsLoadingScreenActionBar(
                    screen = screenParams.screen,
                    actionBar = screenParams.loadingScreenActionBar!!
                )
            }
            addFragment(
                MyFunctionalScreenFragment.createInstance(
                    sduName = this.sduName,
                    botId = this.botId,
                    screen = screenParams.screen,
                    appName = screenParams.appName,
                    pageSize = screenParams.pageSize,
                    pageNum = screenParams.pageNum,
                    customParams = HashMap<String, Any?>(screenParams.params ?: emptyMap()),
                    fragmentType = FunctionalScreenFragment.FragmentType.TAB_CHILD_FRAGMENT.value
                )
            )
        }
    }

    /**
     * Unlike construction, this path stores no loading screens or action bars for the new tabs.
     */
    fun replaceTabFields(newTabFields: List<TabField>) {
        // Both fragments and pageIds are cleared so that the two lists are rebuilt together from
        // the new tabs.
        this.fragments.clear()
        this.pageIds.clear()
        newTabFields.forEach {
            val screenParams = it.screenParams
            addFragment(
                MyFunctionalScreenFragment.createInstance(
                    sduName = this.sduName,
                    botId = this.botId,
                    screen = screenParams.screen,
                    appName = screenParams.appName,
                    pageSize = screenParams.pageSize,
                    pageNum = screenParams.pageNum,
                    customParams = HashMap<String, Any?>(screenParams.params ?: emptyMap()),
                    fragmentType = FunctionalScreenFragment.FragmentType.TAB_CHILD_FRAGMENT.value
                )
            )
        }
        // Tells the attached pager that the whole page set changed, so it rebuilds its pages from
        // the new fragment list.
        this.notifyDataSetChanged()
    }
}
