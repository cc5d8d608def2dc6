/*
 * A bindable service that hands every client the same shared Binder, which has no methods of its
 * own.
 */
package com.garnelor.functionalscreen.view.customtabsclient

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class KeepAliveService : Service() {
    
    companion object {
        private val sBinder: Binder = Binder()
    }

    override fun onBind(intent: Intent): IBinder? {
        return sBinder
    }
}
