/*
 * Keeps two composable lambdas that open a feature app at its Intro destination, one per app.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.feature.crossborder.CrossBorderAppDestination
import com.garnelor.crossbordertaxi.feature.crossborder.ui.CrossBorderApp
import com.garnelor.crossbordertaxi.feature.kumcharter.KumCharterAppDestination
import com.garnelor.crossbordertaxi.feature.kumcharter.KumCharterApp

object FunctionsAppSingletons {
    /**
     * Being a val on an object, the lambda is built once, so every caller gets the same instance.
     */
    internal val crossBorderAppLambda: @Composable () -> Unit = { CrossBorderApp(CrossBorderAppDestination.Intro) }
    internal val kumCharterAppLambda: @Composable () -> Unit = { KumCharterApp(KumCharterAppDestination.Intro) }
}
