/*
 * Reacts to a broadcast that names a permission type by asking MessageRepository to act on the
 * matching permission level. onReceive() checks its inputs and returns early when no user id is
 * stored. It then maps the "permission_type" extra to a Permission.PermissionType and dispatches
 * to one update method per type. Each update method reads a level from MiscUtils, builds an RxJava
 * chain on the repository and passes the result to disposableBag, which dispose() releases.
 */
package com.garnelor.manjago

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.manjago.messaging.api.model.Permission
import com.garnelor.manjago.messaging.repository.MessageRepository
import com.garnelor.manjago.settings.UserSettings
import com.garnelor.manjago.utils.MiscUtils
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers

class PermissionUpdateBroadcastReceiver : BroadcastReceiver() {

    private val TAG = PermissionUpdateBroadcastReceiver::class.java.simpleName

    /**
     * storage for RxJava2 subscriptions suitably called "disposables"
     */
    private val disposableBag = CompositeDisposable()

    override fun onReceive(context: Context?, intent: Intent?) {
        // Both parameters are nullable in this override, and if either is null the failure is
        // recorded in Crashlytics and nothing is processed.
        if (context != null && intent != null) {
            val type: String? = intent.extras?.getString("permission_type")
            // A missing extra, or one that isn't a String, gives null, and the broadcast is
            // recorded and dropped.
            if (type == null) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("PermissionChangedBroadCastReceiver - onReceive - type is null."))
                return
            }

            // Without a stored user id the broadcast is dropped silently, unlike the other early
            // exits, which are recorded.
            if (UserSettings.getInstance().getUserId(context) == null) {
                return
            }

            val repository = MessageRepository.getInstance(context)

            // A mapped value that matches none of these branches does nothing. The !! throws
            // NullPointerException if getInstance returned null.
            when (Permission.PermissionType.Shared.getType(type)) {
                Permission.PermissionType.BLUETOOTH -> updateBluetoothPermission(context, repository!!)
                Permission.PermissionType.LOCATION -> updateLocationPermission(context, repository!!)
                Permission.PermissionType.NFC -> updateNfcPermission(context, repository!!)
            }
        } else {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("PermissionChangedBroadCastReceiver - onReceive - context or intent null. context:${context}  intent:${intent}"))
        }
    }

    /**
     * The level is computed from context when the broadcast arrives, and a new chain is built for
     * every broadcast.
     */
    private fun updateBluetoothPermission(context: Context, repository: MessageRepository) {
        val level = MiscUtils.getBluetoothPermissionLevel4(context)
        send(repository.requestPermission(level))
    }

    private fun updateLocationPermission(context: Context, repository: MessageRepository) {
        val level = MiscUtils.getLocationPermissionLevel4(context)
        send(repository.revokePermission(level))
    }

    private fun updateNfcPermission(context: Context, repository: MessageRepository) {
        val level = MiscUtils.getNfcPermissionLevel4(context)
        send(repository.hasPermission(level))
    }

    /**
     * Subscribes to one permission report on the io scheduler. Its subscription stays in
     * disposableBag only until it finishes, and a failure is recorded in Crashlytics.
     */
    private fun send(report: Flowable<Boolean>) {
        val subscription = SerialDisposable()
        disposableBag.add(subscription)
        subscription.set(
            report
                .subscribeOn(Schedulers.io())
                .doFinally { disposableBag.delete(subscription) }
                .observeOn(Schedulers.io()).subscribe(
                    {
                    },
                    {
                        FirebaseCrashlytics.getInstance().recordException(it)
                    },
                )
        )
    }

    /**
     * A disposed CompositeDisposable stays disposed, and anything added to it afterwards is
     * disposed immediately.
     */
    fun dispose() {
        disposableBag.dispose()
    }

    companion object {
        const val ACTION = "com.garnelor.manjago.PermissionUpdateReceiver"
        private var registered: PermissionUpdateBroadcastReceiver? = null

        /**
         * The permission reports are sent through LocalBroadcastManager, which only delivers to
         * receivers registered with it: this registers one receiver for the process, once.
         */
        @JvmStatic
        @Synchronized
        fun register(context: Context) {
            if (registered == null) {
                registered = PermissionUpdateBroadcastReceiver()
                LocalBroadcastManager.getInstance(context.applicationContext)
                    .registerReceiver(registered!!, IntentFilter(ACTION))
            }
        }
    }
}
