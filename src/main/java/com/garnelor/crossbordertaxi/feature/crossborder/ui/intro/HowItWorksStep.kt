/*
 * Holds one how-it-works step: its number, its heading and its explanatory text.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.intro

data class HowItWorksStep(
    val number: Int,
    val title: String,
    val description: String
)
