/*
 * Runs two update checks for an Activity, both driven by Firebase Remote Config. Each check
 * registers in-code defaults under keys taken from string resources, applies fetch settings, and
 * then waits for the Task from remoteConfig.o() to complete. The force check then hands off to
 * ForceUpdateChecker. The availability check compares a remote version code with this build's code
 * and with the last code already announced, which is kept through SharedPreferencesUtils. Both
 * checks share the FirebaseRemoteConfig singleton, and both record failures to Crashlytics.
 */
package com.garnelor.manjago.utils

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.garnelor.manjago.ForceUpdateChecker
import com.garnelor.manjago.ForceUpdateChecker.OnUpdateNeededListener
import com.garnelor.manjago.R
import java.util.HashMap

class AppUpdateUtils {
    companion object {
        @JvmStatic
        fun initForceUpdateCheck(
            activity: Activity,
            listener: OnUpdateNeededListener
        ) {
            val tag = activity.javaClass.simpleName
            val remoteConfig = FirebaseRemoteConfig.getInstance()

            // Remote Config returns these defaults for any key that has no fetched value.
            val remoteConfigDefaults = HashMap<String, Any>()
            val minSupportedAppVersionKey = activity.getString(R.string.key_force_update_min_app_version)
            val minClientSupportedVersionKey = activity.getString(R.string.key_force_update_min_client_version)
            val storeUrlKey = activity.getString(R.string.key_force_update_store_url)

            remoteConfigDefaults[minSupportedAppVersionKey] = "119"
            remoteConfigDefaults[minClientSupportedVersionKey] = "9"
            remoteConfigDefaults[storeUrlKey] = "https://play.google.com/store/apps/details?id=com.garnelor.hugoapp"
            remoteConfig.setDefaultsAsync(remoteConfigDefaults)

            val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(21600)
                .build()

            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.fetchAndActivate().addOnCompleteListener(
                object : OnCompleteListener<Boolean> {
                    // A completion listener runs whether the task succeeded or failed, so
                    // ForceUpdateChecker runs in both cases and sees fetched values or the
                    // defaults.
                    override fun onComplete(task: Task<Boolean>) {
                        ForceUpdateChecker.with(
                            activity
                        ).onUpdateNeeded(
                            listener
                        ).check()
                    }
                })
                .addOnFailureListener { e: Exception ->
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val errorMessage = e.localizedMessage
                    "remote config fetch failed - $errorMessage"
                }
        }

        @JvmStatic
        fun initUpdateAvailableCheck(
            activity: Activity,
            listener: UpdateAvailableListener
        ) {
            val tag: String = activity.javaClass.simpleName
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val remoteConfigDefaults = HashMap<String, Any>()
            val playstoreAppVersionCodeKey = activity.getString(R.string.key_playstore_app_version_code)
            // This default is stored as an Int and is read back with getLong.
            remoteConfigDefaults[playstoreAppVersionCodeKey] = 113
            remoteConfig.setDefaultsAsync(remoteConfigDefaults)

            val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(21600)
                .build()

            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.fetchAndActivate().addOnCompleteListener(
                object : OnCompleteListener<Boolean> {
                    // This also runs after a failed fetch, so the comparison then uses cached
                    // values or the default.
                    override fun onComplete(task: Task<Boolean>) {
                        val remoteConfig = FirebaseRemoteConfig.getInstance()
                        val playstoreAppVersionCode = remoteConfig.getLong(playstoreAppVersionCodeKey)
                        // Version code of this build
                        val currentAppVersion = 208
                        val lastShownVersionCode = SharedPreferencesUtils.getUpdateAvailableShownVersionCode(activity)

                        "AppUpdate - initUpdateAvailableCheck - playstoreAppVersionCode: $playstoreAppVersionCode | currentAppVersion: $currentAppVersion | lastShownVersionCode: $lastShownVersionCode"
                        // For example, remote 210, current 208 and last shown 0 give
                        // onUpdateAvailable, and 210 is stored. On the next launch 210 > 210 is
                        // false, so each remote code is announced only once.
                        if (playstoreAppVersionCode > currentAppVersion && playstoreAppVersionCode > lastShownVersionCode) {
                            listener.onUpdateAvailable()
                            // The code is narrowed to Int for storage, so a remote value outside
                            // the Int range would not round-trip.
                            SharedPreferencesUtils.setUpdateAvailableShownVersionCode(activity, playstoreAppVersionCode.toInt())
                        } else {
                            listener.onUpdateNotAvailable()
                        }
                    }
                })
                .addOnFailureListener { e: Exception ->
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val errorMessage = e.localizedMessage
                    "AppUpdate - initUpdateAvailableCheck - remote config fetch failed - $errorMessage"
                }
        }
    }
    /**
     * Exactly one of these two methods is called each time the completion listener runs.
     */
    interface UpdateAvailableListener {
        fun onUpdateAvailable()
        fun onUpdateNotAvailable()
    }
}
