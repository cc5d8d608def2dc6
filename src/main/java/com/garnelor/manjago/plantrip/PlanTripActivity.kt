/*
 * Runs the trip-planning flow as one activity that swaps fragments in a single container and
 * answers their listener callbacks. A start intent, or a new one delivered to the running
 * instance, goes through handleStartIntent. That method may preset the origin or destination place
 * and the trip, then picks the first screen from the intent's first category. The current Trip
 * lives in mTrip: callbacks replace it, and it is saved to and restored from the instance-state
 * bundle. Place search, stop view and commute setup run in other activities, while travel-time
 * choices return through a dialog and go to whichever planning fragment is on screen.
 */
package com.garnelor.manjago.plantrip

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.manjago.MainActivity
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseActivity
import com.garnelor.manjago.dashboard.TripUtils
import com.garnelor.manjago.favourite.DeleteRouteConfirmationDialogFragment
import com.garnelor.manjago.placesearch.PlaceSearchActivity
import com.garnelor.manjago.placesearch.model.Trip
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.Leg
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel
import com.garnelor.manjago.preference.DeletePreferenceConfirmationDialogFragment
import com.garnelor.manjago.preference.PreferenceActivity
import com.garnelor.manjago.preference.YesNoConfirmationDialogFragment
import com.garnelor.manjago.preference.viewmodel.DialogButtonBundle
import com.garnelor.manjago.prejourney.PreJourneyFragment
import com.garnelor.manjago.prejourney.RemainingStopsFragment
import com.garnelor.manjago.publictransport.PublicTransportActivity
import com.garnelor.manjago.publictransport.TravelTimeDialogFragment
import com.garnelor.manjago.publictransport.multimodaltrip.MultimodalTripFragment
import com.garnelor.manjago.publictransport.trip.ItineraryDetailsFragment
import com.garnelor.manjago.publictransport.trip.PlanTripFragment
import com.garnelor.manjago.streetview.StreetViewFragment

class PlanTripActivity : BaseActivity(),
        PlanTripFragment.Listener,
        MultimodalTripFragment.Listener,
        PreJourneyFragment.Listener,
        ItineraryDetailsFragment.Listener,
        TravelTimeDialogFragment.Listener {

    /**
     * Anchor view for every snackbar; it is lateinit, so it must be set in onCreate before any
     * callback can show a message.
     */
    private lateinit var mContainer: View

    /**
     * Passed to TripUtils.resolveDestinationName each time a multimodal trip is shown; nothing in
     * this class changes it from false.
     */
    private var mIsFromWhereYouWantedToGo: Boolean = false
    /**
     * Starts as an empty Trip and is replaced by the arg_trip extra, openOtherRoutes,
     * onTripUpdated or a restored instance state.
     */
    private var mTrip: Trip = Trip()

    /**
     * The same key is used by onSaveInstanceState to write mTrip and by onRestoreInstanceState to
     * read it.
     */
    private val KEY_TRIP = "Trip"

    override fun searchOriginPlace(fromSearchBox: Boolean) {
        // Both searches pass city id 1 and differ only in return type: 0 for origin and 1 for
        // destination, the mapping that setPlaceByReturnType uses.
        launchPlaceSearch(PlanTripActivityKt.REQUEST_CODE_PLAN_TRIP_GET_PLACE, PlanTripActivityKt.RETURN_TYPE_TRIP_ORIGIN, false, 1)
    }

    override fun searchDestinationPlace(fromSearchBox: Boolean) {
        launchPlaceSearch(PlanTripActivityKt.REQUEST_CODE_PLAN_TRIP_GET_PLACE, PlanTripActivityKt.RETURN_TYPE_TRIP_DESTINATION, false, 1)
    }

    override fun onRequestClose() {
    }

    override fun onSearchVisibilityChanged(visible: Boolean) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun requestBack() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun openOtherRoutes(originAddress: PlaceModel?, destinationAddress: PlaceModel?) {
        // A fresh Trip drops any timing or other fields left in the previous mTrip, so only the
        // two addresses carry over.
        mTrip = Trip()
        mTrip.originAddress = originAddress
        mTrip.destinationAddress = destinationAddress

        showMultimodalTrip(mTrip)
    }

    override fun showMultimodalTrip(trip: Trip?) {
        // Coordinates are filled in only for endpoints marked as my location, and only when both a
        // last known location and a trip exist. The trip is changed in place, so when it is mTrip
        // the coordinates stay there.
        val location = lastKnownLocation
        if (location != null && trip != null) {
            if (trip.originAddress.isMyLocation) {
                trip.originAddress.Latitude = location.latitude
                trip.originAddress.Longitude = location.longitude
            }
            if (trip.destinationAddress.isMyLocation) {
                trip.destinationAddress.Latitude = location.latitude
                trip.destinationAddress.Longitude = location.longitude
            }
        }

        TripUtils.resolveDestinationName(trip, this, mIsFromWhereYouWantedToGo)

        // Open fragment
        val fragment = MultimodalTripFragment.newInstance(trip)
        navigateToFragment(fragment)
    }

    private fun launchPlaceSearch(requestCode: Int, returnType: Int, isFromOnBoarding: Boolean, cityId: Int) {
        val intent = Intent(this@PlanTripActivity, PlaceSearchActivity::class.java)
        intent.putExtra("arg_place_search_city_id", cityId)
        intent.putExtra("arg_place_search_return_type", returnType)
        intent.putExtra("arg_place_search_is_from_onboarding", isFromOnBoarding)
        // Marks the search as launched from trip planning, alongside the city id, return type and
        // onboarding flag.
        intent.putExtra("arg_place_search_has_plantrip_launch", true)
        super.startActivityForResultWithAnimation(intent)
    }

    /**
     * Each early return is logged to Crashlytics. Without extras nothing is shown. Without
     * categories the place and trip are still applied, but no screen opens.
     */
    private fun handleStartIntent(intent: Intent?) {
        if (intent == null) {
            FirebaseCrashlytics.getInstance().log("Start PlanTripActivity failed, intent is null")
            return
        }
        val extras = intent.extras
        if (extras == null) {
            FirebaseCrashlytics.getInstance().log("Start PlanTripActivity failed, intent.extras is null")
            return
        }

        val placeModel = extras.getParcelable<PlaceModel>("arg_place")
        if (placeModel != null)
            // With no arg_return_type the place becomes the destination. If arg_trip is also
            // present, the next step replaces mTrip whole and this place is lost.
            setPlaceByReturnType(placeModel, extras.getInt("arg_return_type", PlanTripActivityKt.RETURN_TYPE_TRIP_DESTINATION))

        val trip = extras.getParcelable<Trip>("arg_trip")
        if (trip != null) mTrip = trip

        val categories = intent.categories
        if (categories == null) {
            FirebaseCrashlytics.getInstance().log("Start PlanTripActivity failed, intent.categrories is null")
            return
        }
        // Only one category is used, and first() throws NoSuchElementException on an empty set.
        val category = categories.first()

        // Every category except PREJOURNEY opens the planning screen with the current mTrip,
        // including unknown ones.
        when (category) {
            "lugo.intent.category.PLAN_TRIP.MAIN" -> onTripSelected(null, mTrip)
            "lugo.intent.category.PLAN_TRIP.MULTI_MODAL" -> showMultimodalTrip(mTrip)
            "lugo.intent.category.PLAN_TRIP.PREJOURNEY" -> {
                val journeyId = extras.getString("arg_itinerary_id")
                // A non-empty itinerary id opens that itinerary. Otherwise the fragment loads from
                // its repositories, and both routes pass false for the back-stack option.
                if (!journeyId.isNullOrEmpty()) {
                    val fragment = PreJourneyFragment.newInstanceForItinerary(journeyId)
                    navigateToFragmentOptionalBackStack(fragment, false)
                } else {
                    val fragment = PreJourneyFragment.newInstanceFromRepositories()
                    navigateToFragmentOptionalBackStack(fragment, false)
                }
            }
            "lugo.intent.category.PLAN_TRIP.DESTINATION_RETURN" -> onTripSelected(null, mTrip)
            "lugo.intent.category.PLAN_TRIP.ORIGIN_RETURN" -> onTripSelected(null, mTrip)

            else -> onTripSelected(null, mTrip)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plantrip)
        // The container must be looked up before handleStartIntent, because the intent handling
        // can reach callbacks that show snackbars.
        mContainer = findViewById(R.id.container)

        // Handle Intent
        handleStartIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent see the newest one. The same handling then runs
        // again and may overwrite mTrip.
        setIntent(intent)
        handleStartIntent(intent)
    }

    private fun launchStopView(tappedStopCityId: Int, tappedStopTransitStopId: String?) {
        val intent = Intent(this, PublicTransportActivity::class.java)
        intent.action = "com.garnelor.manjago.publictransport.VIEW_STOP"
        val b = Bundle()
        b.putInt("cityId", tappedStopCityId)
        b.putString("stopId", tappedStopTransitStopId)
        intent.putExtras(b)
        // The stop is passed as "cityId" and "stopId" extras together with the VIEW_STOP action.
        super.startActivityForResultWithAnimation(intent)
    }

    private fun setPlaceByReturnType(place: PlaceModel, returnType: Int) {
        // Any return type other than 0 sets the destination; for example, 2 behaves like 1.
        when (returnType) {
            PlanTripActivityKt.RETURN_TYPE_TRIP_ORIGIN -> mTrip.originAddress = place
            PlanTripActivityKt.RETURN_TYPE_TRIP_DESTINATION -> mTrip.destinationAddress = place
            else -> mTrip.destinationAddress = place
        }
    }

    override fun onTripSelected(currentTrip: Trip?) {
        // The one-argument form goes on to the multimodal screen, while the two-argument form
        // below goes back to planning.
        showMultimodalTrip(currentTrip)
    }

    override fun onTripSelected(fragment: MultimodalTripFragment?, trip: Trip?) {
        // Return to the existing PlanTrip fragment if it is on the back stack
        val fm = supportFragmentManager

        // The fragment is found by its class-name tag. If it exists, popBackStack with that name
        // and flag 0 removes only the entries above it, so the same instance is reused. It gets
        // the new trip and redraws its map, but mTrip is not updated here.
        val currentFragment = fm.findFragmentByTag(PlanTripFragment::class.java.name)
        if (currentFragment == null || currentFragment !is PlanTripFragment) {
            val planTripFragment = PlanTripFragment.newInstance(trip, 1)
            navigateToFragment(planTripFragment)
        } else {
            fm.popBackStack(PlanTripFragment::class.java.name, 0)
            (currentFragment as PlanTripFragment).setTrip(trip)
            currentFragment.updateMapContent()
        }
    }

    override fun onTripUpdated(trip: Trip?) {
        // A null trip is ignored, so mTrip never becomes null through this path.
        if (trip != null) mTrip = trip
    }

    override fun onTravelTimeSelected(fragment: MultimodalTripFragment?, isDepartingAt: Boolean, selectedDepartingAtEpoch: Long?) {
        // The "SelectItinerary" caller tag identifies this request; the chosen time comes back
        // through the four-argument onTravelTimeSelected.
        val dialogFragment = TravelTimeDialogFragment.newInstance("SelectItinerary", isDepartingAt, selectedDepartingAtEpoch)
        showDialog(dialogFragment)
    }

    override fun onItinerarySelected(result: Itinerary?, trip: Trip?) {
        navigateToFragment(ItineraryDetailsFragment.newInstanceWithTuneIn(result, trip, false))
    }

    override fun onLegProgress(pti: Itinerary?, currentLeg: Leg?, currentLegIndex: Int) {
        navigateToFragment(RemainingStopsFragment.newInstance(pti, currentLeg, currentLegIndex))
    }

    override fun onLocationSelected(latitude: Double?, longitude: Double?) {
        // Street view opens only when both coordinates are present; otherwise a snackbar is shown.
        when {
            latitude != null -> when {
                longitude != null -> navigateToFragment(StreetViewFragment.newInstance(LatLng(latitude, longitude)))
                else -> showSnackbar(mContainer, getString(R.string.plan_trip_show_street_view_null_latitude_message))
            }
            else -> showSnackbar(mContainer, getString(R.string.plan_trip_show_street_view_null_longitude_message))
        }
    }

    override fun onTravelTimeSelected(isLaterSelected: Boolean, isDepartingAt: Boolean, travelDateTimeEpoch: Long, isArrival: Boolean) {
        // The chosen timing goes to the fragment currently shown, and is dropped when it is
        // neither planning fragment.
        when (val fragment = getCurrentFragment()) {
            is PlanTripFragment -> fragment.setTravelTiming(isLaterSelected, isDepartingAt, travelDateTimeEpoch, isArrival)
            is MultimodalTripFragment -> fragment.setTravelTiming(isLaterSelected, isDepartingAt, travelDateTimeEpoch, isArrival)
        }
    }

    override fun onMultiChoiceSelected(callerTag: String?, returnTag: String?, selectedIndices: List<Int>?, checkedId: Int) {
    }

    override fun onBackPressed() {
        // With one entry or none on the back stack, the last fragment is not popped; the activity
        // finishes with its default animation instead.
        if (getBackStackCount() <= 1) {
            finishWithDefaultAnimation()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow behaves exactly like back and always reports the event as handled.
        onBackPressed()
        return true
    }


    override fun onConfirmed(callerTag: String?, paramTag: String?, positiveButton: DialogButtonBundle?, negativeButton: DialogButtonBundle?) {
        // Every argument must be non-null and a fragment must be current, or the !! operators
        // throw NullPointerException. The dialog is shown in that fragment's child manager.
        val dialog = YesNoConfirmationDialogFragment.newInstance(callerTag!!, paramTag!!, positiveButton!!, negativeButton!!)
        dialog.show(getCurrentFragment()!!.childFragmentManager, "yesNoConfirmation")
    }

    override fun onPreferenceChanged(paramTag: String?, pos: String?, positionIndex: Int) {
        // Same preconditions as onConfirmed: non-null tag and pos, and a current fragment to host
        // the dialog.
        val dialog = DeletePreferenceConfirmationDialogFragment.newInstance(paramTag!!, pos!!, positionIndex)
        dialog.show(getCurrentFragment()!!.childFragmentManager, "deletePlaceConfirmation")
    }

    override fun onPreferenceSelected(pos: String?) {
        val intent = Intent(this@PlanTripActivity, PreferenceActivity::class.java)
        intent.action = "lugo.intent.action.OPEN_SETUP_COMMUTE"
        // pos is sent as the journey id for the commute setup screen.
        intent.putExtra("arg_journey_id", pos)
        super.startActivityForResultWithAnimation(intent)
    }

    override fun onPreferenceSaved(callerTag: String?, paramTag: String?) {
        val dialog = DeleteRouteConfirmationDialogFragment.newInstance(callerTag, paramTag)
        showDialogWithTag(dialog, "deleteRouteConfirmation")
    }

    override fun onDepartingTimeClicked(originalTrip: Trip?) {
        if (originalTrip != null) {
            // A trip departing now sends a null time, and any other trip sends its travelDateTime.
            // The "PlanATrip" tag marks the request, and a null trip shows a snackbar instead.
            val dialogFragment = TravelTimeDialogFragment.newInstance("PlanATrip", originalTrip.isArrival, if (originalTrip.isDepartingNow) null else originalTrip.travelDateTime)
            showDialog(dialogFragment)
        } else {
            showSnackbar(mContainer, getString(R.string.plan_trip_request_departing_time_null_trip_message))
        }
    }

    override fun onJourneyClicked(pos: String?) {
        // pos is used as the itinerary id.
        val fragment = PreJourneyFragment.newInstanceForItinerary(pos)
        navigateToFragment(fragment)
    }

    override fun onFragmentResumed() {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // This runs after onCreate, so a saved trip overrides one taken from the start intent;
        // without a saved trip mTrip is kept.
        super.onRestoreInstanceState(savedInstanceState)
        // Retrive previous trip
        val tripRestored: Trip? = savedInstanceState.getParcelable(KEY_TRIP)
        if (tripRestored != null) mTrip = tripRestored
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Save Current Trip
        outState.putParcelable(KEY_TRIP, mTrip)
        super.onSaveInstanceState(outState)
    }

    override fun onStopSelected(cityId: Int, stopId: String?) {
        // Hands the tapped stop to the public transport activity.
        launchStopView(cityId, stopId)
    }

    override fun onStartTripRequested() {

    }
}
