/*
 * Turns deep-link bundles into Intents for the app's concrete FunctionalScreenActivity subclass.
 * Two entry points take the bundle: one returns a plain Intent for links raised inside the app,
 * and the other returns a TaskStackBuilder for notification links. Each entry point joins the
 * optional sub-path onto the path type, adds it to the link URI as a query parameter, and then
 * chooses the web-view or functional-screen builder from the parsed PathType. Each builder copies
 * known bundle keys into extras and forwards all other query parameters in a customParams map.
 * Both builders target the one activity class that is found by scanning the app's declared
 * activities.
 */
package com.garnelor.functionalscreen.base.deeplink

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.garnelor.functionalscreen.FunctionalScreenActivity
import java.lang.reflect.Modifier

object DeepLinkUtils {

    private val TAG = DeepLinkUtils::class.java.simpleName

    /**
     * Also names the query parameter appended to the link URI, which both builders leave out of
     * customParams.
     */
    const val PATH_TYPE_KEY = "deepLinkPathType"
    const val SUB_PATH_TYPE_KEY = "subPathType"
    const val LAUNCH_INTERNALLY = "internal"

    /**
     * Returns a single Intent; only a path type of exactly openurl gets the web-view builder, and
     * every other value goes to the functional-screen builder.
     */
    @JvmStatic
    @AppDeepLink("internal/{deepLinkPathType}", "internal/{deepLinkPathType}/{subPathType}")
    fun launchDeepLinkFromApp(context: Context, bundle: Bundle): Intent {
        var pathType = bundle.getString("deepLinkPathType")
        val subPathType = bundle.getString("subPathType")
        // With a sub-path the joined string, e.g. "functionalscreen/list", matches no PathType
        // name, so such links take the functional-screen branch.
        if (subPathType != null) {
            pathType = "$pathType/$subPathType"
        }

        var deepLinkUriString = bundle.getString("deep_link_uri")

        val uriBuilder: Uri.Builder = Uri.parse(deepLinkUriString).buildUpon()
        // The joined path type travels in the Intent's data URI, so the target activity can read
        // it back from the URI.
        uriBuilder.appendQueryParameter(PATH_TYPE_KEY, pathType)
        val uri = uriBuilder.build()

        // The !! requires the bundle to hold deepLinkPathType or subPathType; fromPathString
        // yields null for any other string.
        val pathTypeEnum = PathType.fromPathString(pathType!!)

        if (pathTypeEnum == PathType.openurl) {
            return createWebViewIntent(bundle, context, uri)
        } else {
            return createFunctionalScreenIntent(bundle, context, uri)
        }
    }

    /**
     * Same parsing as launchDeepLinkFromApp, but the Intent is wrapped in a fresh TaskStackBuilder
     * holding just that one Intent.
     */
    @JvmStatic
    @AppDeepLink("{deepLinkPathType}", "{deepLinkPathType}/{subPathType}")
    fun launchDeepLinkFromNotification(context: Context, bundle: Bundle): TaskStackBuilder {
        var pathType = bundle.getString("deepLinkPathType")
        val subPathType = bundle.getString("subPathType")
        if (subPathType != null) {
            pathType = "$pathType/$subPathType"
        }

        var deepLinkUriString = bundle.getString("deep_link_uri")

        val uriBuilder: Uri.Builder = Uri.parse(deepLinkUriString).buildUpon()
        uriBuilder.appendQueryParameter(PATH_TYPE_KEY, pathType)
        val uri = uriBuilder.build()

        val pathTypeEnum = PathType.fromPathString(pathType!!)

        var stackBuilder: TaskStackBuilder

        // The subject is nullable, so the else branch also handles path types that fromPathString
        // does not map.
        when (pathTypeEnum) {
            PathType.functionalscreen -> {
                stackBuilder = TaskStackBuilder.create(context)
                stackBuilder.addNextIntent(createFunctionalScreenIntent(bundle, context, uri))
            }
            PathType.openurl -> {
                stackBuilder = TaskStackBuilder.create(context)
                stackBuilder.addNextIntent(createWebViewIntent(bundle, context, uri))
            }
            else -> {
                StringBuilder().append("Unknown deeplink received - pathType:")
                    .append(pathType).append("  subPathType:").append(subPathType)

                stackBuilder = TaskStackBuilder.create(context)
                stackBuilder.addNextIntent(createFunctionalScreenIntent(bundle, context, uri))
            }
        }

        return stackBuilder
    }

    /**
     * Copies screen, app name and paging values from the bundle into extras, and the remaining
     * query parameters into customParams.
     */
    private fun createFunctionalScreenIntent(
        bundle: Bundle,
        context: Context,
        uri: Uri
    ): DeepLinkIntent<FunctionalScreenActivity> {

        // Absent keys become empty strings, so these four extras are put as non-null Strings.
        val screen = bundle.getString("screen", "")
        val appName = bundle.getString("appname", "")
        val pageSize = bundle.getString("pagesize", "")
        val pageNum = bundle.getString("pagenum", "")

        val customParams = HashMap<String, String>()

        // Example: ?screen=home&color=red&deepLinkPathType=functionalscreen yields customParams
        // {color=red}; botid is dropped from customParams and is not copied as an extra either.
        uri.queryParameterNames?.forEach { queryParam ->
            when (queryParam) {
                "botid", "screen", "pagesize", "pagenum", PATH_TYPE_KEY -> {
                    // Reserved parameters are not forwarded as custom params
                }
                else -> {
                    // For a repeated parameter name, only its first value is kept.
                    val value = uri.getQueryParameter(queryParam) ?: ""
                    customParams[queryParam] = value
                }
            }
        }

        // A string value is parsed case-insensitively, so "TRUE" gives true and "yes" gives false;
        // if there is no string value, a stored boolean is read instead, defaulting to false.
        val paginateLoadFooter = bundle.getString("paginateloadfooter")?.toBoolean()
            ?: bundle.getBoolean("paginateloadfooter", false)

        val intent = DeepLinkIntent(context, screenActivityClass(context), uri)
        intent.putExtra("screen", screen)
        intent.putExtra("arg_app_name", appName)
        intent.putExtra("pageSize", pageSize)
        intent.putExtra("pageNum", pageNum)
        // HashMap is Serializable, so the map is stored through the Serializable overload of
        // putExtra.
        intent.putExtra("customParams", customParams)
        intent.putExtra("paginateLoadFooter", paginateLoadFooter)

        return intent
    }

    /**
     * FunctionalScreenActivity is abstract: a link opens the host app's own subclass of it, the
     * first that the app's manifest declares.
     */
    @Suppress("UNCHECKED_CAST")
    private fun screenActivityClass(context: Context): Class<FunctionalScreenActivity> {
        // Reads this package's activities in manifest order; a null activities array is treated as
        // empty.
        val declared = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).activities ?: emptyArray()
        // Classes that cannot be loaded are skipped; first throws NoSuchElementException if no
        // concrete subclass is declared, and the isAssignableFrom check is what makes the
        // unchecked cast hold.
        return declared.asSequence()
            .mapNotNull { runCatching { Class.forName(it.name) }.getOrNull() }
            .first { FunctionalScreenActivity::class.java.isAssignableFrom(it) && !Modifier.isAbstract(it.modifiers) }
            as Class<FunctionalScreenActivity>
    }

    /**
     * Builds an Intent for the same activity class as functional screens, carrying the URL and
     * web-view options as extras.
     */
    private fun createWebViewIntent(bundle: Bundle, context: Context, uri: Uri): Intent {

        val url = bundle.getString("url", "")
        val scriptName = bundle.getString("scriptnameandroid", "")
        // The web-view options stay Strings defaulting to "true", and are not converted to
        // booleans.
        val webActionBar = bundle.getString("webactionbar", "true")
        val webTitle = bundle.getString("webtitle", "true")
        val webShare = bundle.getString("webshare", "true")
        val webZoom = bundle.getString("webzoom", "true")
        val replyText = bundle.getString("replytext", "")

        val customParams = HashMap<String, String>()

        // Only the keys that are copied as extras, plus the path type, are excluded from
        // customParams.
        uri.queryParameterNames?.forEach { queryParam ->
            when (queryParam) {
                "url", "scriptnameandroid", "webactionbar",
                "webtitle", "webshare", "webzoom", "replytext", PATH_TYPE_KEY -> {
                    // Reserved parameters are not forwarded as custom params
                }
                else -> {
                    val value = uri.getQueryParameter(queryParam) ?: ""
                    customParams[queryParam] = value
                }
            }
        }


        val intent = DeepLinkIntent(context, screenActivityClass(context), uri)
        intent.putExtra("url", url)
        intent.putExtra("scriptnameandroid", scriptName)
        intent.putExtra("webactionbar", webActionBar)
        intent.putExtra("webtitle", webTitle)
        intent.putExtra("webshare", webShare)
        intent.putExtra("webzoom", webZoom)
        intent.putExtra("replytext", replyText)
        intent.putExtra("customParams", customParams)

        return intent
    }

    enum class PathType(val pathString: String) {
        functionalscreen("functionalscreen"),
        openurl("openurl");

        companion object {
            /**
             * The lookup is exact and case-sensitive, so "OpenUrl" maps to null.
             */
            private val map = PathType.values().associateBy(PathType::pathString)
            fun fromPathString(p: String) = map[p]
        }
    }
}
