/*
 * Hosts the preference screens in one activity, swapping category, article, route, place, topic
 * and commute fragments in a shared container and acting as listener for all of them. onCreate
 * reads the launch intent to pick the starting screen. onSaveInstanceState and
 * onRestoreInstanceState carry that screen type across re-creation, and onResume shows it through
 * showCurrentFragment. Fragment callbacks either move to another fragment, launch another activity
 * (place search, trip planning, transit stop, custom tab), or forward to the current fragment when
 * it implements a matching interface. Topic choices collect in a set that is returned as a
 * comma-joined string when the activity closes after being opened from chat.
 */
package com.garnelor.manjago.preference

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseActivity
import com.garnelor.manjago.base.BaseFragment
import com.garnelor.manjago.base.OnPreferenceDelete
import com.garnelor.manjago.base.OnSnackMenuShare
import com.garnelor.manjago.customtabsclient.CustomTabActivityHelper
import com.garnelor.manjago.customtabsclient.WebviewFallback
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.favourite.DeleteRouteConfirmationDialogFragment
import com.garnelor.manjago.placesearch.PlaceSearchActivity
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel
import com.garnelor.manjago.plantrip.PlanTripActivity
import com.garnelor.manjago.preference.model.PreferenceCategory
import com.garnelor.manjago.publictransport.PublicTransportActivity
import com.garnelor.manjago.utils.MiscUtils

class PreferenceActivity : BaseActivity(), PreferenceSnackMenuFragment.Listener, PreferenceListFragment.Listener,
    PreferenceArticleFragment.Listener, PreferenceRouteFragment.Listener,
    PreferencePlaceFragment.Listener, PreferenceTopicFragment.Listener,
    SetupCommuteFragment.Listener, PreferenceCommuteFragment.Listener,
    DeletePreferenceConfirmationDialogFragment.Listener {
    /**
     * Screen type that showCurrentFragment builds on each resume. It is set from the intent, from
     * restored state or by a category tap, and saved by its string tag. Null shows the category
     * list.
     */
    private var mCurrentFragmentType: PreferenceFragmentType? = null
    /**
     * Filled by onTopicSelectionChanged and kept across re-creation with the saved state. Because
     * this is a set, adding the same topic twice stores it once, and removing an absent topic does
     * nothing.
     */
    private val selectedTopics = HashSet<String>()
    /**
     * Looked up only in showCurrentFragment, so it stays null until the first onResume. Until
     * then, showMessage2 skips the snackbar.
     */
    private var mFragmentContainer: View? = null
    /**
     * Journey to set up, passed with the intent extra "arg_journey_id"
     */
    private var setupCommuteJurneyId: String? = null
    /**
     * True only when the launch intent's topic return type extra is 7. It makes onBackPressed hand
     * the selected topics back as a result.
     */
    private var isSelectTopicFromChat =  false



    /**
     * Pops back to the fragment if it is already in the back stack, otherwise shows it
     */
    private fun showFragment(fragment: BaseFragment) {
        val fm = supportFragmentManager
        // Fragments are tagged by class name, so the back stack is searched for any fragment of
        // the same class. When one is found, the instance passed in here is not used.
        val fragmentTag = fragment.javaClass.name
        if (fm.findFragmentByTag(fragmentTag) != null) {
            fm.popBackStack(fragmentTag, 0)
        } else {
            navigateToFragmentOptionalBackStack(fragment, false)
        }
    }

    /**
     * Example: the set {a, b} gives "a,b", in the set's iteration order rather than the order of
     * selection. An empty set gives an empty string.
     */
    private fun getSelectedTopicsString() : String {
        if (selectedTopics.isNotEmpty()) {
            return selectedTopics.joinToString(prefix = "", separator = ",", postfix = "")
        }
        return ""
    }

    private fun findCommuteFragment(): PreferenceCommuteFragment? {
        // The nullable cast passes null through when no fragment carries the commute class-name
        // tag.
        return supportFragmentManager.findFragmentByTag(PreferenceCommuteFragment::class.java.name) as PreferenceCommuteFragment?
    }

    /**
     * Decides which fragment to show based on the value of [mCurrentFragmentType]
     */
    private fun showCurrentFragment() {
        mFragmentContainer = findViewById(R.id.container)
        when (mCurrentFragmentType) {
            PreferenceFragmentType.Article -> {
                val fragment = PreferenceArticleFragment.newInstance()
                showFragment(fragment)
            }
            PreferenceFragmentType.Route -> {
                val fragment = PreferenceRouteFragment.newInstance()
                showFragment(fragment)

            }
            PreferenceFragmentType.Place -> {
                val fragment = PreferencePlaceFragment.newInstance()
                showFragment(fragment)
            }

            PreferenceFragmentType.Topic -> {
                showFragment(PreferenceTopicFragment.newInstance())
            }
            PreferenceFragmentType.Commute -> {
                showFragment(PreferenceCommuteFragment.newInstance())
            }
            // With a journey id from the intent, skips the list and opens setup for that journey.
            // Without one, shows the category list.
            PreferenceFragmentType.SetupCommute -> {
                if (setupCommuteJurneyId != null) {
                    showFragment(SetupCommuteFragment.newInstanceForJourney(setupCommuteJurneyId!!))
                } else {
                    showFragment(PreferenceListFragment.newInstance())
                }

            }
            else -> {
                showFragment(PreferenceListFragment.newInstance())
            }
        }
    }

    private fun openCustomTab(titleText: String) {
        val customTabBuilder = CustomTabsIntent.Builder()
        customTabBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.action_bar_background_color))
        customTabBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_close))
        customTabBuilder.setStartAnimations(this, R.anim.slide_in_up, -1)
        customTabBuilder.setExitAnimations(this, -1, R.anim.slide_out_down)
        customTabBuilder.setShareState(2)
        // The titleText parameter is parsed as the URI to open, so callers pass a full link, as
        // onDeeplinkOpen does.
        CustomTabActivityHelper.openCustomTab(
            this, customTabBuilder.build(), Uri.parse(titleText),
            WebviewFallback()
        )

    }



    /**
     * type selects how the search returns its place: onAddPlace passes 3 and openPlaceSettings
     * passes 2. Both mark the search as coming from onboarding.
     */
    private fun openPlaceSearch(type: Int, isFromOnboarding: Boolean) {
        val intent = Intent(this, PlaceSearchActivity::class.java)
        intent.putExtra("arg_place_search_return_type", type)
        intent.putExtra("arg_place_search_is_from_onboarding", isFromOnboarding)
        startActivityForResultWithAnimation(intent)
    }

    /**
     * The intent already targets PlanTripActivity. The action and category added here let that
     * activity tell an origin return from a destination return.
     */
    private fun openPlanTrip(intent: Intent, category: String) {
        intent.action = "lugo.intent.action.PLAN_TRIP"
        intent.addCategory(category)
        startActivityForResultWithAnimation(intent)
    }

    private fun openPublicTransportStop(cityId: Int, stopId: String) {
        val intent = Intent(this, PublicTransportActivity::class.java)
        intent.action = "com.garnelor.manjago.publictransport.VIEW_STOP"
        val bundle = Bundle()
        bundle.putInt("cityId", cityId)
        bundle.putString("stopId", stopId)
        intent.putExtras(bundle)
        startActivityForResultWithAnimation(intent)
    }

    /**
     * Matches on the category's string value, and an unknown string changes nothing. The type is
     * recorded before navigating, so a save and restore reopens the same kind of screen.
     */
    override fun onCategorySelected(type: PreferenceCategory.CategoryType) {
        when (type.string) {
            "PT_PLACES" -> {
                mCurrentFragmentType = PreferenceFragmentType.Place
                val fragment = PreferencePlaceFragment.newInstance()
                navigateToFragment(fragment)
            }
            "PT_ROUTES" -> {
                mCurrentFragmentType = PreferenceFragmentType.Route
                val fragment = PreferenceRouteFragment.newInstance()
                navigateToFragment(fragment)
            }
            "PT_JOURNEYS" -> {
                mCurrentFragmentType = PreferenceFragmentType.Commute
                navigateToFragment(PreferenceCommuteFragment.newInstance())
            }
            "CHN_ARTICLES" -> {
                mCurrentFragmentType = PreferenceFragmentType.Article
                val fragment = PreferenceArticleFragment.newInstance()
                navigateToFragment(fragment)
            }
            "LH_TOPIC" -> {
                mCurrentFragmentType = PreferenceFragmentType.Topic
                navigateToFragment(PreferenceTopicFragment.newInstance())
            }
        }
    }

    override fun onBlock(userId: String) {

    }

    override fun onLess(userId: String) {

    }

    override fun onReport(userId: String) {

    }

    override fun onDeeplinkOpen(deeplinkUrl: String) {
        // Links with this prefix open inside the app with a left-to-right animation. Every other
        // link goes to a custom tab.
        if (deeplinkUrl.startsWith("kumpool")) {
            openDeeplinkWithAnimation(deeplinkUrl,AnimationType.LEFT_TO_RIGHT)
        } else {
            openCustomTab(deeplinkUrl)
        }
    }

    override fun openArticleUrl(url: String, shareUrl: String, channelId: String, title: String) {
        openCustomTab(url,shareUrl,channelId,title)
    }

    override fun onAddPlace() {
        openPlaceSearch(3,true)
    }



    /**
     * The chosen type is ignored; the selection only closes the setup screen through the normal
     * back handling.
     */
    override fun onCommuteTypeSelected(type: SetupCommuteContract.CommuteType) {
        onBackPressed()
    }

    /**
     * The dialog goes on the current fragment's child fragment manager. It still attaches to this
     * activity's context, so its OK and Cancel callbacks arrive at onDeleteConfirmed and
     * onDeleteCancelled here. Without a current fragment, the request is only logged to
     * Crashlytics.
     */
    override fun onPreferenceChanged(title: String, message: String, i: Int) {
        val currentFragment = getCurrentFragment()
        if (currentFragment != null) {
            DeletePreferenceConfirmationDialogFragment.newInstance(title,message,i)
                .show(currentFragment.childFragmentManager, "deletePlaceConfirmation")
        } else {
            FirebaseCrashlytics.getInstance().log("PreferenceActivity-onRequestRemovePreferenceAt failed, getCurrentFragment() is null")
        }
    }

    override fun showMessage2(stringMessage: String?) {
        if (mFragmentContainer != null) {
            MiscUtils.showSnackbar(mFragmentContainer!!, stringMessage)
        }
    }

    override fun openPlaceSettings() {
        openPlaceSearch(2,true)
    }

    override fun onPreferenceSelected(journeyId: String) {
        val fragment = SetupCommuteFragment.newInstanceForJourney(journeyId)
        navigateToFragment(fragment)
    }

    override fun onPreferenceSaved(route: String, prefId: String) {
        val fragment = DeleteRouteConfirmationDialogFragment.newInstance(route, prefId)
        showDialogWithTag(fragment, "deleteRouteConfirmation")
    }

    override fun onMultiChoiceSelected(arriveTime: String, leaveTime: String, dayOfWeek: List<Int>, jornyId: Int) {
        val fragment = SetupCommuteFragment.newInstanceWithTimes(arriveTime, leaveTime,dayOfWeek, jornyId);
        navigateToFragment(fragment)
    }






    override fun onTopicSelectionChanged(add: Boolean, topic: String) {
        if (add) {
            selectedTopics.add(topic)
        } else {
            selectedTopics.remove(topic)
        }
    }

    override fun onCloseRequested() {
        onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A back stack of one entry or fewer means only the root screen remains, so back leaves
        // the activity instead of popping. onCloseRequested, onCommuteTypeSelected and
        // onSupportNavigateUp all route through here.
        if (getBackStackCount() <= 1) { // leave activity
            // return the picked topics to the chat
            if (isSelectTopicFromChat) {
                // setResult does not start this intent. The DirectChatActivity component only
                // addresses the data, and the caller reads result code 101 and the topic extra.
                val intent = Intent(this, DirectChatActivity::class.java)
                intent.putExtra("arg_preference_topic",getSelectedTopicsString())
                setResult(101,intent)
            }
            finishWithDefaultAnimation()
            return
        } else { // pop child fragments
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * From [DeletePreferenceConfirmationDialogFragment.Listener]
     */
    override fun onDeleteCancelled() {

    }

    /**
     * From [DeletePreferenceConfirmationDialogFragment.Listener]
     */
    override fun onDeleteConfirmed(i: Int) {
        val frag = getCurrentFragment()
        // Forwards the confirmed position only when the visible fragment implements
        // OnPreferenceDelete. Otherwise the confirmation is dropped.
        if (frag is OnPreferenceDelete) {
            frag.onPreferenceDeleted(i)
        }
    }

    override fun onShare(id: String, reqMod: Int) {
        val frag = getCurrentFragment()
        if (frag != null) {
            // Same pattern as deletion: the share request reaches the current fragment only if it
            // implements OnSnackMenuShare.
            val isShareMethodImplemented = frag is OnSnackMenuShare
            if (isShareMethodImplemented) {
                (frag as OnSnackMenuShare).onMenuShare(id, reqMod)
            }
        }
    }

    override fun onPlaceReturned(place: PlaceModel, returnType: Int) {
        val category: String
        // returnType 0 means origin; any other value, such as 1, is treated as destination. The
        // raw returnType is also forwarded as an extra.
        if (returnType == 0) {
            category = "lugo.intent.category.PLAN_TRIP.ORIGIN_RETURN"
        } else {
            category = "lugo.intent.category.PLAN_TRIP.DESTINATION_RETURN"
        }
        val intent = Intent(this, PlanTripActivity::class.java)
        intent.putExtra("arg_place", place)
        intent.putExtra("arg_return_type", returnType)
        openPlanTrip(intent, category)
    }

    override fun onStopSelected(cityId: Int, stopId: String) {
        openPublicTransportStop(cityId, stopId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preference)

        // Order matters here. A journey id together with the setup action selects SetupCommute,
        // but an explicit fragment-type extra read afterwards overrides it. Example: both extras
        // present leads to the tag's type, and showCurrentFragment then ignores the journey id
        // unless that tag maps to SetupCommute.
        val intent = intent
        if (intent != null) {
            val action = intent.action
            val journeyId = intent.getStringExtra("arg_journey_id")
            if (journeyId != null) {
                // Stored even without the setup action. It is only acted on when the current type
                // is SetupCommute.
                setupCommuteJurneyId = journeyId
                if (action != null) {
                    when (action) {
                        "lugo.intent.action.OPEN_SETUP_COMMUTE" -> {
                            mCurrentFragmentType = PreferenceFragmentType.SetupCommute
                        }
                    }
                }
            }
            val fragmentType = intent.getStringExtra("arg_current_fragment_type")
            if (fragmentType != null) {
                mCurrentFragmentType = PreferenceFragmentType.fromTag(fragmentType)
            }

            val type = intent.getIntExtra("arg_preference_topic_return_type",-1)
            if (type == 7) {
                isSelectTopicFromChat = true
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Runs after onCreate and before onResume. A saved type therefore replaces the one taken
        // from the intent before showCurrentFragment reads it.
        super.onRestoreInstanceState(savedInstanceState)
        val fragmentType = savedInstanceState.getString("arg_current_fragment_type")
        if (fragmentType != null) {
            mCurrentFragmentType = PreferenceFragmentType.fromTag(fragmentType)
        }
        savedInstanceState.getStringArrayList("arg_preference_topic")?.let { selectedTopics.addAll(it) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from a launched activity. showFragment pops
        // back to an existing instance of the screen's class instead of stacking a duplicate.
        showCurrentFragment()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same key as the launch-intent extra, so fromTag parses both sources. The type is
        // not written while none has been chosen.
        if (mCurrentFragmentType != null) {
            outState.putString("arg_current_fragment_type", mCurrentFragmentType!!.getString()) }
        outState.putStringArrayList("arg_preference_topic", ArrayList(selectedTopics))

        super.onSaveInstanceState(outState)
    }


}
