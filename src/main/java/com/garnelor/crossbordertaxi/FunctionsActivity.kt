/*
 * The functions screen: asks for the notification permission when the system needs it, then
 * shows FunctionsApp, where the user picks the cross-border taxi or the charter app.
 */
package com.garnelor.crossbordertaxi

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.garnelor.crossbordertaxi.feature.functions.ui.FunctionsApp
import com.garnelor.crossbordertaxi.permissions.RequestNotificationPermissionIfNeeded
import com.garnelor.crossbordertaxi.utils.LibInitializer
import org.koin.compose.KoinContext

class FunctionsActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContext.setActivity(this)
        LibInitializer.initialize()
        setContent {
            KoinContext {
                RequestNotificationPermissionIfNeeded()
                FunctionsApp()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AppContext.setActivity(this)
    }
}
