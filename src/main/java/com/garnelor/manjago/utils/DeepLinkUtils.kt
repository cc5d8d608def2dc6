/*
 * Turns a deep link's path type, read from a Bundle, into Android intents that open the matching
 * screen of the app. Both entry points join the path type and the optional sub path type into one
 * string. They append that string as a query parameter to the URI from the bundle's deep_link_uri
 * entry, then look the string up in PathType. launchDeepLinkFromNotification returns a
 * TaskStackBuilder that, for most path types, puts a MainActivity intent beneath the target
 * screen, while launchDeepLinkFromApp returns the target intent alone. Each private builder reads
 * its own bundle or URI query keys, fills in defaults for missing values and copies them into
 * extras under the names the target activity receives.
 */
package com.garnelor.manjago.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.garnelor.crossbordertaxi.CrossBorderTaxiActivity
import com.garnelor.crossbordertaxi.KumCharterActivity
import com.garnelor.crossbordertaxi.feature.crossborder.CrossBorderAppDestination
import com.garnelor.crossbordertaxi.feature.kumcharter.KumCharterAppDestination
import com.garnelor.functionalscreen.FunctionalScreenActivity
import com.garnelor.functionalscreen.base.deeplink.DeepLinkIntent
import com.garnelor.manjago.MainActivity
import com.garnelor.manjago.base.deeplink.MyAppDeepLink
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.freshchat.FreshchatActivity
import com.garnelor.manjago.functionalscreen.MyFunctionalScreenActivity
import com.garnelor.manjago.placesearch.PlaceListFragment
import com.garnelor.manjago.placesearch.PlaceSearchActivity
import com.garnelor.manjago.placesearch.model.Trip
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel
import com.garnelor.manjago.plantrip.PlanTripActivity
import com.garnelor.manjago.preference.PreferenceActivity
import com.garnelor.manjago.preference.PreferenceFragmentType
import com.garnelor.manjago.publictransport.PublicTransportActivity
import com.garnelor.manjago.settings.UserSettings
import com.garnelor.manjago.wallet.ManjalinkActivity
import com.belbebex.preauth.user.ManjaPayActivity
import org.apache.commons.lang3.StringUtils

/**
 * Every method builds new intents from its arguments, and the object keeps no mutable state, so
 * calls can come in any order.
 */
object DeepLinkUtils {

    private val TAG = DeepLinkUtils::class.java.simpleName

    const val PATH_TYPE_KEY = "deepLinkPathType"
    const val SUB_PATH_TYPE_KEY = "subPathType"
    /**
     * Same string as the fixed first segment of the launchDeepLinkFromApp templates.
     */
    const val LAUNCH_INTERNALLY = "internal"

    const val KEY_KUMPOOL_BOT_ID = "botid"
    const val KEY_KUMPOOL_TRIP_ID = "tripid"
    const val KEY_KUMPOOL_BOOKING_ZONE_ID = "zoneid"
    const val KEY_KUMPOOL_BOOKING_PICK_UP_ID = "pickupid"
    const val KEY_KUMPOOL_BOOKING_DROP_OFF_ID = "dropoffid"
    const val KEY_KUMPOOL_BOOKING_RESULT_TEXT = "resulttext"
    const val KEY_KUMPOOL_BOOKING_CANCEL_TEXT = "canceltext"

    /**
     * buildManjaPayIntent reads each of these keys from the bundle and reuses it unchanged as the
     * extra name on the ManjaPay intent, so the bundle and the intent share one set of names.
     */
    const val KEY_MAJOR = "major"
    const val KEY_MINOR = "minor"
    const val KEY_DESCRIPTION = "description"
    const val KEY_REFERENCE = "reference"
    const val KEY_MAC_ADDRESS = "mac_address"
    const val KEY_ENTRY_POINT = "entry_point"

    /**
     * Maps the joined path string to a screen. Entries with a slash match a path type plus a sub
     * path type: pathType "publictransport" and subPathType "stop" join to "publictransport/stop",
     * which is publictransport_stop. The preferences entries match a single segment such as
     * "places". Lookup is exact and case-sensitive, so "crossbordertaxi" finds nothing while
     * "crossBorderTaxi" finds cross_border_taxi.
     */
    enum class PathType(val pathString: String) {
        livefeed("livefeed"),
        chat("chat"),
        messages("messages"),
        managechannels("managechannels"),
        channelmessages("channelmessages"),
        message("message"),
        messagethread("messagethread"),

        botlist("botlist"),

        functionalscreen("functionalscreen"),

        openurl("openurl"),

        publictransport_nearbystops("publictransport/nearbystops"),
        publictransport_stop("publictransport/stop"),
        publictransport_stops_and_stations("publictransport/stopsandstations"),
        publictransport_stoplist("publictransport/stoplist"),
        publictransport_route("publictransport/route"),
        publictransport_timetable("publictransport/timetable"),
        publictransport_plantrip("publictransport/plantrip"),
        publictransport_itineraries("publictransport/itinerary"),
        publictransport_trip("publictransport/trip"),
        publictransport_place_search("publictransport/placesearch"),

        manjalink_wallet("manjalink/wallet"),
        manjalink_transactions("manjalink/transactions"),

        preferences_places("places"),
        preferences_favourite("favourite"),
        preferences_topics("topics"),
        preferences_articles("articles"),
        preferences_services("services"),

        manjapay("manjapay"),
        fresh_chat("freshchat"),

        cross_border_taxi("crossBorderTaxi"),

        kum_charter("kumcharter");

        companion object {
            /**
             * Built once from all entries and keyed by pathString. Every pathString here is
             * distinct, so no entry hides another; a new entry needs a unique string, because
             * associateBy keeps only the last entry for a repeated key.
             */
            private val map: Map<String, PathType> = values().associateBy { it.pathString }
            /**
             * Returns null for any string not in the table, and both entry points send null to
             * their else branch, which is the plain app launch.
             */
            fun findByPathString(p: String): PathType? = map[p]
        }
    }

    /**
     *
     * Builds the task stack for a deep link opened from a notification; unknown path types fall back to launching the app.
     *
     *   @param bundle containing the push notification parameters, note "deep_link_uri" key must exist
     */
    @MyAppDeepLink("{deepLinkPathType}", "{deepLinkPathType}/{subPathType}")
    @JvmStatic
    fun launchDeepLinkFromNotification(context: Context, bundle: Bundle): TaskStackBuilder {
        // Example: path type "manjalink" with sub path type "transactions" becomes
        // "manjalink/transactions"; with no sub path type, the path type is used as it is.
        var pathType = bundle.getString(PATH_TYPE_KEY)
        val subPathType = bundle.getString(SUB_PATH_TYPE_KEY)
        if (subPathType != null) {
            pathType = "$pathType/$subPathType"
        }
        // The bundle's deep_link_uri is the base URI for every intent built below, whichever
        // branch is taken.
        val deepLinkUri = Uri.parse(bundle.getString("deep_link_uri"))
        val uriBuilder = deepLinkUri.buildUpon()
        // Adding the joined path as a query parameter is why buildFunctionalScreenIntent and
        // buildOpenUrlIntent leave PATH_TYPE_KEY out of the customParams they forward.
        uriBuilder.appendQueryParameter(PATH_TYPE_KEY, pathType)
        val uri = uriBuilder.build()

        // When the bundle holds neither a path type nor a sub path type, pathType is still null
        // here and the !! throws NullPointerException before any intent is built.
        val path = PathType.findByPathString(pathType!!)

        // Intents stack in the order they are added: the last one added is the screen shown, and
        // Back returns through the earlier ones. That is why each two-intent branch adds the
        // MainActivity launch intent first.
        val builder: TaskStackBuilder = TaskStackBuilder.create(context)

        when (path) {
            PathType.preferences_topics -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildTopicsPreferenceIntent(context, uri))
            }
            PathType.preferences_articles -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildArticlesPreferenceIntent(context, uri))
            }
            PathType.preferences_services -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildRoutesPreferenceIntent(context, uri))
            }
            PathType.preferences_favourite -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildPreferenceIntent(context, uri))
            }
            PathType.preferences_places -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildPlacesPreferenceIntent(context, uri))
            }
            PathType.manjalink_wallet -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildManjalinkIntent(context, uri))
            }
            PathType.manjalink_transactions -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildCardTransactionsIntent(bundle, context, uri))
            }
            // These path types, like livefeed and chat below, target MainActivity itself, so one
            // intent is enough and no separate launch intent is stacked under it.
            PathType.botlist -> builder.addNextIntent(buildBotListIntent(bundle, context, uri))
            PathType.channelmessages -> builder.addNextIntent(buildChannelMessagesIntent(bundle, context, uri))
            PathType.managechannels -> builder.addNextIntent(buildManageChannelsIntent(bundle, context, uri))
            PathType.message -> builder.addNextIntent(buildMessageIntent(bundle, context, uri))
            PathType.messages -> builder.addNextIntent(buildMessagesIntent(context, uri))
            PathType.messagethread -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildDirectChatThreadIntent(bundle, context, uri))
            }

            // livefeed has no builder of its own and only opens the app.
            PathType.livefeed -> builder.addNextIntent(buildLaunchAppIntent(context, uri))
            PathType.chat -> builder.addNextIntent(buildChatIntent(bundle, context, uri))

            PathType.functionalscreen -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildFunctionalScreenIntent(bundle, context, uri))
            }

            PathType.openurl -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildOpenUrlIntent(bundle, context, uri))
            }

            PathType.publictransport_nearbystops -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildNearbyStopsIntent(bundle, context, uri))
            }

            PathType.publictransport_stops_and_stations -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildStopListIntent(bundle, context, uri))
            }

            PathType.publictransport_stop -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildStopIntent(bundle, context, uri))
            }

            PathType.publictransport_route -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildRouteIntent(bundle, context, uri))
            }

            PathType.publictransport_timetable -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildTimetableIntent(bundle, context, uri))
            }

            PathType.publictransport_plantrip -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildPlaceSearchIntent(bundle, context, uri))
            }

            PathType.publictransport_itineraries -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildMultiModalTripIntent(bundle, context, uri))
            }

            PathType.publictransport_trip -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildPlanTripIntent(bundle, context, uri))
            }

            PathType.publictransport_place_search -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildChatSearchPlaceIntent(bundle, context, uri))
            }

            // ManjaPay is pushed alone, with no MainActivity beneath it; its builder adds
            // FLAG_ACTIVITY_NEW_TASK to the intent.
            PathType.manjapay -> builder.addNextIntent(buildManjaPayIntent(context, uri, bundle))

            PathType.fresh_chat -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildFreshchatIntent(context, uri))
            }
            PathType.cross_border_taxi -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildCrossBorderTaxiIntent(context, uri))
            }
            PathType.kum_charter -> {
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
                builder.addNextIntent(buildKumCharterIntent(context, uri))
            }
            else -> {
                // Covers a null lookup result and any PathType entry not given its own branch
                // here, so a newly added entry only opens the app until a branch is written for
                // it.
                builder.addNextIntent(buildLaunchAppIntent(context, uri))
            }
        }

        return builder
    }


    /**
     *
     * Examples of deep linking from within the app:
     *   Kum charter go to AddOns screen : internal/kumcharter?screen=addons
     *   Kum charter go to AddOns screen while passing jobId : internal/kumcharter?screen=addons&jobId=XXXXX
     *   Kum charter go to Job details screen while passing jobId : internal/kumcharter?screen=jobdetails&jobId=XXXXX
     *   Cross border taxi go to destination screen : internal/crossBorderTaxi?screen=destination
     *   Cross border taxi go to location screen while passing jobId : internal/crossBorderTaxi?screen=location&jobId=XXXXX
     *
     *   @param bundle containing the deep link parameters, note "deep_link_uri" key must exist
     */
    @MyAppDeepLink("internal/{deepLinkPathType}", "internal/{deepLinkPathType}/{subPathType}")
    @JvmStatic
    fun launchDeepLinkFromApp(context: Context, bundle: Bundle): Intent {
        // Parses the bundle exactly as launchDeepLinkFromNotification does. For the example
        // internal/kumcharter?screen=addons, a bundle with deepLinkPathType "kumcharter" and no
        // subPathType resolves to kum_charter, whose builder then reads screen=addons from the
        // uri.
        var pathType = bundle.getString(PATH_TYPE_KEY)
        val subPathType = bundle.getString(SUB_PATH_TYPE_KEY)
        if (subPathType != null) {
            pathType = "$pathType/$subPathType"
        }
        val deepLinkUri = Uri.parse(bundle.getString("deep_link_uri"))
        val uriBuilder = deepLinkUri.buildUpon()
        uriBuilder.appendQueryParameter(PATH_TYPE_KEY, pathType)
        val uri = uriBuilder.build()

        // Same lookup and the same NullPointerException when both path keys are missing.
        val path = PathType.findByPathString(pathType!!)

        // Returns only the target intent, with no MainActivity beneath it. Each branch pairs a
        // PathType with the same builder as the notification variant, so adding a path type means
        // changing both when blocks.
        return when (path) {
            PathType.preferences_topics -> buildTopicsPreferenceIntent(context, uri)
            PathType.preferences_articles -> buildArticlesPreferenceIntent(context, uri)
            PathType.preferences_services -> buildRoutesPreferenceIntent(context, uri)
            PathType.preferences_favourite -> buildPreferenceIntent(context, uri)
            PathType.preferences_places -> buildPlacesPreferenceIntent(context, uri)
            PathType.manjalink_wallet -> buildManjalinkIntent(context, uri)
            PathType.manjalink_transactions -> buildCardTransactionsIntent(bundle, context, uri)
            PathType.botlist -> buildBotListIntent(bundle, context, uri)
            PathType.channelmessages -> buildChannelMessagesIntent(bundle, context, uri)
            PathType.managechannels -> buildManageChannelsIntent(bundle, context, uri)
            PathType.message -> buildMessageIntent(bundle, context, uri)
            PathType.messages -> buildMessagesIntent(context, uri)
            PathType.messagethread -> buildDirectChatThreadIntent(bundle, context, uri)

            PathType.livefeed -> buildLaunchAppIntent(context, uri)
            PathType.chat -> buildChatIntent(bundle, context, uri)

            PathType.functionalscreen -> buildFunctionalScreenIntent(bundle, context, uri)

            PathType.openurl -> buildOpenUrlIntent(bundle, context, uri)

            PathType.publictransport_nearbystops -> buildNearbyStopsIntent(bundle, context, uri)

            PathType.publictransport_stops_and_stations -> buildStopListIntent(bundle, context, uri)

            PathType.publictransport_stop -> buildStopIntent(bundle, context, uri)

            PathType.publictransport_route -> buildRouteIntent(bundle, context, uri)

            PathType.publictransport_timetable -> buildTimetableIntent(bundle, context, uri)

            PathType.publictransport_plantrip -> buildPlaceSearchIntent(bundle, context, uri)

            PathType.publictransport_itineraries -> buildMultiModalTripIntent(bundle, context, uri)

            PathType.publictransport_trip -> buildPlanTripIntent(bundle, context, uri)

            PathType.publictransport_place_search -> buildChatSearchPlaceIntent(
                bundle,
                context,
                uri
            )

            PathType.manjapay -> buildManjaPayIntent(context, uri, bundle)

            PathType.fresh_chat -> buildFreshchatIntent(context, uri)
            PathType.cross_border_taxi -> buildCrossBorderTaxiIntent(context, uri)
            PathType.kum_charter -> buildKumCharterIntent(context, uri)

            else -> buildLaunchAppIntent(context, uri)
        }
    }

    /**
     * Used for the favourite path type; unlike the four sibling preference builders, it sets no
     * arg_current_fragment_type extra.
     */
    private fun buildPreferenceIntent(context: Context, uri: Uri): DeepLinkIntent<PreferenceActivity> =
        DeepLinkIntent(context, PreferenceActivity::class.java, uri)

    /**
     * Public, unlike its siblings, so it can be called from outside this object. The fragment type
     * is passed as the string form of PreferenceFragmentType.Place.
     */
    fun buildPlacesPreferenceIntent(context: Context, uri: Uri): DeepLinkIntent<PreferenceActivity> {
        return DeepLinkIntent(context, PreferenceActivity::class.java, uri).apply {
            putExtra("arg_current_fragment_type", PreferenceFragmentType.Place.getString())
        }
    }

    private fun buildTopicsPreferenceIntent(context: Context, uri: Uri): DeepLinkIntent<PreferenceActivity> {
        return DeepLinkIntent(context, PreferenceActivity::class.java, uri).apply {
            putExtra("arg_current_fragment_type", PreferenceFragmentType.Topic.getString())
        }
    }

    private fun buildArticlesPreferenceIntent(context: Context, uri: Uri): DeepLinkIntent<PreferenceActivity> {
        return DeepLinkIntent(context, PreferenceActivity::class.java, uri).apply {
            putExtra("arg_current_fragment_type", PreferenceFragmentType.Article.getString())
        }
    }

    /**
     * The services path type maps to the Route fragment type.
     */
    private fun buildRoutesPreferenceIntent(context: Context, uri: Uri): DeepLinkIntent<PreferenceActivity> {
        return DeepLinkIntent(context, PreferenceActivity::class.java, uri).apply {
            putExtra("arg_current_fragment_type", PreferenceFragmentType.Route.getString())
        }
    }

    private fun buildBotListIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<MainActivity> {
        // Bundle.getString with a default returns "" when the key is missing or maps to null, so
        // extras read this way are never null strings.
        val replyText = bundle.getString("replytext", "")

        return DeepLinkIntent(context, MainActivity::class.java, uri).apply {
            action = "com.garnelor.manjago.LAUNCH_BOT_LIST"
            putExtra("replytext", replyText)
        }
    }

    private fun buildChannelMessagesIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<MainActivity> {
        // The bundle key is lower case channelid, but the extra is named channelId. The same
        // renaming happens to messageid and to botid in buildManageChannelsIntent, while
        // buildChatIntent keeps the extra name botid.
        val channelId = bundle.getString("channelid", "")

        return DeepLinkIntent(context, MainActivity::class.java, uri).apply {
            action = "com.garnelor.manjago.LAUNCH_CHANNEL_MESSAGES"
            putExtra("channelId", channelId)
        }
    }

    private fun buildChatIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<MainActivity> {
        // Values from the uri query win over the bundle; the bundle is consulted only when the
        // query value is absent or empty. Example: query botid=7 with bundle botid=9 gives 7. A
        // query without text, plus bundle text "hi", gives "hi". With no query at all,
        // customParams is null and both values come from the bundle.
        val query = uri.query
        val customParams = if (query != null) MiscUtils.parseQuery(query) else null

        var botId = customParams?.get("botid") ?: ""
        var text = customParams?.get("text") ?: ""

        if (botId.isEmpty()) {
            botId = bundle.getString("botid", "")
        }

        if (text.isEmpty()) {
            text = bundle.getString("text", "")
        }

        return DeepLinkIntent(context, MainActivity::class.java, uri).apply {
            action = "com.garnelor.manjago.LAUNCH_CHAT"
            putExtra("botid", botId)
            putExtra("text", text)
        }
    }

    private fun buildFunctionalScreenIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<MyFunctionalScreenActivity> {
        // Scalar settings come from the bundle with "" as the default; pageSize and pageNum stay
        // strings and are never parsed as numbers.
        val sduName = bundle.getString("sduName", "")
        val botId = bundle.getString("botid", "")
        val screen = bundle.getString("screen", "")
        val appName = bundle.getString("appname", "")
        val pageSize = bundle.getString("pagesize", "")
        val pageNum = bundle.getString("pagenum", "")

        // Every other uri query parameter is forwarded in customParams. queryParameterNames is a
        // set and getQueryParameter returns the first value, so ?a=1&a=2 forwards a=1. appname and
        // paginateloadfooter are not excluded, so when present in the query they are forwarded
        // here too.
        val customParams = HashMap<String, String>()
        uri.queryParameterNames?.forEach {
            if (it != "botid" &&
                it != "sduName" &&
                it != "screen" &&
                it != "pagesize" &&
                it != "pagenum" &&
                it != PATH_TYPE_KEY
            ) {
                customParams.put(it, uri.getQueryParameter(it) ?: "")
            }
        }

        // Accepts the flag as either a string or a boolean. A string gives true only for "true" in
        // any letter case, so "yes" gives false. When no string is stored under the key, getString
        // returns null and getBoolean supplies the stored boolean, or false.
        val paginateLoadFooter = bundle.getString("paginateloadfooter")?.toBoolean()
            ?: bundle.getBoolean("paginateloadfooter", false)

        return DeepLinkIntent(context, MyFunctionalScreenActivity::class.java, uri).apply {
            putExtra("sduName", sduName)
            putExtra("botId", botId)
            putExtra("screen", screen)
            putExtra("arg_app_name", appName)
            putExtra("pageSize", pageSize)
            putExtra("pageNum", pageNum)
            putExtra("customParams", customParams)
            putExtra("paginateLoadFooter", paginateLoadFooter)
        }
    }

    private fun buildOpenUrlIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): Intent {
        // The four web flags default to the string "true" and are passed on as strings, not
        // booleans; a bundle value such as "false" is copied unchanged.
        val url = bundle.getString("url", "")
        val script = bundle.getString("scriptnameandroid", "")
        val webactionbar = bundle.getString("webactionbar", "true")
        val webtitle = bundle.getString("webtitle", "true")
        val webshare = bundle.getString("webshare", "true")
        val webzoom = bundle.getString("webzoom", "true")
        val replyText = bundle.getString("replytext", "")

        // Same forwarding rule as buildFunctionalScreenIntent, excluding this builder's own keys
        // and PATH_TYPE_KEY.
        val customParams = HashMap<String, String>()
        uri.queryParameterNames?.forEach {
            if (it != "url" &&
                it != "scriptnameandroid" &&
                it != "webactionbar" &&
                it != "webtitle" &&
                it != "webshare" &&
                it != "webzoom" &&
                it != "replytext" &&
                it != PATH_TYPE_KEY
            ) {
                customParams.put(it, uri.getQueryParameter(it) ?: "")
            }
        }

        // Targets the same activity class as buildFunctionalScreenIntent, but with a different set
        // of extras.
        return DeepLinkIntent(context, MyFunctionalScreenActivity::class.java, uri).apply {
            putExtra("url", url)
            putExtra("scriptnameandroid", script)
            putExtra("webactionbar", webactionbar)
            putExtra("webtitle", webtitle)
            putExtra("webshare", webshare)
            putExtra("webzoom", webzoom)
            putExtra("replytext", replyText)
            putExtra("customParams", customParams)
        }
    }

    private fun buildMessagesIntent(
        context: Context,
        uri: Uri
    ): DeepLinkIntent<MainActivity> {
        return DeepLinkIntent(context, MainActivity::class.java, uri).apply {
            action = "com.garnelor.manjago.LAUNCH_MESSAGES"
        }
    }

    private fun buildMessageIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<MainActivity> {
        val messageId = bundle.getString("messageid", "")
        return DeepLinkIntent(context, MainActivity::class.java, uri).apply {
            action = "com.garnelor.manjago.LAUNCH_MESSAGE"
            putExtra("messageId", messageId)
        }
    }

    private fun buildManageChannelsIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<MainActivity> {
        val botId = bundle.getString("botid", "")
        return DeepLinkIntent(context, MainActivity::class.java, uri).apply {
            action = "com.garnelor.manjago.LAUNCH_MANAGE_CHANNELS"
            putExtra("botId", botId)
        }
    }

    private fun buildDirectChatThreadIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<DirectChatActivity> {
        // threadid and replytext default to "". replytext is renamed to startChatText, and
        // isFromDeeplink is always true on this intent.
        val threadId = bundle.getString("threadid", "")
        val replyText = bundle.getString("replytext", "")
        return DeepLinkIntent(context, DirectChatActivity::class.java, uri).apply {
            putExtra("isFromDeeplink", true)
            // The user id is read from UserSettings when the intent is built, not when the
            // activity starts.
            putExtra("userId", UserSettings.getInstance().getUserId(context))
            putExtra("chatType", DirectChatActivity.ChatType.Thread)
            putExtra("threadId", threadId)
            putExtra("startChatText", replyText)
        }
    }

    private fun buildLaunchAppIntent(
        context: Context,
        uri: Uri
    ): DeepLinkIntent<MainActivity> {
        // This is the base of most notification stacks and the fallback for unknown path types in
        // both entry points. It is built with the same uri as the target intent.
        return DeepLinkIntent(context, MainActivity::class.java, uri).apply {
            action = "com.garnelor.manjago.LAUNCH_APP"
        }
    }

    private fun buildStopListIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<PublicTransportActivity> {
        // cityid arrives as a string: "12" gives 12, while a missing key or a non-numeric value
        // such as "abc" gives -1. Every public transport and place search builder below repeats
        // this parsing.
        val city = bundle.getString("cityid", "-1")
        val cityId = city.toIntOrNull() ?: -1
        val searchText = bundle.getString("searchtext", "")
        return DeepLinkIntent(context, PublicTransportActivity::class.java, uri).apply {
            action = "com.garnelor.manjago.publictransport.VIEW_STOP_LIST"
            putExtra("cityId", cityId)
            putExtra("searchText", searchText)
        }
    }

    private fun buildStopIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<PublicTransportActivity> {
        val city = bundle.getString("cityid", "-1")
        val cityId = city.toIntOrNull() ?: -1
        // stopId stays a string and is put even when it is the "" default.
        val stopId = bundle.getString("stopid", "")
        return DeepLinkIntent(context, PublicTransportActivity::class.java, uri).apply {
            action = "com.garnelor.manjago.publictransport.VIEW_STOP"
            putExtra("cityId", cityId)
            putExtra("stopId", stopId)
        }
    }

    private fun buildRouteIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<PublicTransportActivity> {
        val city = bundle.getString("cityid", "-1")
        val cityId = city.toIntOrNull() ?: -1
        val stopId = bundle.getString("stopid", "")
        // stopId and routeId stay strings; missing keys give "", and both are still put.
        val routeId = bundle.getString("routeid", "")
        return DeepLinkIntent(context, PublicTransportActivity::class.java, uri).apply {
            action = "com.garnelor.manjago.publictransport.VIEW_ROUTE"
            putExtra("cityId", cityId)
            putExtra("stopId", stopId)
            putExtra("routeId", routeId)
        }
    }

    private fun buildTimetableIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<PublicTransportActivity> {
        val city = bundle.getString("cityid", "-1")
        val cityId = city.toIntOrNull() ?: -1
        val stopId = bundle.getString("stopid", "")
        val routeId = bundle.getString("routeid", "")
        // Takes the same three values as buildRouteIntent and differs only in the action.
        return DeepLinkIntent(context, PublicTransportActivity::class.java, uri).apply {
            action = "com.garnelor.manjago.publictransport.VIEW_TIMETABLE"
            putExtra("cityId", cityId)
            putExtra("stopId", stopId)
            putExtra("routeId", routeId)
        }
    }

    private fun buildPlaceSearchIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<PlaceSearchActivity> {
        val city = bundle.getString("cityid", "-1")
        val cityId = city.toIntOrNull() ?: -1

        // Used for the plantrip path type. It opens place search in trip destination mode with the
        // parsed city id and marks the search as not coming from onboarding.
        return DeepLinkIntent(context, PlaceSearchActivity::class.java, uri).apply {
            putExtra(
                "arg_place_search_return_type",
                PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_DESTINATION.value
            )
            putExtra("arg_place_search_city_id", cityId)
            putExtra("arg_place_search_is_from_onboarding", false)
        }
    }

    private fun buildNearbyStopsIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<PublicTransportActivity> {
        val city = bundle.getString("cityid", "-1")
        val cityId = city.toIntOrNull() ?: -1

        return DeepLinkIntent(context, PublicTransportActivity::class.java, uri).apply {
            // Only the city id is passed; the action alone tells the activity which view to show.
            action = "com.garnelor.manjago.publictransport.VIEW_NEARBY_STOPS"
            putExtra("cityId", cityId)
        }
    }

    private fun buildCardTransactionsIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<ManjalinkActivity> {
        // The card id goes out as intentKeyCardId with the openCardTransactions action. The wallet
        // path type instead uses buildManjalinkIntent, which sets no action and no extras.
        val cardId = bundle.getString("cardid", "")
        return DeepLinkIntent(context, ManjalinkActivity::class.java, uri).apply {
            action = "openCardTransactions"
            putExtra("intentKeyCardId", cardId)
        }
    }

    private fun buildManjalinkIntent(
        context: Context,
        uri: Uri
    ): DeepLinkIntent<ManjalinkActivity> {
        return DeepLinkIntent(context, ManjalinkActivity::class.java, uri)
    }

    private fun buildMultiModalTripIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<PlanTripActivity> {
        val city = bundle.getString("cityid", "-1")
        val cityId = city.toIntOrNull() ?: -1

        val originName = bundle.getString("originname", "")
        // Coordinates fall back to 0.0 both when the key is missing and when the value does not
        // parse: originlat "1.3" gives 1.3, and "north" gives 0.0.
        val originLatitude = bundle.getString("originlat", "0").toDoubleOrNull() ?: 0.0
        val originLongitude = bundle.getString("originlon", "0").toDoubleOrNull() ?: 0.0

        val destName = bundle.getString("destname", "")
        val destLatitude = bundle.getString("destlat", "0").toDoubleOrNull() ?: 0.0
        val destLongitude = bundle.getString("destlon", "0").toDoubleOrNull() ?: 0.0

        // isarrival is true only for "true" in any case, and a missing key gives false.
        // isdepartingnow has the opposite default: a missing key gives true, but "no" gives false.
        val arrival = bundle.getString("isarrival")
        val isArrival = arrival?.toBoolean() ?: false
        val departing = bundle.getString("isdepartingnow")
        val isDepartingNow = departing?.toBoolean() ?: true
        // travelDateTime stays null when traveldatetime is missing or is not a whole number, e.g.
        // "12.5".
        val travel = bundle.getString("traveldatetime")
        val travelDateTime = travel?.toLongOrNull()

        // Origin and destination share the single city id from the bundle.
        val trip = Trip().apply {
            originAddress = PlaceModel().apply {
                CityId = cityId
                Name = originName
                Latitude = originLatitude
                Longitude = originLongitude
            }

            destinationAddress = PlaceModel().apply {
                CityId = cityId
                Name = destName
                Latitude = destLatitude
                Longitude = destLongitude
            }

            setIsArrival(isArrival)
            setIsDepartingNow(isDepartingNow)
            setTravelDateTime(travelDateTime)
        }
        // The action is shared with buildPlanTripIntent; only the category differs, MULTI_MODAL
        // here and PREJOURNEY there.
        return DeepLinkIntent(context, PlanTripActivity::class.java, uri).apply {
            putExtra("arg_place_search_city_id", cityId)
            putExtra("arg_trip", trip)
            action = "lugo.intent.action.PLAN_TRIP"
            addCategory("lugo.intent.category.PLAN_TRIP.MULTI_MODAL")
        }
    }

    private fun buildPlanTripIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<PlanTripActivity> {
        // tripid is passed on as a string without parsing, so a missing key gives the string "-1",
        // not a number.
        val tripId = bundle.getString("tripid", "-1")

        return DeepLinkIntent(context, PlanTripActivity::class.java, uri).apply {
            putExtra("arg_itinerary_id", tripId)
            action = "lugo.intent.action.PLAN_TRIP"
            addCategory("lugo.intent.category.PLAN_TRIP.PREJOURNEY")
        }
    }

    private fun buildChatSearchPlaceIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<PlaceSearchActivity> {
        // The value read from searchtext, held in city, becomes the search string, and place
        // search opens in chat search place mode.
        val city = bundle.getString("searchtext", "")

        return DeepLinkIntent(context, PlaceSearchActivity::class.java, uri).apply {
            putExtra(
                "arg_place_search_return_type",
                PlaceListFragment.RETURN_TYPE.RETURN_TYPE_CHAT_SEARCH_PLACE.value
            )
            putExtra("arg_place_search_search_string", city)
        }
    }

    private fun buildFreshchatIntent(context: Context, uri: Uri): Intent {
        return DeepLinkIntent(context, FreshchatActivity::class.java, uri)
    }

    private fun buildCrossBorderTaxiIntent(context: Context, uri: Uri): Intent {
        // screen comes from the uri query, not the bundle, and defaults to the string form of the
        // Intro destination. A present but empty screen= gives "", which replaces the default.
        var screenId = CrossBorderAppDestination.Intro.toString()
        uri.getQueryParameter("screen")?.let {
            screenId = it
        }
        // An empty jobId is dropped. So ?screen=location&jobId=42 gives screen "location" and
        // jobId "42", while ?jobId= gives the Intro screen and no jobId extra.
        val jobId = uri.getQueryParameter("jobId")?.let {
            if (it.isNotEmpty()) {
                it
            } else {
                null
            }
        }

        return DeepLinkIntent(context, CrossBorderTaxiActivity::class.java, uri).apply {
            putExtra("screen", screenId)
            if (jobId != null) {
                putExtra("jobId", jobId)
            }
        }
    }

    private fun buildKumCharterIntent(context: Context, uri: Uri): Intent {
        // Same screen and jobId handling as buildCrossBorderTaxiIntent, with
        // KumCharterAppDestination.Intro as the default screen.
        var screenId = KumCharterAppDestination.Intro.toString()
        uri.getQueryParameter("screen")?.let {
            screenId = it
        }
        val jobId = uri.getQueryParameter("jobId")?.let {
            if (it.isNotEmpty()) {
                it
            } else {
                null
            }
        }

        return DeepLinkIntent(context, KumCharterActivity::class.java, uri).apply {
            putExtra("screen", screenId)
            if (jobId != null) {
                putExtra("jobId", jobId)
            }
        }
    }

    /**
     * Public, and takes uri before bundle, unlike the private builders.
     */
    fun buildManjaPayIntent(
        context: Context,
        uri: Uri,
        bundle: Bundle
    ): DeepLinkIntent<ManjaPayActivity> {

        // Read without defaults, so any missing key gives null.
        val majorSting = bundle.getString(KEY_MAJOR)
        val minorSting = bundle.getString(KEY_MINOR)
        val description = bundle.getString(KEY_DESCRIPTION)
        val reference = bundle.getString(KEY_REFERENCE)
        val macAddress = bundle.getString(KEY_MAC_ADDRESS)
        val entryPoint = bundle.getString(KEY_ENTRY_POINT)

        return DeepLinkIntent<ManjaPayActivity>(context, ManjaPayActivity::class.java, uri).apply {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is
            // not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // major and minor are put as Int only when the string is non-empty and all digits by
            // StringUtils.isNumeric. "12" gives 12, while "-1", "1.5" or " 12" add no extra at
            // all.
            if (!majorSting.isNullOrEmpty() && StringUtils.isNumeric(majorSting)) {
                putExtra(KEY_MAJOR, majorSting.toInt())
            }
            if (!minorSting.isNullOrEmpty() && StringUtils.isNumeric(minorSting)) {
                putExtra(KEY_MINOR, minorSting.toInt())
            }
            // These three are put without a check, so a missing key yields a null string extra
            // rather than no extra.
            putExtra(KEY_DESCRIPTION, description)
            putExtra(KEY_REFERENCE, reference)
            putExtra(KEY_MAC_ADDRESS, macAddress)

            // entry_point, unlike the three above, is added only when it is non-empty.
            if (!entryPoint.isNullOrEmpty()) {
                putExtra(KEY_ENTRY_POINT, entryPoint)
            }
        }
    }
}
