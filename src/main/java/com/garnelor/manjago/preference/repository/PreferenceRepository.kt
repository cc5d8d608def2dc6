/*
 * Keeps user preference data in in-memory LRU caches in front of a remote data source, and exposes
 * it all as RxJava Singles. Reads either answer from a cache or call the remote source and fill
 * the caches inside `map`. Writes call the remote source first and update the caches in `map`, so
 * a cache changes only when the Single is subscribed and emits a value. Home and work place
 * changes are pushed to observers through two replay subjects. The companion object hands out one
 * shared repository and builds list item view models from categories.
 */
package com.garnelor.manjago.preference.repository

import android.content.Context
import android.util.LruCache

import com.garnelor.manjago.preference.api.PreferenceAPIUtil
import com.garnelor.manjago.preference.model.PreferenceArticle
import com.garnelor.manjago.preference.model.PreferenceCategory
import com.garnelor.manjago.preference.model.PreferenceCategory.CategoryType
import com.garnelor.manjago.preference.model.PreferenceCommute
import com.garnelor.manjago.preference.model.PreferenceJourneys
import com.garnelor.manjago.preference.model.PreferencePlace
import com.garnelor.manjago.preference.model.PreferenceRoute
import com.garnelor.manjago.preference.model.PreferenceStatus
import com.garnelor.manjago.preference.model.PreferenceTopic
import com.garnelor.manjago.preference.model.response.PreferenceDeeplinkResponse
import com.garnelor.manjago.preference.viewmodel.PreferenceCaptionViewModel
import com.garnelor.manjago.preference.viewmodel.PreferenceItemViewModel
import com.garnelor.manjago.preference.viewmodel.PreferenceSectionViewModel
import com.garnelor.manjago.preference.viewmodel.PreferenceSettingViewModel
import com.garnelor.manjago.settings.UserSettings

import io.reactivex.Single
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject

/**
 * Implements the data source contract by delegating to the remote source. Place, route, article
 * and deeplink results are also held in process-local caches that last as long as the instance.
 */
class PreferenceRepository(
  userId: String,
  private var remoteDataSource: PreferenceDataSource
): PreferenceDataSource {

  private var currentUserId: String = userId
  /**
   * Capacity 1: only the single "preferences" entry is ever stored, so `size()` is either 0 or 1.
   */
  private var preferencesCache = LruCache<String, PreferenceDeeplinkResponse>(1)
  /**
   * `places` holds up to 50 common places. `home` and `work` have capacity 1, so each holds just
   * one entry and any new key evicts the previous one.
   */
  private var placeCache = PlaceCache(
      LruCache(50),
      LruCache(1),
      LruCache(1)
  )
  /**
   * Both article caches are keyed by prefId, and their value orders are compared to decide whether
   * the cache is still usable.
   */
  private var articleCache = ArticleCache(LruCache(1000), LruCache(1000))
  /**
   * Route objects and their pattern ids are kept in two parallel caches keyed by prefId.
   */
  private var routeCache = RouteCache(LruCache(50), LruCache(50))

  /**
   * All three ids are checked before any network call. A missing one yields an error Single and
   * leaves the caches untouched.
   */
  override fun savePlace(pCategory: String, place: PreferencePlace): Single<Boolean> {
    val prefId = place.prefId
    if (prefId == null)
      return Single.error(Throwable("Preference ID is null"))

    val placeId = place.placeId
    if (placeId == null)
      return Single.error(Throwable("Place ID is null"))

    val category = place.category
    if (category == null)
      return Single.error(Throwable("Category is null"))

    // The remote status is returned unchanged, but the cache update runs whenever the call emits,
    // even when the status is false.
    return remoteDataSource.savePlace(pCategory, place).map { status: Boolean ->
      when(PreferencePlace.PlaceType.getType(category)) {
        PreferencePlace.PlaceType.HOME -> placeCache.replaceHomePlace(prefId, placeId, place)
        PreferencePlace.PlaceType.WORK -> placeCache.replaceWorkPlace(prefId, placeId, place)
        // Common places are not cached on save; they enter the cache through getPlaces or
        // checkPlace.
        PreferencePlace.PlaceType.COMMON -> { }
        PreferencePlace.PlaceType.UNKNOWN -> { }
      }

      status
    }
  }

  override fun saveSetting(prefId: String, pCategory: String, articleId: String): Single<Boolean> {
    return remoteDataSource.saveSetting(prefId, pCategory, articleId)
  }

  override fun getCategories(): Single<MutableList<PreferenceCategory>> {
    return remoteDataSource.getCategories()
  }

  /**
   * After the first successful fetch, every later call returns the cached response whatever
   * `botId` is passed.
   */
  override fun getDeeplink(botId: String): Single<PreferenceDeeplinkResponse> {
    return if (preferencesCache.size() <= 0) {
      val responseObservable = remoteDataSource.getDeeplink(botId)
          .map { response: PreferenceDeeplinkResponse ->
            preferencesCache.put("preferences", response)
            response
          }

      responseObservable
    } else {
      Single.just(preferencesCache.get("preferences"))
    }
  }

  override fun submitStatus(pCategory: String, id: String, name: String, enabled: Boolean): Single<PreferenceStatus> {
    return remoteDataSource.submitStatus(pCategory, id, name, enabled)
  }

  /**
   * The place is removed from the common cache whenever the remote call emits, whatever the
   * returned status.
   */
  override fun deletePlace(id: String): Single<Boolean> {
    return remoteDataSource.deletePlace(id).map { status: Boolean ->
      placeCache.removePlace(id)

      status
    }
  }

  /**
   * Unlike deletePlace, both route caches are pruned only when the server reports success.
   */
  override fun removeRoute(id: String): Single<Boolean> {
    return remoteDataSource.removeRoute(id).map { success: Boolean ->
      if (success) {
        routeCache.removePattern(id)
        routeCache.removeRoute(id)
      }

      success
    }
  }

  override fun saveCommutes(prefId: String, pCategory: String, journeyId: String, type: String, commutes: List<PreferenceCommute>): Single<Boolean> {
    return remoteDataSource.saveCommutes(prefId, pCategory, journeyId, type, commutes)
  }

  /**
   * Returns the key of the single entry in the work cache.
   */
  override fun getCachedUserId(): String? {
    return placeCache.getWorkPlaceKey()
  }

  /**
   * The server-assigned prefId is paired only with the pattern cache. The route cache then lists
   * fewer pattern ids than the pattern cache, so the next getRoutes sees a mismatch and refetches.
   */
  override fun createPlace(pCategory: String, routeIndex: Int, patternId: String, routeName: String, place: PreferencePlace): Single<PreferenceStatus> {
    if (place.placeId == null)
      return Single.error(Throwable("Place ID is null"))

    return remoteDataSource.createPlace(pCategory, routeIndex, patternId, routeName, place).map { result: PreferenceStatus ->
      val prefId = result.prefId

      if (prefId != null)
        routeCache.putPattern(prefId, patternId)

      result
    }
  }

  override fun getRoutes(type: String): Single<MutableList<PreferenceRoute>> {
    // `and` evaluates both sides. The cache is used only when the two caches agree and hold at
    // least one route; two empty caches compare equal but still go to the remote source.
    return if (routeCache.hasSamePatternIds() and routeCache.getRoutes().isNotEmpty()) {
      val routeObservable: Single<MutableList<PreferenceRoute>> = Single.just(routeCache.getRoutes())
      routeObservable
    } else {
      remoteDataSource.getRoutes(type).map { routes: MutableList<PreferenceRoute> ->
        if (routes.isNotEmpty()) {
          // Route and pattern are written in the same prefId order, so both snapshots list
          // matching values in matching order and hasSamePatternIds holds afterwards.
          for (route: PreferenceRoute in routes) {
            val id = route.prefId

            if (id != null) {
              routeCache.putRoute(id, route)
              routeCache.putPattern(id, route.patternId)
            }
          }
        }

        routes
      }
    }
  }

  /**
   * Fills the home, work and common caches from the server list, then returns every cached common
   * place, including ones from earlier calls. Home and work places are never part of the result.
   */
  override fun getPlaces(type: String): Single<MutableList<PreferencePlace>> {
    return remoteDataSource.getPlaces(type).map { prefPlaces: MutableList<PreferencePlace> ->
      for (place: PreferencePlace in prefPlaces) {
        val category = place.category

        if (category != null) {
          // Places without any ids only mark the home/work slot as a placeholder
          if (place.prefId.isNullOrEmpty() && place.placeId.isNullOrEmpty()) {
            when(PreferencePlace.PlaceType.getType(category)) {
              PreferencePlace.PlaceType.HOME -> placeCache.putHomePlace(place)
              PreferencePlace.PlaceType.WORK -> placeCache.putWorkPlace(place)
              else -> { }
            }
          }

          val prefId = place.prefId
          val placeId = place.placeId

          // Only places with both ids non-null reach the keyed caches. A place with one id missing
          // is skipped here.
          if (prefId == null || placeId == null) {
            continue
          }

          // For home and work, the replace helpers drop the placeholder, store the real entry and
          // notify the matching subject.
          when(PreferencePlace.PlaceType.getType(category)) {
            PreferencePlace.PlaceType.HOME -> placeCache.replaceHomePlace(prefId, placeId, place)
            PreferencePlace.PlaceType.WORK -> placeCache.replaceWorkPlace(prefId, placeId, place)
            PreferencePlace.PlaceType.COMMON -> placeCache.putPlace(prefId, placeId, place)
            PreferencePlace.PlaceType.UNKNOWN -> { }
          }
        }
      }

      placeCache.getAllPlaces()
    }
  }

  /**
   * The prefId comes from the server status rather than from the place. If the server returns
   * none, nothing is cached but the status is still passed on.
   */
  override fun checkPlace(pCategory: String, place: PreferencePlace): Single<PreferenceStatus> {
    val placeId = place.placeId
    if (placeId == null)
      return Single.error(Throwable("PlaceId is null"))

    val placeType = place.category
    if (placeType == null)
      return Single.error(Throwable("Category is null"))

    return remoteDataSource.checkPlace(pCategory, place).map { status: PreferenceStatus ->
      val prefId = status.prefId
      if (prefId != null) {
        when (PreferencePlace.PlaceType.getType(placeType)) {
          PreferencePlace.PlaceType.HOME -> placeCache.replaceHomePlace(prefId, placeId, place)
          PreferencePlace.PlaceType.WORK -> placeCache.replaceWorkPlace(prefId, placeId, place)
          PreferencePlace.PlaceType.COMMON -> placeCache.putPlace(prefId, placeId, place)
          PreferencePlace.PlaceType.UNKNOWN -> { }
        }
      }

      status
    }
  }

  override fun getTopics(type: String): Single<MutableList<PreferenceTopic>> {
    return remoteDataSource.getTopics(type)
  }

  /**
   * Emits home place changes. Because the subject replays one item, a new subscriber gets the
   * latest home place at once.
   */
  override fun getPlaceUpdates(): Subject<PreferencePlace> {
    return placeCache.getHomeAddressSubject()
  }

  override fun updateCommutes(pCategory: String, journeyId: String, type: String, commutes: List<PreferenceCommute>): Single<PreferenceStatus> {
    return remoteDataSource.updateCommutes(pCategory, journeyId, type, commutes)
  }

  /**
   * Returns "" when no cached common place has this placeId.
   */
  override fun getCachedValue(placeId: String): String {
    return placeCache.findPrefIdByPlaceId(placeId)
  }

  /**
   * Goes through getRoutes, so it may be served from the route cache. Both ids are compared
   * ignoring case. Example: patternId "ab1" matches a route whose patternId is "AB1". When nothing
   * matches, "" is emitted.
   */
  override fun fetchAddress(patternId: String, stopId: String): Single<String> {
    return getRoutes(CategoryType.ROUTES.string)
        .map { routes ->
          routes.filter {
            it.patternId.equals(patternId, true) && it.stop.placeId.equals(stopId, true)
          }.run {
            if (isNotEmpty()) first().prefId else ""
          }
        }
  }

  override fun getHomeId(): String? {
    return placeCache.getHomePlaceKey()
  }

  override fun getHomePlace(): PreferencePlace? {
    return placeCache.getHomePlace()
  }

  override fun getWorkPlace(): PreferencePlace? {
    return placeCache.getWorkPlace()
  }

  /**
   * Same rule as getRoutes: the cached list is returned only when both article caches list the
   * same articleIds in the same order and at least one article exists.
   */
  override fun getArticles(type: String): Single<MutableList<PreferenceArticle>> {
    return if (articleCache.hasSameArticleIds() and articleCache.getArticles().isNotEmpty()) {
      Single.just(articleCache.getArticles())
    } else {
      remoteDataSource.getArticles(type).map { articles: MutableList<PreferenceArticle> ->
        if (articles.isNotEmpty()) {
          // Article id and article are inserted in the same prefId order, keeping the two caches
          // aligned.
          for (article: PreferenceArticle in articles) {
            val id = article.prefId
            if (id != null) {
              articleCache.putArticleId(id, article.articleId)
              articleCache.putArticle(id, article)
            }
          }
        }

        articles
      }
    }
  }

  override fun savePlaceDetails(prefId: String, pCategory: String, routeIndex: Int, patternId: String, routeName: String, place: PreferencePlace): Single<Boolean> {
    return remoteDataSource.savePlaceDetails(prefId, pCategory, routeIndex, patternId, routeName, place)
  }

  override fun isPlaceSaved(placeId: String): Boolean {
    return placeCache.containsPlaceId(placeId)
  }

  /**
   * Emits work place changes and replays the latest one to new subscribers.
   */
  override fun getPlaceChanges(): Subject<PreferencePlace> {
    return placeCache.getWorkAddressSubject()
  }

  /**
   * Removes the entry keyed by `id` from both article caches whenever the remote call emits,
   * whatever the result.
   */
  override fun clearRoute(id: String): Single<Boolean> {
    return remoteDataSource.clearRoute(id).map { result: Boolean ->
      articleCache.removeSimpleArticle(id)
      articleCache.removeArticle(id)

      result
    }
  }

  override fun getFavouritePlaces(): List<PreferencePlace> {
    return placeCache.getAllPlaces()
  }

  /**
   * Only the id cache gets the new entry. Example: with 3 ids but 2 articles cached, the lists
   * differ and the next getArticles refetches.
   */
  override fun updateStatus(pCategory: String, articleId: String): Single<PreferenceStatus> {
    return remoteDataSource.updateStatus(pCategory, articleId).map { result: PreferenceStatus ->
      val prefId = result.prefId
      if (prefId != null)
        articleCache.putArticleId(prefId, articleId)

      result
    }
  }

  override fun removeTopic(id: String): Single<Boolean> {
    return remoteDataSource.removeTopic(id)
  }

  /**
   * Any cached common place counts as a hit. Only when that cache is empty does this go through
   * getPlaces and the remote source.
   */
  override fun getRecentPlaces(type: String): Single<MutableList<PreferencePlace>> {
    return if (placeCache.getAllPlaces().isNotEmpty()) {
      Single.just(placeCache.getAllPlaces())
    } else {
      getPlaces(type)
    }
  }

  override fun deleteCommute(userId: String): Single<Boolean> {
    return remoteDataSource.deleteCommute(userId)
  }

  /**
   * Looks up the article, ignoring case, in the possibly cached result of getArticles. Emits its
   * prefId, or "" when none matches.
   */
  override fun getPlaceName(articleId: String): Single<String> {
    return getArticles(CategoryType.ARTICLES.string)
        .map { results ->
          val prefId = results.filter { it.articleId.equals(articleId, true) }
          if (prefId.isNotEmpty()) prefId.first().prefId else ""
        }
  }

  override fun getJourneys(type: String): Single<PreferenceJourneys> {
    return remoteDataSource.getJourneys(type)
  }

  /**
   * Each cache entry maps a prefId to a (placeId, place) pair. Home and work can also hold a
   * placeholder entry whose key and placeId are both the category name.
   */
  private data class PlaceCache(
      private var places: LruCache<String, Pair<String, PreferencePlace>>,
      private var home: LruCache<String, Pair<String, PreferencePlace>>,
      private var work: LruCache<String, Pair<String, PreferencePlace>>) {

    /**
     * Replay size 1 keeps only the latest place. Subscribers receive it, then every later
     * replaceHomePlace call.
     */
    private val homeAddress: Subject<PreferencePlace> = ReplaySubject.createWithSize(1)
    private val workAddress: Subject<PreferencePlace> = ReplaySubject.createWithSize(1)

    fun putPlace(prefId: String, placeId: String, place: PreferencePlace) {
      places.put(prefId, Pair(placeId, place))
    }

    fun getHomePlace(): PreferencePlace? {
      return home
          .snapshot()
          .orEmpty()
          .values
          .map { it.second }
          .firstOrNull()
    }

    fun getWorkPlace(): PreferencePlace? {
      return work
          .snapshot()
          .orEmpty()
          .values
          .map { it.second }
          .firstOrNull()
    }

    fun getHomeAddressSubject(): Subject<PreferencePlace> {
      return homeAddress
    }

    fun getHomePrefId(): String? {
      return home
          .snapshot()
          .orEmpty()
          .values
          .map { it.first }
          .first()
    }

    fun getHomePlaceKey(): String? {
      return home
          .snapshot()
          .orEmpty()
          .keys
          .firstOrNull()
    }

    /**
     * Compares placeIds with a case-sensitive equals and returns the prefId key of the first
     * match.
     */
    fun findPrefIdByPlaceId(placeId: String): String {
      return places
          .snapshot()
          .orEmpty()
          .filterValues { it.first.equals(placeId) }
          .run { if (isNotEmpty()) keys.first() else "" }
    }

    /**
     * The snapshot is a copy, so changing the returned list does not touch the cache. Entries come
     * in least-recently-used-first order.
     */
    fun getAllPlaces(): MutableList<PreferencePlace> {
      return places
          .snapshot()
          .orEmpty()
          .map { it.value.second }
          .toMutableList()
    }

    fun getWorkAddressSubject(): Subject<PreferencePlace> {
      return workAddress
    }

    fun getWorkPrefId(): String? {
      return work
          .snapshot()
          .orEmpty()
          .values
          .map { it.first }
          .first()
    }

    fun getWorkPlaceKey(): String? {
      return work
          .snapshot()
          .orEmpty()
          .keys
          .firstOrNull()
    }

    // True when the home cache holds a real entry rather than the "HOME" placeholder
    fun hasNonHomeEntries(): Boolean {
      // Example: an entry "p7" -> ("abc", place) makes this true, while "HOME" -> ("HOME", place)
      // alone makes it false. Both checks ignore case.
      return home
          .snapshot()
          .orEmpty()
          .filterKeys { !it.equals("HOME", true) }
          .filterValues { !it.first.equals("HOME", true) }
          .isNotEmpty()
    }

    /**
     * Case-sensitive match on the stored placeId; the prefId keys are not looked at.
     */
    fun containsPlaceId(placeId: String): Boolean {
      return places
          .snapshot()
          .orEmpty()
          .filterValues { it.first == placeId }
          .run { isNotEmpty() }
    }

    // True when the work cache holds a real entry rather than the "WORK" placeholder
    fun hasNonWorkEntries(): Boolean {
      return work
          .snapshot()
          .orEmpty()
          .filterKeys { !it.equals("WORK", true) }
          .filterValues { !it.first.equals("WORK", true) }
          .toMutableMap()
          .isNotEmpty()
    }

    fun removePlace(prefId: String) {
      places.remove(prefId)
    }

    /**
     * With capacity 1, writing the placeholder evicts any real home entry already cached.
     */
    fun putHomePlace(place: PreferencePlace) {
      home.put("HOME", Pair("HOME", place))
    }

    fun putWorkPlace(place: PreferencePlace) {
      work.put("WORK", Pair("WORK", place))
    }

    // Replaces the placeholder entry and notifies home address observers
    fun replaceHomePlace(prefId: String, placeId: String, place: PreferencePlace) {
      // Example: starting from "HOME" -> ("HOME", p), calling replaceHomePlace("p7", "abc", q)
      // leaves only "p7" -> ("abc", q) and emits q to home observers. Capacity 1 would also evict
      // any earlier real entry.
      home.remove("HOME")
      home.put(prefId, Pair(placeId, place))
      homeAddress?.onNext(place)
    }

    // Replaces the placeholder entry and notifies work address observers
    fun replaceWorkPlace(prefId: String, placeId: String, place: PreferencePlace) {
      work.remove("WORK")
      work.put(prefId, Pair(placeId, place))
      workAddress?.onNext(place)
    }
  }

  /**
   * `routeCache` maps prefId to the route and `patternCache` maps the same prefId to its pattern
   * id. getRoutes uses both caches together to decide whether the cached routes can be reused.
   */
  private data class RouteCache(
      private var routeCache: LruCache<String, PreferenceRoute>,
      private var patternCache: LruCache<String, String>) {

      fun getPatternIds(): List<String> {
        return patternCache
            .snapshot()
            .orEmpty()
            .values
            .toList()
      }

      /**
       * Unlike containsPattern, this snapshot is not wrapped in orEmpty. The first prefId whose
       * pattern matches, ignoring case, is returned, or null.
       */
      fun findPrefIdByPattern(patternId: String): String? {
        return patternCache
            .snapshot()
            .toList()
            .find { it.second.equals(patternId, true) }
            ?.first
      }

      fun getRoutes(): MutableList<PreferenceRoute> {
        return routeCache
            .snapshot()
            .orEmpty()
            .values
            .toMutableList()
      }

      fun containsPattern(patternId: String): Boolean {
        return patternCache
            .snapshot()
            .run {
              if (isNotEmpty()) values.find { it.equals(patternId, true) } != null else false
            }
      }

      // Both caches are in sync when they list the same pattern ids in the same order
      fun hasSamePatternIds(): Boolean {
        // Compares the two value lists position by position, in each cache's snapshot order. Any
        // difference in count, order or pattern id gives false, and getRoutes then refetches.
        return patternCache
            .snapshot()
            .values
            .toList() == routeCache.snapshot().values.map { it.patternId }.toList()
      }

      fun removePattern(prefId: String): Boolean {
        return patternCache.remove(prefId) != null
      }

      fun removeRoute(prefId: String): Boolean {
        return routeCache.remove(prefId) != null
      }

      /**
       * LruCache.put returns the previous value, so each put helper returns true only when it
       * replaced an existing entry. Remove helpers return true only when something was removed.
       */
      fun putPattern(prefId: String, patternId: String): Boolean {
        return patternCache.put(prefId, patternId) != null
      }

      fun putRoute(prefId: String, preferenceRoute: PreferenceRoute): Boolean {
        return routeCache.put(prefId, preferenceRoute) != null
      }
  }

  /**
   * `articleCache` maps prefId to the article and `articleSimpleCache` maps prefId to its
   * articleId. The simple cache can get ids without articles through updateStatus.
   */
  private data class ArticleCache(
      private var articleCache: LruCache<String, PreferenceArticle>,
      private var articleSimpleCache: LruCache<String, String>
  ) {

    // Both caches are in sync when they list the same article ids in the same order
    fun hasSameArticleIds(): Boolean {
      // Example: the simple cache lists ["a1", "a2"] and the article cache lists articles with ids
      // ["a1"], so this returns false and getArticles refetches.
      return articleSimpleCache
          .snapshot()
          .values
          .toList() == articleCache.snapshot().values.map { it.articleId }.toList()
    }

    fun getArticleSimpleMap(): Map<String, String> {
      return articleSimpleCache.snapshot().orEmpty()
    }

    fun getArticles(): MutableList<PreferenceArticle> {
      return articleCache
          .snapshot()
          .orEmpty()
          .values
          .toMutableList()
    }

    /**
     * Exact match on articleId. Throws NoSuchElementException when no cached entry maps to it.
     */
    fun getPrefIdForArticleId(articleId: String): String {
      return articleSimpleCache
          .snapshot()
          .filterValues { it == articleId }
          .keys
          .first()
    }

    fun putArticle(prefId: String, article: PreferenceArticle): Boolean {
      return articleCache.put(prefId, article) != null
    }

    fun removeArticle(prefId: String): Boolean {
      return articleCache.remove(prefId) != null
    }

    fun putArticleId(prefId: String, articleId: String): Boolean {
      return articleSimpleCache.put(prefId, articleId) != null
    }

    fun removeSimpleArticle(prefId: String): Boolean {
      return articleSimpleCache.remove(prefId) != null
    }
  }

  companion object Shared {
    @Volatile
    private var repository: PreferenceRepository? = null

    /**
     * The user id is read and a new remote source is built only while no repository exists. A
     * missing stored user id fails with a NullPointerException at `!!`.
     */
    fun getRepository(context: Context): PreferenceRepository {
      return repository ?: synchronized(this) {
        val userId = UserSettings.getInstance().getUserId(context)
        val service = PreferenceAPIUtil.instance
        val source = PreferenceRemoteDataSource(service, userId!!)

        getOrCreateRepository(userId, source)
      }
    }

    /**
     * Double-checked locking on the volatile field ensures that only one repository is created.
     * The nested lock on the same monitor is re-entrant, so calling this from getRepository does
     * not block.
     */
    private fun getOrCreateRepository(userId: String, remoteDataSource: PreferenceRemoteDataSource): PreferenceRepository {
      var instance = repository
      if (instance == null) {
        synchronized(this) {
          instance = repository
          if (instance == null) {
            instance = PreferenceRepository(userId, remoteDataSource)
            repository = instance
          }
        }
      }
      return instance!!
    }

    /**
     * Null descriptions become "" so the caption view model always gets a non-null string.
     */
    fun createCaptionViewModel(fromCategory: PreferenceCategory): PreferenceItemViewModel {
      return PreferenceCaptionViewModel(
          fromCategory.id,
          fromCategory.desc.orEmpty()
      )
    }

    fun createSectionViewModel(fromCategory: PreferenceCategory): PreferenceItemViewModel {
      return PreferenceSectionViewModel(
          fromCategory.id,
          fromCategory.name.orEmpty()
      )
    }

    /**
     * The raw category type is mapped through CategoryType.getType. `isLastItem` is passed through
     * so the list item knows it is last.
     */
    fun createSettingViewModel(fromCategory: PreferenceCategory, isLastItem: Boolean): PreferenceItemViewModel {
      return PreferenceSettingViewModel(
          fromCategory.id,
          fromCategory.name.orEmpty(),
          CategoryType.getType(fromCategory.type),
          isLastItem
      )
    }
  }
}
