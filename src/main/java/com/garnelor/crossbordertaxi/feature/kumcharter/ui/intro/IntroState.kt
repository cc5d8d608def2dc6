/*
 * Screen state holding a loading flag and optional error text.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.intro

data class IntroState(
    val isLoading: Boolean = false,
    val error: String? = null
)
