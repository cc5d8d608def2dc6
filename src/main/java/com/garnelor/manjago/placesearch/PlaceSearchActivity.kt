/*
 * Runs a place search screen whose behaviour depends on the return type it was launched with.
 * onCreate copies the launching intent's extras into fields, and onStart uses the return type to
 * show a PlaceListFragment built from those fields. Callbacks from the fragment then route the
 * chosen place. Trip origin and destination go on to PlanTripActivity, while chat and
 * functional-screen searches hand the place back as the activity result and finish. Stops open
 * PublicTransportActivity, and address edits pass through UpdateAddressDialogFragment before
 * onAddressUpdated unwinds the result screens. The notNull fields must be set in onCreate before
 * onStart reads them, or they throw.
 */
package com.garnelor.manjago.placesearch

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.RectangularBounds
import com.garnelor.manjago.Constant
import com.garnelor.manjago.Constant.AddressType
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseActivity
import com.garnelor.manjago.base.BaseDialogFragment
import com.garnelor.manjago.base.BaseFragment
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.functionalscreen.MyFunctionalScreenActivity
import com.garnelor.manjago.placesearch.model.Address
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel
import com.garnelor.manjago.plantrip.PlanTripActivity
import com.garnelor.manjago.preference.PreferenceActivity
import com.garnelor.manjago.preference.PreferenceFragmentType
import com.garnelor.manjago.publictransport.PublicTransportActivity
import com.garnelor.manjago.publictransport.model.StopModel
import com.garnelor.manjago.utils.MapUtils
import kotlin.properties.Delegates

/**
 * Implements every listener that its fragments and dialogs call back into, so all navigation
 * decisions for the search flow are made here.
 */
class PlaceSearchActivity : BaseActivity(), BaseFragment.Listener,
    BaseDialogFragment.RequestAlertListener, BasePlaceFragment.Listener, PlaceListFragment.Listener,
    UpdateAddressDialogFragment.Listener {

    /**
     * Read in onStart to pick the list screen; reading it before onCreate assigns it throws
     * IllegalStateException.
     */
    private var mReturnType: Int by Delegates.notNull()

    /**
     * Never null after onCreate: an absent extra becomes an empty list, and an empty list means
     * the city bounds are used.
     */
    private var mZonePolygon: ArrayList<LatLng> by Delegates.notNull()
    private var mIsFromOnboarding: Boolean by Delegates.notNull()
    private var mFragmentContainer: View? = null
    /**
     * Starts from an intent extra; once it is true, PlanTrip launches no longer wait for a result.
     */
    private var mHasLaunchedPlanTrip: Boolean = false
    private var mUseLocationRestriction: Boolean = false
    private var mUseLoadStop: Boolean = false
    /**
     * May be null; showPlaceList passes an empty string in that case.
     */
    private var mSearchString: String? = null
    private var mActionbarText: String? = null

    // Nothing to do on a back request
    override fun onBackRequested() {
    }

    /**
     * With one or zero back-stack entries the activity finishes instead of popping its only
     * screen.
     */
    override fun onBackPressed() {
        if (this.getBackStackCount() <= 1) {
            this.finishWithDefaultAnimation()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The category depends only on whether returnType is zero: a value such as 3 selects
     * DESTINATION_RETURN, and only 0 selects ORIGIN_RETURN.
     */
    private fun launchPlanTrip(place: PlaceModel, returnType: Int) {
        val resultCategory: String = if (returnType != 0)
            "lugo.intent.category.PLAN_TRIP.DESTINATION_RETURN"
        else
            "lugo.intent.category.PLAN_TRIP.ORIGIN_RETURN"
        val intent = Intent(this, PlanTripActivity::class.java)
        intent.putExtra("arg_place", place)
        intent.putExtra("arg_return_type", returnType)
        this.launchPlanTripIntent(intent, "lugo.intent.action.PLAN_TRIP", resultCategory)
    }

    /**
     * Only the first launch is started for a result with the base animation; every later one uses
     * plain startActivity with a slide-in-right animation.
     */
    private fun launchPlanTripIntent(intent: Intent, action: String, category: String) {
        intent.action = action
        intent.addCategory(category)
        if (!this.mHasLaunchedPlanTrip) {
            this.mHasLaunchedPlanTrip = true
            this.startActivityForResultWithAnimation(intent)
        } else {
            this.startActivity(intent)
            this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * Builds the place list with the search bounds and options taken from the intent, unless a
     * list is already present.
     */
    private fun showPlaceList(addToBackStack: Boolean, returnType: Int) {
        val fm = this.supportFragmentManager
        val tag = PlaceListFragment::class.java.name
        // onStart calls this on every start, including a return from another activity. When
        // findFragmentByTag finds a fragment with this tag, popBackStack is called with the tag and
        // 0 and no second list is created.
        if (fm.findFragmentByTag(tag) != null) {
            fm.popBackStack(tag, 0)
            return
        }

        val cityBounds: RectangularBounds = Constant.getCityBounds()
        // Only the two kumpool types with a non-empty polygon get polygon bounds. A kumpool origin
        // search with 4 zone points gets a rectangle from MapUtils.createBounds; a trip
        // destination with the same points still gets the city bounds.
        val polygon: RectangularBounds = if ((returnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_KUMPOOL_PLACE_SEARCH_DESTINATION.value ||
                returnType == PlaceListFragment.RETURN_TYPE.RETURN_TYPE_KUMPOOL_PLACE_SEARCH_ORIGIN.value) &&
            this.mZonePolygon.size > 0
        ) {
            val bounds = MapUtils.createBounds(this.mZonePolygon)
            RectangularBounds.newInstance(bounds)
        } else {
            cityBounds
        }

        val fragment = PlaceListFragment.newInstance(
            returnType,
            mSearchString ?: "",
            polygon,
            mUseLocationRestriction,
            mUseLoadStop,
            mActionbarText
        )
        // Every caller in this class passes false for addToBackStack.
        this.navigateToFragmentOptionalBackStack(fragment, addToBackStack)
    }

    /**
     * Sends the city and stop ids as Bundle extras under the keys "cityId" and "stopId" with the
     * VIEW_STOP action.
     */
    private fun openStopView(cityId: Int, stopId: String) {
        val intent = Intent(this, PublicTransportActivity::class.java)
        intent.action = "com.garnelor.manjago.publictransport.VIEW_STOP"

        val bundle = Bundle()
        bundle.putInt("cityId", cityId)
        bundle.putString("stopId", stopId)

        intent.putExtras(bundle)
        this.startActivityForResultWithAnimation(intent)

    }

    private fun showTripDestinationSearch() {
        this.showPlaceList(false, PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_DESTINATION.value)
    }

    private fun showTripOriginSearch() {
        this.showPlaceList(false, PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_ORIGIN.value)
    }

    fun showEditHome() {
        this.showPlaceList(false, PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_HOME.value)
    }

    fun showEditWork() {
        this.showPlaceList(false, PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_WORK.value)
    }

    fun showKumpoolOriginSearch() {
        this.showPlaceList(
            false,
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_KUMPOOL_PLACE_SEARCH_ORIGIN.value
        )
    }

    fun showKumpoolDestinationSearch() {
        this.showPlaceList(
            false,
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_KUMPOOL_PLACE_SEARCH_DESTINATION.value
        )
    }

    private fun showChatSearch() {
        this.showPlaceList(false, PlaceListFragment.RETURN_TYPE.RETURN_TYPE_CHAT_SEARCH_PLACE.value)
    }

    private fun showFunctionalScreenSearch() {
        this.showPlaceList(
            false,
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_FUNCTIONAL_SCREEN_SEARCH_PLACE.value
        )
    }

    /**
     * All extras are read here once. A missing return type defaults to TRIP_DESTINATION, while
     * onStart maps an unrecognised value to TRIP_ORIGIN.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_place_search)
        this.mFragmentContainer = this.findViewById<View>(R.id.container)

        this.mReturnType = this.intent.getIntExtra(
            "arg_place_search_return_type",
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_DESTINATION.value
        )
        this.mIsFromOnboarding = this.intent.getBooleanExtra(
            "arg_place_search_is_from_onboarding",
            false
        )
        // A null list is replaced so the notNull delegate is always assigned and the size check in
        // showPlaceList cannot fail.
        val zonePolygon =
            this.intent.getParcelableArrayListExtra<LatLng>("arg_place_search_zone_polygon")
        if (zonePolygon == null) {
            this.mZonePolygon = ArrayList<LatLng>()
        } else {
            this.mZonePolygon = zonePolygon
        }
        this.mUseLocationRestriction = this.intent.getBooleanExtra(
            "arg_place_search_use_location_restriction",
            false
        )
        this.mUseLoadStop = this.intent.getBooleanExtra(
            "arg_place_search_use_load_stop",
            false
        )
        this.mHasLaunchedPlanTrip = this.intent.getBooleanExtra(
            "arg_place_search_has_plantrip_launch",
            false
        )
        this.mSearchString = this.intent.getStringExtra(
            "arg_place_search_search_string"
        )
        this.mActionbarText = this.intent.getStringExtra(
            "arg_place_search_actionbar_text"
        )
    }

    /**
     * Only the activity's intent is replaced; the fields keep the values that onCreate read.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Any value that getTypeFromValue does not recognise falls back to the trip-origin search.
        val type = PlaceListFragment.RETURN_TYPE.getTypeFromValue(this.mReturnType)
            ?: PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_ORIGIN
        when (type) {
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_ORIGIN -> this.showTripOriginSearch()
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_DESTINATION -> this.showTripDestinationSearch()
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_HOME -> this.showEditHome()
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_WORK -> this.showEditWork()
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_KUMPOOL_PLACE_SEARCH_ORIGIN -> this.showKumpoolOriginSearch()
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_KUMPOOL_PLACE_SEARCH_DESTINATION -> this.showKumpoolDestinationSearch()
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_CHAT_SEARCH_PLACE -> this.showChatSearch()
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_FUNCTIONAL_SCREEN_SEARCH_PLACE -> this.showFunctionalScreenSearch()
        }
    }

    /**
     * Up navigation goes through onBackPressed, so the same one-entry rule finishes the activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        this.onBackPressed()
        return true
    }

    /**
     * Returns RESULT_OK with the place in extras, then finishes. The intent names
     * DirectChatActivity but serves only as result data, and placeType is stored as its toString
     * text.
     */
    private fun returnChatPlace(
        placeType: PlaceModel.ITEM_TYPE,
        placeName: String,
        lat: Double,
        lon: Double,
        id: String
    ) {
        val data: Intent = Intent(this, DirectChatActivity::class.java)

        data.putExtra("arg_place_type", placeType.toString())
        data.putExtra("arg_place_name", placeName)
        data.putExtra("arg_place_lat", lat)
        data.putExtra("arg_place_lon", lon)
        data.putExtra("arg_place_id", id)

        this.setResult(RESULT_OK, data)
        // Debug description of the result; the built text is not used
        StringBuilder().append("setResult{placeType:").append(placeType).append("  placeName:").append(placeName)
            .append("  lat:").append(lat).append("  lon:").append(lon).append("  id:").append(id).append("}")
        this.finishWithDefaultAnimation()
    }

    /**
     * Uses result code 10015 instead of RESULT_OK. name and address may be null and are stored as
     * they are.
     */
    private fun returnFunctionalScreenPlace(name: String?, address: String?, lat: Double, lon: Double) {
        val data = Intent(this, MyFunctionalScreenActivity::class.java)

        data.putExtra("arg_place_name", name)
        data.putExtra("arg_place_address", address)
        data.putExtra("arg_place_lat", lat)
        data.putExtra("arg_place_lon", lon)

        this.setResult(10015, data)
        // Debug description of the result; the built text is not used
        StringBuilder().append("setResult{placeName:").append(name).append("  address:").append(address)
            .append("  lat:").append(lat).append("  lon:").append(lon).append("}")
        this.finishWithDefaultAnimation()
    }

    /**
     * Uses the returnType reported by the fragment, not mReturnType. An unrecognised value takes
     * the trip-origin branch, but launchPlanTrip still receives the raw number, so a nonzero value
     * picks the destination category.
     */
    override fun onPlaceSelected(returnType: Int, place: PlaceModel) {
        val type = PlaceListFragment.RETURN_TYPE.getTypeFromValue(returnType)
            ?: PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_ORIGIN

        when (type) {
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_ORIGIN -> this.launchPlanTrip(
                place,
                returnType
            )

            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_DESTINATION -> this.launchPlanTrip(
                place,
                returnType
            )

            // Edit home, edit work and the kumpool types do nothing on selection here.
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_HOME -> {}
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_WORK -> {}
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_KUMPOOL_PLACE_SEARCH_ORIGIN -> {}
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_KUMPOOL_PLACE_SEARCH_DESTINATION -> {}
            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_CHAT_SEARCH_PLACE -> this.returnChatPlace(
                place.ItemType,
                place.Name,
                place.Latitude,
                place.Longitude,
                place.Id ?: ""
            )

            PlaceListFragment.RETURN_TYPE.RETURN_TYPE_FUNCTIONAL_SCREEN_SEARCH_PLACE -> this.returnFunctionalScreenPlace(
                place.Name,
                place.Address,
                place.Latitude,
                place.Longitude
            )
        }
    }

    override fun onStopSelected(stop: StopModel) {
        val cityId = stop.cityId
        val stopId = stop.Id
        this.openStopView(cityId, stopId)
    }


    /**
     * Pushes a result list for the loaded page with the navigateToFragment helper. The first
     * argument is always 1, and the keyword, paging values, list and address mode are passed
     * through unchanged.
     */
    override fun onPlacesLoaded(
        keyword: String,
        pageNum: Int,
        pageSize: Int,
        list: ArrayList<PlaceModel>,
        mCurrentAddressMode: AddressType
    ) {
        val fragment = PlaceSearchResultListFragment.newInstance(
            1,
            keyword,
            pageNum,
            pageSize,
            list,
            mCurrentAddressMode
        )
        this.navigateToFragment(fragment)
    }

    /**
     * The dialog reports its outcome through onAddressUpdated.
     */
    override fun onAddressSelected(
        placeId: String,
        address: Address,
        addressType: AddressType
    ) {
        val updateAddressDialog =
            UpdateAddressDialogFragment.newInstance(placeId, address, addressType)
        this.showDialog(updateAddressDialog)
    }

    /**
     * With the result list on top, the list is popped first. If the PlaceListFragment then on top
     * reports false from exitSearchResults, onBackPressed runs and may finish the activity. With
     * the place list on top, a HOME ordinal refreshes it and a WORK ordinal resets it; any other
     * ordinal does neither. For example, passing AddressType.WORK.ordinal calls resetResults, then
     * exitSearchResults unless handleOnBoardingBack returns true.
     */
    override fun onAddressUpdated(addressType: Int, address: Address) {
        val fragment = this.getCurrentFragment()
        if (fragment is PlaceSearchResultListFragment) {
            this.supportFragmentManager.popBackStackImmediate() // Back to the previous fragment
            val previousFragment = this.getCurrentFragment()
            if (previousFragment is PlaceListFragment) {
                if (!previousFragment.exitSearchResults()) {
                    onBackPressed()
                }
            }
        } else if (fragment is PlaceListFragment) {
            if (addressType == AddressType.HOME.ordinal) {
                fragment.refreshResults()
            } else if (addressType == AddressType.WORK.ordinal) {
                fragment.resetResults()
            }
            if (!fragment.handleOnBoardingBack()) {
                fragment.exitSearchResults()
            }
        }

    }

    /**
     * Asks only for fine location with request code 10003; the platform reports the answer to
     * onRequestPermissionsResult under that code.
     */
    override fun onCurrentLocationSelected() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
            10003
        )
    }

    /**
     * Opens PreferenceActivity on its place fragment type and waits for a result.
     */
    override fun onSearchCancelled() {
        val data = Intent(this, PreferenceActivity::class.java)
        data.putExtra(
            "arg_current_fragment_type",
            PreferenceFragmentType.Place.getString()
        )
        this.startActivityForResultWithAnimation(data)
    }

    /**
     * The message reaches the screen only when a PlaceListFragment is on top; otherwise nothing is
     * shown.
     */
    override fun showMessage(message: String?) {
        val fragment = this.getCurrentFragment()
        if (fragment is PlaceListFragment) {
            fragment.showMessage2(message)
        }
    }
}
