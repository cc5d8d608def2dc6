/*
 * Keeps app settings, service URLs and one-time UI flags in Android SharedPreferences through
 * static companion functions, so callers never hold a preferences object themselves. Each function
 * opens its file by name with MODE_PRIVATE on every call, and each setter puts one value on an
 * editor and commits it with apply(). apply() updates the in-memory copy at once and writes to
 * disk in the background. Getters pass a fixed default, so a read before any write never fails.
 * Most values share one file, while webview heights are stored per caller-supplied id in a second
 * file.
 */
package com.garnelor.manjago.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.garnelor.functionalscreen.model.AnimationType

/**
 * Holds no instance state: all values live in the preferences files, so any Context of the same
 * app reads and writes the same data.
 */
class SharedPreferencesUtils {
    companion object {
        private const val TAG = "SharedPreferencesUtils"

        /**
         * Name of the main preferences file; changing it would leave every value saved under the
         * old name unreachable, and all getters would return their defaults.
         */
        private const val PREF_NAME = "pref_manja_manjago_app"
        /**
         * Keys inside the main file, each shared by exactly one setter and one getter; renaming a
         * key makes its getter fall back to the default for data already saved.
         */
        private const val PREF_KUMPOOL_API_URL = "pref_kumpool_api_url"
        private const val PREF_KUMPOOL_QRCODE_URL = "pref_kumpool_qrcode_url"
        private const val PREF_MANJALINK_URL = "pref_manjalink_url"
        private const val PREF_MANJALINK_BOT_API_URL = "pref_manjalink_bot_api_url"
        private const val PREF_OTPEXT_URL = "pref_otpext_url"
        private const val PREF_IMAGE_URL = "pref_image_url"
        private const val PREF_MESSAGE_API_VERSION = "pref_message_api_version"
        private const val PREF_FUNCTIONAL_ACTIVITY_BACK_ANIMATION = "pref_functional_activity_back_animation"
        /**
         * Used only as a file name by getWebviewHeight and setWebviewHeight, never as a key inside
         * the PREF_NAME file.
         */
        private const val PREF_FUNCTIONAL_SCREEN_WEBVIEW_PRE_CALCULATE_HEIGHT = "pref_functional_web_pre_calculate_height"
        private const val PREF_FCM_SUBSCRIBED_VERSION_TOPIC = "pref_fcm_subscribed_version_topic"
        private const val PREF_UPDATE_AVAILABLE_SHOWN_VERSION_CODE = "pref_update_available_shown_version_code"
        private const val PREF_SHOW_ONBOARDING_FOLLOW_BOT_TOOL_TIP = "pref_show_onboaring_follow_bot_tool_tip"
        private const val PREF_SHOW_LIVEFEED_ONCE = "pref_show_livefeed_once"
        private const val PREF_SELECTED_FUNCTION_GROUP = "pref_selected_function_group"
        private const val PREF_SHOW_SUPER_APP_FUNCTION_TOOLTIP = "pref_show_super_app_function_tooltip"
        private const val PREF_SHOW_MANAGE_SHORTCUT_TOOLTIP = "pref_show_manage_shortcut_tooltip"

        /**
         * Because of apply(), a call to isSelectedFunctionGroup right after this one already sees
         * the new value in this process, even if the disk write has not finished.
         */
        fun setSelectedFunctionGroup(context: Context, selectedFunctionGroup: Boolean) {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putBoolean(PREF_SELECTED_FUNCTION_GROUP, selectedFunctionGroup)
            editor.apply()
        }

        /**
         * Read back by isLivefeedOnce, which reports false until this is first called with true.
         */
        fun setLivefeedOnce(context: Context, livefeedOnce: Boolean) {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putBoolean(PREF_SHOW_LIVEFEED_ONCE, livefeedOnce)
            editor.apply()
        }

        /**
         * Saves a version code that getUpdateAvailableShownVersionCode returns; until this runs
         * that getter yields -1.
         */
        fun setUpdateAvailableShownVersionCode(context: Context, versionCode: Int) {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putInt(PREF_UPDATE_AVAILABLE_SHOWN_VERSION_CODE, versionCode)
            editor.apply()
        }

        /**
         * The value is read back by isManageShortcutTooltipShown; passing false is the only way to
         * make that getter return false, since its default is true.
         */
        fun setManageShortcutTooltipShown(context: Context, tooltipIsShown: Boolean) {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putBoolean(PREF_SHOW_MANAGE_SHORTCUT_TOOLTIP, tooltipIsShown)
            editor.apply()
        }

        /**
         * Same pattern as the previous setter, read back by isSuperAppFunctionTooltipShown with a
         * default of true.
         */
        fun setSuperAppFunctionTooltipShown(context: Context, tooltipIsShown: Boolean) {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putBoolean(PREF_SHOW_SUPER_APP_FUNCTION_TOOLTIP, tooltipIsShown)
            editor.apply()
        }

        /**
         * Read back by isOnboardingFollowBotTooltipShown, which also defaults to true.
         */
        fun setOnboardingFollowBotTooltipShown(context: Context, tooltipIsShown: Boolean) {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putBoolean(PREF_SHOW_ONBOARDING_FOLLOW_BOT_TOOL_TIP, tooltipIsShown)
            editor.apply()
        }

        fun getBackAnimation(context: Context): String {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            // Falls back to AnimationType.LEFT_TO_RIGHT.value when the key is absent; the elvis
            // repeats that default because getString's result is typed as nullable in Kotlin.
            return preferences.getString(PREF_FUNCTIONAL_ACTIVITY_BACK_ANIMATION, AnimationType.LEFT_TO_RIGHT.value) ?: AnimationType.LEFT_TO_RIGHT.value
        }

        // Webview heights live in their own preferences file, named by the height key
        fun getWebviewHeight(context: Context, id: String): String {
            // Each id is its own entry, so heights for different ids never overwrite each other.
            // For example, after setWebviewHeight(ctx, "a", "320"), this returns "320" for "a" and
            // "" for an id never saved.
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_FUNCTIONAL_SCREEN_WEBVIEW_PRE_CALCULATE_HEIGHT, Context.MODE_PRIVATE)
            val result = preferences.getString(id, "") ?: ""
            Log.d(TAG, "getWebviewHeight - $result")
            return result
        }

        fun isSelectedFunctionGroup(context: Context): Boolean {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            // Defaults to true, so the function group counts as selected until
            // setSelectedFunctionGroup stores false.
            return preferences.getBoolean(PREF_SELECTED_FUNCTION_GROUP, true)
        }

        fun isLivefeedOnce(context: Context): Boolean {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            // Defaults to false, the opposite of the tooltip flags below.
            return preferences.getBoolean(PREF_SHOW_LIVEFEED_ONCE, false)
        }

        fun getImageUrl(context: Context): String {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            // An empty result means no URL has been saved yet; the same rule holds for every URL
            // getter in this class.
            val result = preferences.getString(PREF_IMAGE_URL, "") ?: ""
            Log.d(TAG, "getImageUrl - $result")
            return result
        }

        fun getKumpoolApiUrl(context: Context): String {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val result = preferences.getString(PREF_KUMPOOL_API_URL, "") ?: ""
            Log.d(TAG, "getKumpoolApiUrl - $result")
            return result
        }

        fun getKumpoolQrcodeUrl(context: Context): String {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val result = preferences.getString(PREF_KUMPOOL_QRCODE_URL, "") ?: ""
            Log.d(TAG, "getKumpoolQrcodeUrl - $result")
            return result
        }

        fun getManjalinkBotApiUrl(context: Context): String {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val result = preferences.getString(PREF_MANJALINK_BOT_API_URL, "") ?: ""
            Log.d(TAG, "getManjalinkBotApiUrl - $result")
            return result
        }

        fun getManjalinkUrl(context: Context): String {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val result = preferences.getString(PREF_MANJALINK_URL, "") ?: ""
            Log.d(TAG, "getManjalinkUrl - $result")
            return result
        }

        fun getMessageApiVersion(context: Context): String {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            // Unlike the URL getters, this neither logs its result nor treats "" as anything but
            // an unset version.
            return preferences.getString(PREF_MESSAGE_API_VERSION, "") ?: ""
        }

        fun getOtpextUrl(context: Context): String {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val result = preferences.getString(PREF_OTPEXT_URL, "") ?: ""
            Log.d(TAG, "getOtpextUrl - $result")
            return result
        }

        fun isManageShortcutTooltipShown(context: Context): Boolean {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            // Default true means the flag reads as shown on a fresh install, before any setter has
            // run.
            return preferences.getBoolean(PREF_SHOW_MANAGE_SHORTCUT_TOOLTIP, true)
        }

        fun isSuperAppFunctionTooltipShown(context: Context): Boolean {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            return preferences.getBoolean(PREF_SHOW_SUPER_APP_FUNCTION_TOOLTIP, true)
        }

        fun isOnboardingFollowBotTooltipShown(context: Context): Boolean {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            return preferences.getBoolean(PREF_SHOW_ONBOARDING_FOLLOW_BOT_TOOL_TIP, true)
        }

        fun getSubscribedVersionTopic(context: Context): String {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            // Returns "" until setSubscribedVersionTopic has stored a value.
            val result = preferences.getString(PREF_FCM_SUBSCRIBED_VERSION_TOPIC, "") ?: ""
            Log.d(TAG, "getSubscribedVersionTopic - $result")
            return result
        }

        fun getUpdateAvailableShownVersionCode(context: Context): Int {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            // -1 is returned only when nothing has been stored, so a stored value of -1 cannot be
            // told apart from an unset one.
            return preferences.getInt(PREF_UPDATE_AVAILABLE_SHOWN_VERSION_CODE, -1)
        }

        fun setBackAnimation(context: Context, animation: String) {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            // Stores any string as given; getBackAnimation returns it unchanged and does not check
            // it against AnimationType.
            editor.putString(PREF_FUNCTIONAL_ACTIVITY_BACK_ANIMATION, animation)
            editor.apply()
        }

        fun setWebviewHeight(context: Context, id: String, height: String) {
            Log.d(TAG, "saveWebviewHeight - $height")
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_FUNCTIONAL_SCREEN_WEBVIEW_PRE_CALCULATE_HEIGHT, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            // Writing the same id again replaces its previous height; ids are never removed by
            // this class.
            editor.putString(id, height)
            editor.apply()
        }

        /**
         * Overwrites any previous URL; storing "" makes getImageUrl return the same result as when
         * nothing was ever set.
         */
        fun setImageUrl(context: Context, url: String) {
            Log.d(TAG, "saveImageUrl - $url")
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putString(PREF_IMAGE_URL, url)
            editor.apply()
        }

        /**
         * Read back by getKumpoolApiUrl, which logs the value it returns.
         */
        fun setKumpoolApiUrl(context: Context, url: String) {
            Log.d(TAG, "saveKumpoolApiUrl - $url")
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putString(PREF_KUMPOOL_API_URL, url)
            editor.apply()
        }

        /**
         * Read back by getKumpoolQrcodeUrl with "" as the unset result.
         */
        fun setKumpoolQrcodeUrl(context: Context, url: String) {
            Log.d(TAG, "saveKumpoolQrcodeUrl - $url")
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putString(PREF_KUMPOOL_QRCODE_URL, url)
            editor.apply()
        }

        /**
         * Read back by getManjalinkBotApiUrl with "" as the unset result.
         */
        fun setManjalinkBotApiUrl(context: Context, url: String) {
            Log.d(TAG, "saveManjalinkBotApiUrl - $url")
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putString(PREF_MANJALINK_BOT_API_URL, url)
            editor.apply()
        }

        /**
         * Read back by getManjalinkUrl with "" as the unset result.
         */
        fun setManjalinkUrl(context: Context, url: String) {
            Log.d(TAG, "saveManjalinkUrl - $url")
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putString(PREF_MANJALINK_URL, url)
            editor.apply()
        }

        /**
         * Read back by getMessageApiVersion; unlike the URL setters it writes no log line.
         */
        fun setMessageApiVersion(context: Context, version: String) {
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putString(PREF_MESSAGE_API_VERSION, version)
            editor.apply()
        }

        /**
         * Read back by getOtpextUrl with "" as the unset result.
         */
        fun setOtpextUrl(context: Context, url: String) {
            Log.d(TAG, "saveOtpextUrl - $url")
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putString(PREF_OTPEXT_URL, url)
            editor.apply()
        }

        /**
         * The version string is stored as is and returned unchanged by getSubscribedVersionTopic.
         */
        fun setSubscribedVersionTopic(context: Context, version: String) {
            Log.d(TAG, "saveSubscribedVersionTopic - $version")
            val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putString(PREF_FCM_SUBSCRIBED_VERSION_TOPIC, version)
            editor.apply()
        }
    }
}
