/*
 * Decides whether the app must be updated by comparing two minimum version numbers, looked up on a
 * FirebaseRemoteConfig instance with keys taken from string resources, against the app's current
 * versions. It reports the outcome through an optional listener. Callers get a Builder from
 * with(), attach a listener with onUpdateNeeded(), then either build() a checker or call check(),
 * which also runs checkForUpdate() at once. Each call looks up the values again.
 */
package com.garnelor.manjago

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Force update checker
 */
class ForceUpdateChecker(private val context: Context, private val onUpdateNeededListener: OnUpdateNeededListener?) {
    companion object {
        private val TAG = ForceUpdateChecker::class.java.simpleName

        /**
         * These are the fallbacks used when a looked-up minimum doesn't parse as an Int.
         */
        const val FORCE_UPDATE__DEFAULT_MIN_APP_VERSION: Int = 119
        const val FORCE_UPDATE__DEFAULT_MIN_CLIENT_VERSION: Int = 9
        const val FORCE_UPDATE__DEFAULT_STORE_URL: String =
            "https://play.google.com/store/apps/details?id=com.example.app"

        fun with(context: Context): Builder {
            return Builder(context)
        }
    }

    /**
     * An update is needed when either minimum is strictly greater than its current version, so
     * equal values count as up to date. With the defaults, 119 > 208 and 9 > 47 are both false, so
     * onUpToDate() is called.
     */
    fun checkForUpdate() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val forceUpdateMinAppVersionKey = context.getString(R.string.key_force_update_min_app_version)
        val forceUpdateMinClientVersionKey = context.getString(R.string.key_force_update_min_client_version)
        val forceUpdateStoreUrlKey = context.getString(R.string.key_force_update_store_url)

        // toIntOrNull() returns null for values like "1.2" or "abc", and the default then applies.
        val forceUpdateMinAppVersion = firebaseRemoteConfig.getString(forceUpdateMinAppVersionKey).toIntOrNull()
            ?: FORCE_UPDATE__DEFAULT_MIN_APP_VERSION
        val forceUpdateMinClientVersion = firebaseRemoteConfig.getString(forceUpdateMinClientVersionKey).toIntOrNull()
            ?: FORCE_UPDATE__DEFAULT_MIN_CLIENT_VERSION
        val forceUpdateStoreUrl = firebaseRemoteConfig.getString(forceUpdateStoreUrlKey)

        val currentAppVersion: Int = 208
        val currentClientVersion: Int = "47".toInt()

        val updateAppNeeded = (forceUpdateMinAppVersion > currentAppVersion)
        val updateClientNeeded = (forceUpdateMinClientVersion > currentClientVersion)

        // With a null listener the check still runs, but nobody is told the result.
        if (updateAppNeeded || updateClientNeeded
        ) {
            onUpdateNeededListener?.onUpdateNeeded(forceUpdateStoreUrl)
        } else {
            onUpdateNeededListener?.onUpToDate()
        }
    }


    interface OnUpdateNeededListener {
        /**
         * @param storeUrl the store URL for this app
         */
        fun onUpdateNeeded(storeUrl: String?)

        /**
         * nothing to do, the current version is already up to date
         */
        fun onUpToDate()
    }


    class Builder(private val context: Context) {
        private var onUpdateNeededListener: OnUpdateNeededListener? = null

        fun onUpdateNeeded(onUpdateNeededListener: OnUpdateNeededListener?): Builder {
            this.onUpdateNeededListener = onUpdateNeededListener
            return this
        }

        fun build(): ForceUpdateChecker {
            return ForceUpdateChecker(context, onUpdateNeededListener)
        }

        /**
         * This is build() followed by checkForUpdate(), so the listener is called before the
         * checker is returned.
         */
        fun check(): ForceUpdateChecker {
            val forceUpdateChecker = build()
            forceUpdateChecker.checkForUpdate()
            return forceUpdateChecker
        }
    }
}
