/*
 * Holds intro screen state: a loading flag, an optional error message where null means no error,
 * and the list of how-it-works steps.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.intro

/**
 * The default step list is built afresh for each new state, and data class equality compares it by
 * content, with steps numbered 1 to 3.
 */
data class IntroState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val howItWorksSteps: List<HowItWorksStep> = listOf(
        HowItWorksStep(
            number = 1,
            title = "Select Pickup & Destination",
            description = "Choose your location and JB Larkin Terminal"
        ),
        HowItWorksStep(
            number = 2,
            title = "Verify & Confirm",
            description = "Quick phone verification and booking confirmation"
        ),
        HowItWorksStep(
            number = 3,
            title = "Track & Travel",
            description = "Real-time tracking from pickup to destination"
        )
    )
)
