/*
 * Hosts the public-transport screens (stop, route, timetable, nearby stops, stop list, street
 * view) as fragments inside one activity. onCreate picks the first screen from the launching
 * intent's action and extras. Fragments report user actions through the listener interfaces this
 * class implements, and each callback swaps in another fragment, shows a dialog or starts another
 * activity. Screens that need server data fetch it from OTPWSRespository on the io scheduler and
 * build the fragment on the main thread; failures are only recorded to Crashlytics. Every
 * subscription goes into disposableBags, which onCreate must create before any fetch starts.
 */
package com.garnelor.manjago.publictransport

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseActivity
import com.garnelor.manjago.directchat.onPermissionResult
import com.garnelor.manjago.favourite.DeleteRouteConfirmationDialogFragment
import com.garnelor.manjago.favourite.StopRouteListener
import com.garnelor.manjago.messaging.repository.OTPWSRespository
import com.garnelor.manjago.placesearch.model.Trip
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel
import com.garnelor.manjago.plantrip.PlanTripActivity
import com.garnelor.manjago.preference.DeletePreferenceConfirmationDialogFragment
import com.garnelor.manjago.preference.PreferenceActivity
import com.garnelor.manjago.publictransport.model.Pattern
import com.garnelor.manjago.publictransport.model.RouteModel
import com.garnelor.manjago.publictransport.model.StopModel
import com.garnelor.manjago.publictransport.stop.StopFragment
import com.garnelor.manjago.publictransport.timetable.InformationDialogFragment
import com.garnelor.manjago.publictransport.timetable.TimetableFragment
import com.garnelor.manjago.streetview.StreetViewFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PublicTransportActivity : BaseActivity(),
        StopFragment.Listener,
        StopRouteListener,
        TimetableFragment.Listener,
        DeleteRouteConfirmationDialogFragment.Listener,
        NearbyStopsFragment.Listener,
        StopListTypeFragment.Listener {

    /**
     * Action and category applied by startIntentWithCategory to every intent that opens
     * PlanTripActivity.
     */
    private val PLAN_TRIP_INTENT_ACTION = "lugo.intent.action.PLAN_TRIP"
    private val PLAN_TRIP_INTENT_CATEGORY_SHOW_PLAN_TRIP = "lugo.intent.category.PLAN_TRIP.MAIN"

    /**
     * Collects the network subscriptions started here. It is lateinit, so a showStop,
     * showRouteFromId or showTimetableForRoute call before onCreate assigns it would throw.
     */
    private lateinit var disposableBags: CompositeDisposable

    /**
     * Intent actions read in onCreate; each one picks the first screen and which extras must be
     * present.
     */
    companion object {
        const val ACTION_VIEW_STOP = "com.garnelor.manjago.publictransport.VIEW_STOP"
        const val ACTION_VIEW_ROUTE = "com.garnelor.manjago.publictransport.VIEW_ROUTE"
        const val ACTION_VIEW_NEARBY_STOPS = "com.garnelor.manjago.publictransport.VIEW_NEARBY_STOPS"
        const val ACTION_VIEW_STOP_LIST = "com.garnelor.manjago.publictransport.VIEW_STOP_LIST"
        const val ACTION_VIEW_TIMETABLE = "com.garnelor.manjago.publictransport.VIEW_TIMETABLE"
    }

    /**
     * The model list comes either from showTimetableForRoute's conversion or straight from a
     * fragment callback through onTimetableSelected.
     */
    private fun showTimetable(stopModel: StopModel?, timetableData: java.util.ArrayList<TimetableFragment.TimetableModel>?, routeName: String?) {
        val fragment = TimetableFragment.newInstance(stopModel, timetableData, routeName)
        navigateToFragment(fragment)
    }

    private fun showRoute(routeModel: RouteModel?, patternId: String?) {
        val fragment = RouteFragment.newInstance(routeModel, patternId)
        navigateToFragment(fragment)
    }

    /**
     * Refetches the stop by city and id, wraps it in StopModel and then shows StopFragment.
     * onCreate passes false for addToBackStack because this is its first screen; callbacks use the
     * default true. On error nothing is shown and the exception is only recorded.
     */
    private fun showStop(cityId: Int, stopId: String, addToBackStack: Boolean = true) {
        val disposable = OTPWSRespository.getInstance()
                .getStop(cityId, stopId)
                .map { StopModel(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val fragment = StopFragment.newInstance(it)
                    navigateToFragmentOptionalBackStack(fragment, addToBackStack)
                }, { error ->
                    FirebaseCrashlytics.getInstance().recordException(error)
                })
        disposableBags.add(disposable)
    }

    /**
     * Public, with defaults, so callbacks can open an unfiltered list while onCreate passes false
     * and the intent's search text.
     */
    fun showStopList(cityId: Int, addToBackStack: Boolean = true, searchText: String = "") {
        val fragment = StopListFragment.newInstance(cityId, searchText)
        navigateToFragmentOptionalBackStack(fragment, addToBackStack)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The shared permission handler runs before super, so the framework still forwards the
        // result to fragments afterwards.
        onPermissionResult(requestCode, arrayOf(*permissions), grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Only the city id is used; the location argument does not reach the stop list.
     */
    override fun onNearbyStopsRequested(currentLocation: Location, cityId: Int) {
        showStopList(cityId)
    }

    override fun onRouteChanged(routeModel: RouteModel?, patternId: String?) {
        val fragment = RouteFragment.newInstance(routeModel, patternId)
        navigateToFragment(fragment)
    }

    /**
     * Passes the selected place under "arg_place" and uses the same action and category as
     * onPlanTripRequested.
     */
    override fun onPlaceSelected(placeModel: PlaceModel?) {
        val intent = Intent(this@PublicTransportActivity, PlanTripActivity::class.java)
        intent.putExtra("arg_place", placeModel)
        startIntentWithCategory(intent, PLAN_TRIP_INTENT_ACTION, PLAN_TRIP_INTENT_CATEGORY_SHOW_PLAN_TRIP)
    }

    override fun onPlanTripRequested(placeModel: PlaceModel?) {
        Trip().originAddress = placeModel
        // A null place throws here, so plan-trip is never opened without a place.
        if (placeModel == null) throw NullPointerException("null place parameter")
        val intent = Intent(this@PublicTransportActivity, PlanTripActivity::class.java)
        intent.putExtra("arg_place", placeModel)
        startIntentWithCategory(intent, PLAN_TRIP_INTENT_ACTION, PLAN_TRIP_INTENT_CATEGORY_SHOW_PLAN_TRIP)
    }

    override fun showDisclaimer() {
        // Dialog text comes from the two timetable string resources.
        val populerRouteIncudedDialog = InformationDialogFragment.newInstance(
                getString(R.string.fragment_timetable_dialog_title),
                getString(R.string.fragment_timetable_dialog_content)
        )
        showDialog(populerRouteIncudedDialog)
    }

    /**
     * Behaves like onStopSelected: a null model is ignored, and otherwise the stop is refetched by
     * its city and id instead of being shown from the given model.
     */
    override fun onStopSelected2(stopModel: StopModel?) {
        stopModel?.let {
            val cityId = it.cityId
            val stopId = it.Id
            showStop(cityId, stopId)
        }
    }

    override fun onRouteSelected(route: RouteModel?, patternId: String?) {
        showRoute(route, patternId)
    }

    override fun onRouteDeleteConfirmed(iconText: String?, iconName: String?) {
        // The confirmed removal goes to whichever fragment is on top; any fragment type other than
        // these two ignores it.
        when (val currentPage = this.getCurrentFragment()) {
            is StopFragment -> currentPage.removeFromFavourites(iconText, iconName)
            is NearbyStopsFragment -> currentPage.removeFavourite(iconText, iconName)
        }
    }

    override fun onTimetableSelected(stopModel: StopModel?, timetableData: ArrayList<TimetableFragment.TimetableModel>?, routeName: String?) {
        showTimetable(stopModel, timetableData, routeName)
    }

    /**
     * Sets the action and category on the given intent, then launches it for a result with the
     * base class's transition.
     */
    private fun startIntentWithCategory(intent: Intent, action: String, category: String) {
        intent.action = action
        intent.addCategory(category)
        startActivityForResultWithAnimation(intent)
    }


    override fun onStopSelected(stopModel: StopModel?) {
        stopModel?.let {
            val cityId = it.cityId
            val stopId = it.Id
            showStop(cityId, stopId)
        }
    }

    override fun onPreferenceChanged(iconName: String?, providerId: String?, vehicleTypeId: Int) {
        // Both strings are force-unwrapped, so a null icon name or provider id throws. The dialog
        // is attached to the current fragment's child manager, so having no current fragment also
        // throws.
        val confirmationDialog = DeletePreferenceConfirmationDialogFragment.newInstance(iconName!!, providerId!!, vehicleTypeId)
        val currentPage = this.getCurrentFragment()!!
        confirmationDialog.show(currentPage.childFragmentManager, "deletePlaceConfirmation")
    }

    override fun onPreferenceSelected(journeyId: String?) {
        val intent = Intent(this@PublicTransportActivity, PreferenceActivity::class.java)
        intent.action = "lugo.intent.action.OPEN_SETUP_COMMUTE"
        intent.putExtra("arg_journey_id", journeyId)
        startActivityForResultWithAnimation(intent)
    }

    override fun onPreferenceSaved(iconText: String?, iconName: String?) {
        // Shown under a tag. This activity implements the dialog's listener, and its confirmation
        // handling is in onRouteDeleteConfirmed.
        val confirmationDialog = DeleteRouteConfirmationDialogFragment.newInstance(iconText, iconName)
        showDialogWithTag(confirmationDialog, "deleteRouteConfirmation")
    }

    override fun onStreetViewRequested(latitude: Double?, longitude: Double?) {

        // Both coordinates are force-unwrapped, so a null latitude or longitude throws before the
        // fragment is built.
        val position = LatLng(latitude!!, longitude!!)
        val fragment = StreetViewFragment.newInstance(position)
        navigateToFragment(fragment)
    }

    override fun onDialogDismissed() {
        // On dismissal the top fragment restores its state: the nearby list reloads everything,
        // and the stop screen is told the removal was cancelled.
        when (val currentPage = this.getCurrentFragment()) {
            is NearbyStopsFragment -> currentPage.refreshAll()
            is StopFragment -> currentPage.onRemoveFavouriteCancelled()
        }
    }

    override fun onMultiChoiceSelected(firstChoice: String?, secondChoice: String?, selectedMultipleChoice: MutableList<Int>?, requestCode: Int) {
        TODO("not implemented")
    }


    override fun onBackPressed() {
        // Leave the activity when only the last fragment is left
        if (this.getBackStackCount() <= 1)
            // The screen onCreate opens also takes a back-stack entry (replaceFragmentOnBackStack
            // adds one), so a count of 1 is that first screen; 0 means none has been shown yet.
            finishWithDefaultAnimation()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_transport)

        // Created before the action is read, because the branches below start fetches that add to
        // it.
        this.disposableBags = CompositeDisposable()
        if (getCurrentFragment() == null && intent != null) {
            val action = intent.action
            if (action != null) {
                // An unknown or missing action leaves the layout with no fragment. Every branch
                // force-unwraps the extras and its string extras, so a launch without them throws;
                // a missing cityId reads as 0 from getInt.
                when (action) {
                    ACTION_VIEW_TIMETABLE -> {
                        val cityId = intent.extras!!.getInt("cityId")
                        val stopId = intent.extras!!.getString("stopId")!!
                        val routeId = intent.extras!!.getString("routeId")!!
                        showTimetableForRoute(cityId, stopId, routeId)
                    }
                    ACTION_VIEW_NEARBY_STOPS -> {
                        val cityId = intent.extras!!.getInt("cityId")
                        val searchNearbyStopsFragment = NearbyStopsFragment.newInstance(cityId)
                        // Opened as the first screen without the slide animation; back from it
                        // finishes the activity.
                        navigateToFragmentOptionalBackStack(searchNearbyStopsFragment, false)
                    }
                    ACTION_VIEW_ROUTE -> {
                        val cityId = intent.extras!!.getInt("cityId")
                        val stopId = intent.extras!!.getString("stopId")!!
                        val routeId = intent.extras!!.getString("routeId")!!
                        showRouteFromId(cityId, stopId, routeId)
                    }
                    ACTION_VIEW_STOP_LIST -> {
                        val cityId = intent.extras!!.getInt("cityId")
                        val searchText = intent.extras!!.getString("searchText")!!
                        showStopList(cityId, false, searchText)
                    }
                    ACTION_VIEW_STOP -> {
                        val cityId = intent.extras!!.getInt("cityId")
                        val stopId = intent.extras!!.getString("stopId")!!
                        showStop(cityId, stopId, false)
                    }
                }
            }
        }
    }

    /**
     * Resolves the route and pattern from the stop's data instead of fetching the route itself. It
     * takes the first route whose Id equals routeId and the first pattern whose RouteId equals it.
     * For example, routes [A, B] and patterns [{p1, A}, {p2, B}] with routeId B give route B and
     * pattern p2. If nothing matches, showRoute is still called with nulls.
     */
    private fun showRouteFromId(cityId: Int, stopId: String, routeId: String) {
        val disposable = OTPWSRespository.getInstance()
                .getStop(cityId, stopId)
                .map { it ->
                    StopModel(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    var route: RouteModel? = null
                    for (item in it.Routes) {
                        if (item.Id == routeId) {
                            route = item
                            break
                        }
                    }

                    var patternId: String? = null
                    for (item in it.Patterns) {
                        if (item.RouteId == routeId) {
                            patternId = item.Id
                            break
                        }
                    }

                    showRoute(route, patternId)
                }, { error ->
                    FirebaseCrashlytics.getInstance().recordException(error)
                })
        disposableBags.add(disposable)
    }

    /**
     * Chains two requests: the stop, then the timetable for the route's pattern at that stop.
     * stopModel and routeModel are captured locals written inside flatMap and read in subscribe,
     * which only runs after flatMap has emitted, so they are set by then.
     */
    private fun showTimetableForRoute(cityId: Int, stopId: String, routeId: String) {
        var stopModel: StopModel? = null
        var routeModel: RouteModel? = null
        val disposable = OTPWSRespository.getInstance()
                .getStop(cityId, stopId)
                .map { StopModel(it) }
                .flatMap {
                    stopModel = it

                    for (item in it.Routes) {
                        if (item.Id == routeId) {
                            routeModel = item
                            break
                        }
                    }

                    var patternId: String? = null
                    for (item in it.Patterns) {
                        if (item.RouteId == routeId) {
                            patternId = item.Id
                            break
                        }
                    }

                    // patternId stays null when none of the stop's patterns belongs to the route,
                    // and that null goes into the Pattern request.
                    OTPWSRespository.getInstance().getTimetable(cityId, Pattern(patternId, stopId))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Convert the service groups into the timetable screen's models
                .map({
                    // Each service becomes one TimetableModel. This map comes after observeOn, so
                    // the conversion runs on the main thread.
                    val timetables = java.util.ArrayList<TimetableFragment.TimetableModel>()
                    for (service in it) {
                        val serviceItem = TimetableFragment.TimetableModel()
                        serviceItem.Description = service.serviceName
                        serviceItem.FirstBus = service.firstBus
                        serviceItem.LastBus = service.lastBus
                        serviceItem.Times = java.util.ArrayList()

                        // When hours or frequencyIntervals is null, the lists stay empty rather
                        // than null. For example, hours [{7, [05, 35]}] give one TimeGroup with
                        // Hour 7 and two Min entries.
                        service.hours?.let { hours ->
                            for (hour in hours) {
                                val groupItem = TimetableFragment.TimeGroup()
                                groupItem.Hour = hour.hour
                                groupItem.Mins = java.util.ArrayList()

                                for (min in hour.mins) {
                                    val minItem = TimetableFragment.Min()
                                    minItem.Min = min.min
                                    minItem.Active = min.active
                                    groupItem.Mins.add(minItem)
                                }

                                serviceItem.Times.add(groupItem)
                            }
                        }

                        serviceItem.Frequencies = java.util.ArrayList()
                        service.frequencyIntervals?.let { frequencies ->
                            for (frequency in frequencies) {
                                val frequencyItem = TimetableFragment.FrequencyGroup()
                                frequencyItem.StartMinute = frequency.startMinute
                                frequencyItem.EndMinute = frequency.endMinute
                                frequencyItem.Frequency = frequency.frequency
                                frequencyItem.Active = frequency.active
                                serviceItem.Frequencies.add(frequencyItem)
                            }
                        }

                        timetables.add(serviceItem)
                    }

                    timetables

                })
                .subscribe({
                    // routeModel?.Route passes a null route name when no route matched.
                    showTimetable(stopModel, it, routeModel?.Route)
                }, { error ->
                    FirebaseCrashlytics.getInstance().recordException(error)
                })
        disposableBags.add(disposable)
    }


    /**
     * The toolbar's up button behaves like back, so on the last fragment it finishes the activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        disposableBags.dispose()
        super.onDestroy()
    }

    /**
     * Builds a mailto URI with an encoded subject and a prefilled body and sends it with
     * ACTION_SENDTO. The subject is force-unwrapped, so null throws. An empty subject gives the
     * plain "Report Issue", and any other subject is appended after a dash.
     */
    override fun onReportProblem(subject: String?) {
        val uriText = StringBuilder()
        uriText.append("mailto:support@rideway.example?subject=")
        if (subject!!.isEmpty()) {
            uriText.append(Uri.encode("Report Issue"))
        } else {
            uriText.append(Uri.encode("Report Issue - $subject"))
        }

        val basePrompt = "Thanks for letting us know. The more you describe, the better we can help.\n\n" +
                "Please be advised that transport arrival timings is provided by a third-party, such as a " +
                "transport company or a local authority. %s does not create this information.\n\n"

        // The single %s in the prompt is filled with the app name.
        val bodyPreprompt = String.format(basePrompt, "RIDEWAY")
        uriText.append("&body=" + Uri.encode(bodyPreprompt))

        // These pieces are appended straight after the body value, so they continue the body text.
        // The separator is appended without encoding.
        uriText.append(Uri.encode("Enter feedback below:\n"))
        uriText.append("=====")
        uriText.append(Uri.encode("\n\n"))


        val mailto = uriText.toString()

        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse(mailto)
        // The intent launches only when some activity handles mailto; otherwise the call does
        // nothing and shows no message.
        if (emailIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(emailIntent, REQUEST_SEND_EMAIL)
        }
    }

    /**
     * Exposes the request code that onReportProblem uses when it launches the email activity.
     */
    fun getRequestSendEmail(): Int {
        return REQUEST_SEND_EMAIL
    }

    /**
     * Initialized when the instance is constructed, so declaring it after the methods that read it
     * does not matter.
     */
    private val REQUEST_SEND_EMAIL = 1289
}
