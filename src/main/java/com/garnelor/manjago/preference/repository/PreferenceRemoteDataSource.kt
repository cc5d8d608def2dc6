/*
 * Turns preference data-source calls into requests on the preference API service and reshapes the
 * replies. Each working method builds a request object from its arguments and sends it with the
 * userId given at construction. It then maps the returned Single through one of the private
 * lambdas at the bottom. Those lambdas either pull a list or a success flag out of the reply, or
 * build a PreferenceStatus. Nothing is cached between calls; the only state is the service and the
 * userId kept from construction.
 */
package com.garnelor.manjago.preference.repository

import com.garnelor.manjago.preference.api.PreferenceAPIService
import com.garnelor.manjago.preference.model.PreferenceArticle
import com.garnelor.manjago.preference.model.PreferenceArticles
import com.garnelor.manjago.preference.model.PreferenceCategory
import com.garnelor.manjago.preference.model.PreferenceCommute
import com.garnelor.manjago.preference.model.PreferenceJourney
import com.garnelor.manjago.preference.model.PreferenceJourneys
import com.garnelor.manjago.preference.model.PreferencePlace
import com.garnelor.manjago.preference.model.PreferencePlaces
import com.garnelor.manjago.preference.model.PreferenceRoute
import com.garnelor.manjago.preference.model.PreferenceRoutes
import com.garnelor.manjago.preference.model.PreferenceStatus
import com.garnelor.manjago.preference.model.PreferenceTopic
import com.garnelor.manjago.preference.model.PreferenceTopics
import com.garnelor.manjago.preference.model.request.PreferenceFind
import com.garnelor.manjago.preference.model.request.PreferenceSaveArticle
import com.garnelor.manjago.preference.model.request.PreferenceSaveJourney
import com.garnelor.manjago.preference.model.request.PreferenceSavePlace
import com.garnelor.manjago.preference.model.request.PreferenceSaveRoute
import com.garnelor.manjago.preference.model.request.PreferenceSaveTopic
import com.garnelor.manjago.preference.model.response.PreferenceDeeplinkResponse
import com.garnelor.manjago.preference.model.response.PreferenceListStatus
import com.garnelor.manjago.preference.model.response.PreferenceRemoveStatus
import com.garnelor.manjago.preference.model.response.PreferenceSaveStatus

import io.reactivex.Single
import io.reactivex.subjects.Subject

import java.util.UUID

/**
 * Remote implementation of [PreferenceDataSource] backed by [PreferenceAPIService].
 */
class PreferenceRemoteDataSource(service: PreferenceAPIService,
                                 private var userId: String) : PreferenceDataSource {

    /**
     * Kept apart from the constructor parameter; every request below goes through this reference.
     */
    private var preferenceAPIService = service

    override fun getCachedValue(placeId: String): String {
        TODO("not implemented")
    }

    override fun getPlaceUpdates(): Subject<PreferencePlace> {
        TODO("not implemented")
    }

    /**
     * Sends the place's own prefId in the request, so the reply is reduced to its success flag
     * alone; checkPlace sends the same place without a prefId and reads one back from the reply
     * instead.
     */
    override fun savePlace(pCategory: String, place: PreferencePlace): Single<Boolean> {
        val reqData = PreferenceSavePlace(type = pCategory, prefPlace = place, id = place.prefId)
        return preferenceAPIService.savePlace(userId, reqData).map(extractPlaceSaveSuccess)
    }

    /**
     * The article is wrapped as a PreferenceArticle holding only its id; the reply is reduced to
     * its success flag, which may be null.
     */
    override fun saveSetting(prefId: String, pCategory: String, articleId: String): Single<Boolean?> {
        val articlePref = PreferenceArticle(articleId = articleId)
        val reqData = PreferenceSaveArticle(type = pCategory, prefArticle = articlePref, id = prefId)
        return preferenceAPIService.saveArticle(userId, reqData).map(extractArticleSaveSuccess)
    }

    /**
     * The result always has one more entry than the reply's categories, because buildCategoryList
     * puts an extra entry in front.
     */
    override fun getCategories(): Single<List<PreferenceCategory>> {
        return preferenceAPIService.listCategories(userId).map(buildCategoryList)
    }

    /**
     * Passed through unmapped, so the caller gets the service's response object as it is.
     */
    override fun getDeeplink(botId: String): Single<PreferenceDeeplinkResponse> {
        return preferenceAPIService.listBotPreferences(userId, botId)
    }

    /**
     * The given id becomes the topic id and followed is sent as selected; toTopicStatus keeps only
     * the success flag, so the returned status never carries a prefId.
     */
    override fun submitStatus(pCategory: String, id: String, name: String, followed: Boolean): Single<PreferenceStatus> {
        val topicPref = PreferenceTopic(prefId = null, topicId = "", id = id, name = name, selected = followed)
        val reqData = PreferenceSaveTopic(type = pCategory, lhTopic = topicPref)
        return preferenceAPIService.saveTopic(userId, reqData).map(toTopicStatus)
    }

    /**
     * deletePlace, removeRoute, clearRoute and removeTopic all send the same removePreference call
     * with the given id; their mappers differ only in name and each returns the reply's success
     * flag.
     */
    override fun deletePlace(id: String): Single<Boolean?> {
        return preferenceAPIService.removePreference(userId, id).map(extractRemoveTopicSuccess)
    }

    override fun removeRoute(id: String): Single<Boolean?> {
        return preferenceAPIService.removePreference(userId, id).map(extractRemoveArticleSuccess)
    }

    override fun getCachedUserId(): String? {
        TODO("not implemented")
    }

    /**
     * Sends an existing prefId, so only the success flag comes back; updateCommutes sends the same
     * journey without a prefId and returns a PreferenceStatus instead.
     */
    override fun saveCommutes(prefId: String, pCategory: String, journeyId: String, type: String, commutes: List<PreferenceCommute>): Single<Boolean?> {
        val requestData = PreferenceSaveJourney(type = pCategory, prefJourney = PreferenceJourney(journeyId = journeyId, type = type, commutes = commutes), id = prefId)
        return preferenceAPIService.saveJourney(userId, requestData).map(extractJourneySaveSuccess)
    }

    /**
     * No prefId is sent, so mapRouteSaveStatus reads one out of the reply data when the data is
     * present.
     */
    override fun createPlace(pCategory: String, direction: Int, patternId: String, routeName: String, place: PreferencePlace): Single<PreferenceStatus> {
        val reqData = PreferenceSaveRoute(type = pCategory, prefRoute = PreferenceRoute(cityId = place.cityId ?: -1, patternId = patternId, routeName = routeName, stop = place))
        return preferenceAPIService.saveRoute(userId, reqData).map(mapRouteSaveStatus)
    }

    /**
     * The route, place, topic and article lookups all wrap the type in a PreferenceFind and unwrap
     * the list field of the typed reply.
     */
    override fun getRoutes(type: String): Single<List<PreferenceRoute>> {
        return preferenceAPIService.findRoutes(userId, PreferenceFind(type)).map(extractRoutes)
    }

    override fun getPlaces(type: String): Single<List<PreferencePlace>> {
        return preferenceAPIService.findPlaces(userId, PreferenceFind(type)).map(extractPlaces)
    }

    override fun checkPlace(pCategory: String, place: PreferencePlace): Single<PreferenceStatus> {
        val reqData = PreferenceSavePlace(type = pCategory, prefPlace = place)
        return preferenceAPIService.savePlace(userId, reqData).map(mapPlaceSaveStatus)
    }

    override fun getTopics(type: String): Single<List<PreferenceTopic>> {
        return preferenceAPIService.findTopics(userId, PreferenceFind(type)).map(extractTopics)
    }

    override fun updateCommutes(pCategory: String, journeyId: String, type: String, commutes: List<PreferenceCommute>): Single<PreferenceStatus> {
        val requestData = PreferenceSaveJourney(type = pCategory, prefJourney = PreferenceJourney(journeyId = journeyId, type = type, commutes = commutes))
        return preferenceAPIService.saveJourney(userId, requestData).map(mapJourneySaveStatus)
    }

    override fun fetchAddress(patternId: String, stopId: String): Single<String> {
        TODO("not implemented")
    }

    override fun getHomeId(): String? {
        TODO("not implemented")
    }

    override fun getHomePlace(): PreferencePlace? {
        TODO("not implemented")
    }

    override fun getWorkPlace(): PreferencePlace? {
        TODO("not implemented")
    }

    override fun getArticles(type: String): Single<List<PreferenceArticle>> {
        return preferenceAPIService.findArticles(userId, PreferenceFind(type)).map(extractArticles)
    }

    /**
     * Same route request as createPlace, but it carries prefId, so the reply is cut down to its
     * success flag.
     */
    override fun savePlaceDetails(prefId: String, pCategory: String, direction: Int, patternId: String, routeName: String, place: PreferencePlace): Single<Boolean?> {
        val requestData = PreferenceSaveRoute(type = pCategory, prefRoute = PreferenceRoute(cityId = place.cityId ?: -1,
                patternId = patternId, routeName = routeName, stop = place), id = prefId)
        return preferenceAPIService.saveRoute(userId, requestData).map(extractRouteSaveSuccess)
    }

    override fun isPlaceSaved(placeId: String): Boolean {
        TODO("not implemented")
    }

    override fun getPlaceChanges(): Subject<PreferencePlace> {
        TODO("not implemented")
    }

    override fun clearRoute(id: String): Single<Boolean?> {
        return preferenceAPIService.removePreference(userId, id).map(extractRemoveRouteSuccess)
    }

    override fun getFavouritePlaces(): List<PreferencePlace> {
        TODO("not implemented")
    }

    /**
     * Sent without a prefId, like createPlace; mapArticleSaveStatus copies prefId from the reply
     * data when that data is non-null.
     */
    override fun updateStatus(pCategory: String, articleId: String): Single<PreferenceStatus> {
        val reqData = PreferenceSaveArticle(type = pCategory, prefArticle = PreferenceArticle(articleId = articleId))
        return preferenceAPIService.saveArticle(userId, reqData).map(mapArticleSaveStatus)
    }

    override fun removeTopic(id: String): Single<Boolean?> {
        return preferenceAPIService.removePreference(userId, id).map(extractRemoveJourneySuccess)
    }

    override fun getRecentPlaces(type: String): Single<List<PreferencePlace>> {
        TODO("not implemented")
    }

    /**
     * The userId parameter shadows the constructor's userId, so migratePreferences receives the
     * argument and not the stored id.
     */
    override fun deleteCommute(userId: String): Single<Boolean?> {
        return preferenceAPIService.migratePreferences(userId).map(extractSaveSuccess)
    }

    override fun getPlaceName(articleId: String): Single<String> {
        TODO("not implemented")
    }

    /**
     * Returns the PreferenceJourneys wrapper unchanged, unlike the other finders, which unwrap a
     * list.
     */
    override fun getJourneys(type: String): Single<PreferenceJourneys> {
        return preferenceAPIService.findJourneys(userId, PreferenceFind(type))
    }

    // Helpers
    private val extractPlaceSaveSuccess: PreferenceSaveStatus.() -> Boolean? = { success }

    /**
     * The Boolean? extractors are lambdas with a receiver; map accepts them as ordinary
     * one-argument functions, and each returns the reply's success field unchanged, null included.
     */
    private val extractRouteSaveSuccess: PreferenceSaveStatus.() -> Boolean? = { success }

    /**
     * When data is non-null, it is cast to a string map and prefId is looked up in it. For data
     * {prefId=p1} the result is PreferenceStatus with that success and prefId p1. If the map has
     * no prefId key, prefId is null. For null data, only success is set. If data is not a map, a
     * ClassCastException is thrown inside map, and the Single reports it as an error.
     */
    private val mapJourneySaveStatus: PreferenceSaveStatus.() -> PreferenceStatus = { data?.let { PreferenceStatus(success = success, prefId = (data as Map<String, String>)["prefId"]) } ?: PreferenceStatus(success = success) }

    private val extractJourneySaveSuccess: PreferenceSaveStatus.() -> Boolean? = { success }

    private val extractPlaces: PreferencePlaces.() -> List<PreferencePlace> = { places }

    private val extractRoutes: PreferenceRoutes.() -> List<PreferenceRoute> = { routes }

    /**
     * Same prefId rule as mapJourneySaveStatus, applied to route saves.
     */
    private val mapRouteSaveStatus: PreferenceSaveStatus.() -> PreferenceStatus = { data?.let { PreferenceStatus(success = success, prefId = (data as Map<String, String>)["prefId"]) } ?: PreferenceStatus(success = success) }

    /**
     * Written as a plain lambda over status rather than a receiver lambda; the result follows the
     * same prefId rule as the other status mappers.
     */
    private val mapPlaceSaveStatus = { status: PreferenceSaveStatus -> status.data?.let { PreferenceStatus(success = status.success, prefId = (it as Map<String, String>)["prefId"]) } ?: PreferenceStatus(success = status.success) }

    private val extractArticleSaveSuccess: PreferenceSaveStatus.() -> Boolean? = { success }

    /**
     * Passes success and prefId to PreferenceStatus by position rather than by name; the outcome
     * matches the other status mappers.
     */
    private val mapArticleSaveStatus = { status: PreferenceSaveStatus -> status.data?.let { PreferenceStatus(status.success, (it as Map<String, String>)["prefId"]) } ?: PreferenceStatus(status.success) }

    private val extractSaveSuccess: PreferenceSaveStatus.() -> Boolean? = { success }
    /**
     * The removal extractors read success from PreferenceRemoveStatus rather than
     * PreferenceSaveStatus and otherwise behave the same way.
     */
    private val extractRemoveJourneySuccess: PreferenceRemoveStatus.() -> Boolean? = { success }

    private val extractRemoveArticleSuccess: PreferenceRemoveStatus.() -> Boolean? = { success }

    private val extractRemoveTopicSuccess: PreferenceRemoveStatus.() -> Boolean? = { success }

    private val extractRemoveRouteSuccess: PreferenceRemoveStatus.() -> Boolean? = { success }

    /**
     * Reads the lhTopics field of the reply.
     */
    private val extractTopics: PreferenceTopics.() -> List<PreferenceTopic> = { lhTopics }

    /**
     * Builds the status from success alone; any data in the reply is dropped.
     */
    private val toTopicStatus = { status: PreferenceSaveStatus -> status.run { PreferenceStatus(success) } }

    private val extractArticles:PreferenceArticles.() -> List<PreferenceArticle> = { articles }

    /**
     * A leading entry is added before the server categories. It gets a fresh random UUID on every
     * call, a fixed type string, no name and no subcategories, and it takes its desc from the
     * reply's top-level desc. For a reply with two categories, the list has three entries.
     */
    private val buildCategoryList = { response: PreferenceListStatus -> mutableListOf<PreferenceCategory>().apply {
        add(PreferenceCategory(id = UUID.randomUUID().toString(), type = "2131887984", name = null, desc = response.desc, subCategories = null))
        // Each category is copied field by field. Its subcategories are copied one level deep with
        // their own subCategories set to null, so any deeper nesting is cut off. A null
        // subcategory list stays null.
        addAll(elements = response.categories.map { category -> category.run {
            PreferenceCategory(id = id, type = type, name = name, desc = desc, subCategories = category.subCategories?.map { sub -> sub.run { PreferenceCategory(id = id, type = type, name = name, desc = desc, subCategories = null) } }) }
        })
    } }
}
