/*
 * Stores two screen settings, the back animation name and a refresh-on-resume flag, in one private
 * preferences file. Every getter and setter opens that file by name, so a value written by a
 * setter is what the matching getter returns. The setters use apply, which updates memory at once
 * and writes to disk in the background.
 */
package com.garnelor.functionalscreen.utils

import android.content.Context
import android.content.SharedPreferences

import com.garnelor.functionalscreen.model.AnimationType

class SharedPreferencesUtils {

    companion object {
        private val PREF_NAME = "pref_manja_functional_screen"

        private val PREF_FUNCTIONAL_ACTIVITY_BACK_ANIMATION = "pref_functional_activity_back_animation"
        private val PREF_FUNCTIONAL_SCREEN_REFRESH_ON_RESUME = "pref_functional_screen_refresh_on_resume"
        private val PREF_FUNCTIONAL_SCREEN_ACTION_ON_RESUME = "pref_functional_screen_action_on_resume"

        @JvmStatic
        fun getAnimation(context: Context): String {
            val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            return pref.getString(PREF_FUNCTIONAL_ACTIVITY_BACK_ANIMATION, AnimationType.LEFT_TO_RIGHT.value) ?: AnimationType.LEFT_TO_RIGHT.value
        }

        @JvmStatic
        fun isRefreshOnResume(context: Context): Boolean {
            val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            return pref.getBoolean(PREF_FUNCTIONAL_SCREEN_REFRESH_ON_RESUME, false)
        }

        @JvmStatic
        fun setAnimation(context: Context, animation: String) {
            val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = pref.edit()
            editor.putString(PREF_FUNCTIONAL_ACTIVITY_BACK_ANIMATION, animation)
            editor.apply()
        }

        @JvmStatic
        fun setRefreshOnResume(context: Context, enabled: Boolean) {
            val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = pref.edit()
            editor.putBoolean(PREF_FUNCTIONAL_SCREEN_REFRESH_ON_RESUME, enabled)
            editor.apply()
        }
    }
}
