/*
 * Edits, adds and deletes the user's commute entries in the JOURNEYS preference category through
 * PreferenceRepository. After each change it tells the view which kind of change happened and
 * shows a localized success or failure message. Edit and delete first read the current journeys
 * list and use the item at the given position to address the stored record, so their write is
 * issued only inside the handler of that read. Time strings are converted to minutes past midnight
 * and expanded into one commute per selected weekday before saving, and every failure handler
 * reports the throwable to Crashlytics before showing its message.
 */
package com.garnelor.manjago.preference

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.manjago.R
import com.garnelor.manjago.preference.model.PreferenceCategory
import com.garnelor.manjago.preference.model.PreferenceCommute
import com.garnelor.manjago.preference.repository.PreferenceRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SetupCommutePresenter(val repository: PreferenceRepository,
                            val view: SetupCommuteContract.View,
                            val context: Context) : SetupCommuteContract.Presenter {

    /**
     * Holds the work of every repository call in this class; stop2 disposes it, and a disposed
     * CompositeDisposable stays disposed, so the presenter is not meant to run work again after
     * stop2.
     */
    val loadDisposedBags = CompositeDisposable()

    override fun stop2() {
        loadDisposedBags.dispose()
    }

    override fun start() {

    }

    override fun pause() {
        loadDisposedBags.clear()
    }

    override fun resume() {
    }


    /**
     * Rewrites the commutes of the journey at position commuteIndex in the list returned by
     * getJourneys; a null index or null day list drops the request without any message to the
     * view.
     */
    override fun updateCommute(arriveTime: String, leaveTime: String, dayOfWeeks: List<Int>?, commuteIndex: Int?) {
        if (commuteIndex == null || dayOfWeeks == null) {
            return
        }
        //replace old commute with new commute
        loadDisposedBags.add(repository
                .getJourneys (PreferenceCategory.CategoryType.JOURNEYS.string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The journey's prefId, journeyId and type come from this fresh read, so the
                    // save targets the stored record; a missing prefId is sent as an empty string,
                    // and commuteIndex must lie inside journeys or the lookup throws
                    // IndexOutOfBoundsException.
                    loadDisposedBags.add(repository.saveCommutes(it.journeys[commuteIndex].prefId ?: "",
                            PreferenceCategory.CategoryType.JOURNEYS.string,
                            it.journeys[commuteIndex].journeyId, it.journeys[commuteIndex].type,
                            buildCommutes(parseTimeToMinutes(arriveTime), parseTimeToMinutes (leaveTime), dayOfWeeks))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer {
                                view.showCommuteType(SetupCommuteContract.CommuteType.Edit)
                                view.showMessage(context.getString(R.string.preference_edit_commute))
                            }, Consumer {
                                FirebaseCrashlytics.getInstance()
                                        .recordException(it)
                                view.showMessage(context.getString(R.string.preference_failed_edit_commute))
                            }))
                }, Consumer {
                    FirebaseCrashlytics.getInstance()
                            .recordException(it)
                    view.showMessage(context.getString(R.string.preference_failed_edit_commute))
                }))
    }

    /**
     * Reads a 12-hour time with an AM/PM marker and returns minutes past midnight, so "07:30 PM"
     * gives hour-of-day 19 and 19*60+30 = 1170, while "12:15 AM" gives 15; text that does not
     * begin in this pattern makes parse throw ParseException.
     */
    private fun parseTimeToMinutes(time: String) : Int {
        val dateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
        val date = dateFormat.parse(time)
        val calender = Calendar.getInstance()
        calender.time = date
        return calender.get(Calendar.HOUR_OF_DAY) * 60 + calender.get(Calendar.MINUTE)
    }

    /**
     * Adds commutes for the journey named by journeyId and type, and a null day list does nothing;
     * both times are parsed while building the arguments, so a bad time string throws out of this
     * method before any repository call.
     */
    override fun saveCommute(arriveTime: String, leaveTime: String, dayOfWeeks: List<Int>?,
                    journeyId: String, type: String) {
        dayOfWeeks?.let {
            loadDisposedBags.add( repository
                    .updateCommutes(PreferenceCategory.CategoryType.JOURNEYS.string,
                            journeyId, type,
                    buildCommutes(parseTimeToMinutes(arriveTime), parseTimeToMinutes(leaveTime), it ))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        view.showCommuteType (SetupCommuteContract.CommuteType.Add)
                        view.showMessage (context.getString(R.string.preference_add_commute))
                    }, Consumer {
                        FirebaseCrashlytics.getInstance()
                                .recordException(it)
                        view.showMessage (context.getString(R.string.preference_failed_add_commute))
                    }))
        }
    }

    /**
     * delJourId is a position in the journeys list, not an id: the item at that index supplies the
     * prefId passed to removeTopic, with an empty string when prefId is null.
     */
    override fun removeCommute(delJourId: Int) {
        //remove journey from category
        loadDisposedBags.add(repository
                .getJourneys (PreferenceCategory.CategoryType.JOURNEYS.string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    loadDisposedBags.add(repository.removeTopic(it.journeys[delJourId].prefId ?: "")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer{
                                view.showCommuteType(SetupCommuteContract.CommuteType.Delete)
                                view.showMessage(context.getString(R.string.preference_delete_commute))
                            }, Consumer {
                                FirebaseCrashlytics.getInstance()
                                        .recordException(it)
                                view.showMessage(context.getString(R.string.preference_failed_delete_commute))
                            }))
                }, Consumer {
                    FirebaseCrashlytics.getInstance()
                            .recordException(it)
                    view.showMessage(context.getString(R.string.preference_failed_delete_commute))
                }))
    }

    /**
     * Returns one PreferenceCommute per listed day, all sharing the same arrival and leave
     * minutes, in list order with duplicates kept, and an empty list if the days or either time is
     * null; for example days [1, 3] with 540 and 1050 give (1, 540, 1050) and (3, 540, 1050).
     */
    private fun buildCommutes (arriveMinutes: Int?, leaveMinutes: Int?,
                               dayOfWeeks: List<Int>?) : List<PreferenceCommute> {
        val commutes = mutableListOf<PreferenceCommute>()
        dayOfWeeks?.let {
            it.forEach {
                val dayOfWeek = it
                arriveMinutes?.let {
                    val eta = it
                    leaveMinutes?.let {
                        val etd = it
                        commutes.add(PreferenceCommute(dayOfWeek, eta, etd))
                    }
                }
            }
        }
        return commutes
    }

}
