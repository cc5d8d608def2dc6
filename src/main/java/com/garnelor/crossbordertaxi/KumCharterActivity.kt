/*
 * Hosts the charter (KumCharter) app. The deeplink `kumcharter` starts it with the extras `screen`
 * (a KumCharterAppDestination name) and `jobId`; it starts the shared library, records itself in
 * AppContext and shows KumCharterApp at that destination: trip details for `trip_detail`, else the
 * returning user's home or the intro.
 */
package com.garnelor.crossbordertaxi

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.garnelor.crossbordertaxi.feature.kumcharter.KumCharterApp
import com.garnelor.crossbordertaxi.feature.kumcharter.KumCharterAppDestination
import com.garnelor.crossbordertaxi.utils.LibInitializer
import org.koin.compose.KoinContext

class KumCharterActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContext.setActivity(this)
        LibInitializer.initialize()
        val destination = KumCharterAppDestination.resolve(
            intent.getStringExtra(KumCharterAppDestination.keyScreen) ?: "",
            intent.getStringExtra(KumCharterAppDestination.TripDetail.keyJobId) ?: ""
        )
        setContent { KoinContext { KumCharterApp(destination) } }
    }

    override fun onResume() {
        super.onResume()
        AppContext.setActivity(this)
    }
}
