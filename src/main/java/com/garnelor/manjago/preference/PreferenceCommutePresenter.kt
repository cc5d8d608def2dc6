/*
 * Loads the user's saved journeys from PreferenceRepository, turns each into a
 * PreferenceCommuteViewModel and hands the list to the view, or asks the view to show an error if
 * the load fails. The subscription is kept in loadDisposedBags, which pause and stop2 act on. The
 * mapped list is cached in commutes, so selectCommute can look up a commute by the row position
 * the view reports.
 */
package com.garnelor.manjago.preference

import android.content.Context
import com.garnelor.manjago.preference.model.PreferenceCategory
import com.garnelor.manjago.preference.model.PreferenceJourney
import com.garnelor.manjago.preference.model.PreferenceJourneys
import com.garnelor.manjago.preference.repository.PreferenceRepository
import com.garnelor.manjago.preference.viewmodel.PreferenceCommuteViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PreferenceCommutePresenter(val repository: PreferenceRepository, val view: PreferenceCommuteContract.View, val context: Context): PreferenceCommuteContract.Presenter {

    val loadDisposedBags = CompositeDisposable()

    /**
     * Null until the first load succeeds. Each successful load replaces it with the list just
     * shown, so its indices match the view's row positions.
     */
    private var commutes: MutableList<PreferenceCommuteViewModel>? = null

    override fun start() {

    }
    
    override fun loadCommutes() {
        loadDisposedBags.add(
            repository.getJourneys(PreferenceCategory.CategoryType.JOURNEYS.string)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(::onJourneysLoaded, ::onLoadFailed))
    }

    override fun stop2() {
        loadDisposedBags.dispose()
    }

    override fun pause() {
        loadDisposedBags.clear()
    }

    override fun resume() {
    }

    override fun selectCommute(position: Int) {
        // Passes null if no load has finished yet; a position past the end of the cached list
        // throws.
        view.showCommute(commutes?.get(position), position)
    }

    private fun onJourneysLoaded (journey: PreferenceJourneys) {
        showCommutes(journey.journeys)
    }

    private fun onLoadFailed(e: Throwable) {
        onLoadError(e)
    }

    private fun showCommutes(journeys: List<PreferenceJourney>) {
        val commutes = mapJourneys(journeys)
            .toMutableList()
        this.commutes = commutes
        view.showCommutes(commutes)
    }

    /**
     * Journeys with no commutes are dropped, so output positions can differ from input positions.
     * The times come from the first commute only, while every commute adds its dayOfWeek to the
     * day list in order.
     */
    private fun mapJourneys(journeys: List<PreferenceJourney>): List<PreferenceCommuteViewModel> {
        var list = mutableListOf<PreferenceCommuteViewModel>()
        if (journeys.isNotEmpty()) {
            journeys.forEach {
                val journey = it
                var schGroup = arrayListOf<Int>()

                if(journey.commutes.isNotEmpty()){
                    journey.commutes.forEach {
                        schGroup.add(it.dayOfWeek)
                    }
                    list.add(PreferenceCommuteViewModel(journey.prefId, journey.journeyId, formatMinutes(journey.commutes[0].startMins), formatMinutes(journey.commutes[0].endMins), schGroup, journey.itinerary?.from, journey.itinerary?.to, journey.type))
                }

            }
        }
        return list
    }

    /**
     * Turns minutes after midnight into 12-hour text: 545 gives hour 9 and minute 5, so "09:05
     * AM"; 780 gives "01:00 PM"; 0 gives "12:00 AM"; 720 gives "12:00 PM".
     */
    private fun formatMinutes(value: Int):String {
        val hour = value / 60
        val mins = value % 60
        return "${if((hour % 12) > 9) hour % 12 else if((hour% 12) == 0) 12 else "0" + hour % 12}:${if(mins > 9) mins else "0" + mins} ${if(hour < 12) "AM" else "PM"}"
    }

    private fun onLoadError(e: Throwable) {
        val message = e.localizedMessage
        // Every failure makes the same error call, and nothing from the throwable reaches the
        // view.
        view.showError()
    }
}
