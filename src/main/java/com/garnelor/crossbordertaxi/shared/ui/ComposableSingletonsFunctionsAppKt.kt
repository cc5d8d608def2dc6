/*
 * Both composable lambdas are stored once as singleton vals, so a host can pass the same instance
 * on every call instead of building a new lambda each time.
 */
package com.garnelor.crossbordertaxi.shared.ui

import androidx.compose.runtime.Composable
import com.garnelor.crossbordertaxi.feature.crossborder.CrossBorderAppDestination
import com.garnelor.crossbordertaxi.feature.crossborder.ui.CrossBorderApp
import com.garnelor.crossbordertaxi.feature.kumcharter.KumCharterAppDestination
import com.garnelor.crossbordertaxi.feature.kumcharter.KumCharterApp

// Root content of each app, starting at its intro destination.
public object ComposableSingletonsFunctionsAppKt {
  public val crossBorderIntroContent: @Composable () -> Unit = {
    CrossBorderApp(CrossBorderAppDestination.Intro)
  }

  public val kumCharterIntroContent: @Composable () -> Unit = {
    KumCharterApp(KumCharterAppDestination.Intro)
  }
}
