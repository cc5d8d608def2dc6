/*
 * Sends the LoadUserData intent so the view model reloads the user's data whenever the screen
 * resumes.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import com.garnelor.crossbordertaxi.shared.utils.log

suspend fun refreshOnResume(viewModel: ExistingUserIntroViewModel) {
    log("ExistingUserIntroScreen", "Screen resumed - refreshing user data")
    viewModel.processIntent(com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroIntent.LoadUserData)
}
