/*
 * Loads the LOCAL_HAPPENINGS topics from PreferenceRepository, maps them into view models, caches
 * that list and shows it through the view. saveTopic flips one cached entry at once, redraws, and
 * submits the new state. If the submit fails, the entry is flipped back and an error message is
 * shown. Every subscription goes into one CompositeDisposable, which pause and stop2 release.
 */
package com.garnelor.manjago.preference

import android.content.Context
import android.os.Bundle
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.R
import com.garnelor.manjago.preference.model.PreferenceCategory
import com.garnelor.manjago.preference.model.PreferenceStatus
import com.garnelor.manjago.preference.model.PreferenceTopic
import com.garnelor.manjago.preference.repository.PreferenceRepository
import com.garnelor.manjago.preference.viewmodel.PreferenceTopicViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class PreferenceTopicPresenter(val preferenceRepository: PreferenceRepository,
                               val view: PreferenceTopicContract.View,
                               val context: Context) : PreferenceTopicContract.Presenter {

    /**
     * Stays null until the first load succeeds, so saveTopic does nothing before then.
     */
    private var preferenceTopicList: ArrayList<PreferenceTopicViewModel>? = null
    private val disposedBags = CompositeDisposable()

    private fun mapLoadedTopics(list: List<PreferenceTopic>): ArrayList<PreferenceTopicViewModel>{
        return toViewModels(list)
    }

    private fun showLoadedTopics(prViewModels: ArrayList<PreferenceTopicViewModel>){
        view.showTopics(prViewModels)
    }

    private fun handleLoadError(e: Throwable){
        view.showMessage("error: " + e.message)
    }

    private fun handleStatusSuccess(status: PreferenceStatus) {
        if (!status.success) {

        }
    }

    /**
     * Undoes the early toggle by flipping the entry again: a topic switched on whose save fails
     * goes back to off and is redrawn.
     */
    private fun revertTopicOnError(prTopics: ArrayList<PreferenceTopicViewModel>, index: Int, throwable: Throwable) {
        prTopics[index].isChecked = !prTopics[index].isChecked
        view.showTopics(prTopics)
        val errorMessage = context.getString(R.string.route_favourite_added_failed)
        view.showMessage(errorMessage)
    }

    /**
     * Null fields become "" or false, the code component is ignored, and the result also replaces
     * the cached list.
     */
    private fun toViewModels(prData: List<PreferenceTopic>): ArrayList<PreferenceTopicViewModel> {
        val preferenceList = ArrayList<PreferenceTopicViewModel>()
        prData.forEach {
            // The destructuring relies on the component order of PreferenceTopic.
            val (preferencesId, code, topicId, topicName, isChecked) = it
            preferenceList.add(PreferenceTopicViewModel(
                preferencesId ?: "", topicId ?: "", topicName ?: "",
                isChecked ?: false
            ))
        }
        preferenceTopicList = preferenceList
        return preferenceList
    }

    /**
     * The selected flag picks the select or the unselect event name.
     */
    private fun trackTopicSelection(screenName: String, topicName: String, isSelected: Boolean){
        val bundle = Bundle()
        bundle.putString("Label", topicName)
        if (isSelected){
            Analytic.logEvent(screenName, "Preferences_LocalHappenings_SelectTopic")
        }else{
            Analytic.logEvent(screenName, "Preferences_LocalHappenings_UnselectTopic")
        }
    }

    /**
     * On a load failure the error goes to handleLoadError, which shows its message through the view.
     */
    override fun loadTopics() {
        disposedBags.add(preferenceRepository.getTopics(PreferenceCategory.CategoryType.LOCAL_HAPPENINGS.string)
            .map { mapLoadedTopics(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showLoadedTopics(it)
            }, {
                handleLoadError(it)
            }))
    }

    /**
     * messageId receives the topic id from the fragment, and index must be a valid position in the
     * cached list.
     */
    override fun saveTopic(messageId: String, index: Int) {
        preferenceTopicList?.let {
            // The toggle and redraw happen before the request, so the request sends the new state.
            it[index].isChecked = !it[index].isChecked
            val submittedState = it[index].isChecked
            view.showTopics(it)
            disposedBags.add(preferenceRepository.submitStatus(PreferenceCategory.CategoryType.LOCAL_HAPPENINGS.string,
                it[index].topicId, it[index].topicName,it[index].isChecked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleStatusSuccess(it)
                }, { throwable ->
                    it[index].isChecked = submittedState
                    revertTopicOnError(it, index, throwable)
                }))

            // The analytics event is logged right away with the new state, whatever the request's
            // outcome.
            val screenName = view.screenName
            trackTopicSelection(screenName, it[index].topicName, it[index].isChecked)
        }
    }

    override fun start() {
        TODO("not implemented")
    }

    override fun stop2() {
        // Once disposed, the bag cannot hold new subscriptions.
        disposedBags.dispose()
    }

    override fun pause() {
        disposedBags.clear()
    }

    override fun resume() {
        TODO("not implemented")
    }
}
