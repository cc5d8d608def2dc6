/*
 * Holds the application context and the activity in front, for the shared platform functions that
 * start intents, show dialogs or read preferences outside composition. The host activity sets
 * itself on create and clears itself on destroy.
 */
package com.garnelor.crossbordertaxi

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

object AppContext {
    private var appContext: Context? = null
    private var activity: WeakReference<Activity>? = null

    fun setUp(context: Context) {
        appContext = context.applicationContext
    }

    fun setActivity(current: Activity?) {
        current?.let { setUp(it) }
        activity = current?.let { WeakReference(it) }
    }

    fun getContext(): Context = appContext ?: error("AppContext is not set up")

    fun getActivityContext(): Activity = activity?.get() ?: error("No activity in AppContext")

    val context: Context
        @JvmName("context") get() = getContext()

    val activityContext: Activity
        @JvmName("activityContext") get() = getActivityContext()
}
