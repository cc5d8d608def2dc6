/*
 * Defines the app's entry destinations, each with a fixed route string, and turns a route string
 * plus an optional job id back into a destination.
 */
package com.garnelor.crossbordertaxi.feature.crossborder

sealed class CrossBorderAppDestination {
    abstract fun route(): String
    
    object Intro : CrossBorderAppDestination() {
        override fun route(): String = "intro"
    }
    
    object Functions : CrossBorderAppDestination() {
        override fun route(): String = "functions"
    }

    data class TripDetail(val jobId: String) : CrossBorderAppDestination() {
        override fun route(): String = "trip_detail"
        
        companion object {
            const val keyJobId = "jobId"
        }
    }

    companion object {
        const val keyScreen = "screen"
        
        fun fromRoute(destination: String, jobId: String = ""): CrossBorderAppDestination {
            return when (destination) {
                Intro.route() -> Intro
                Functions.route() -> Functions
                // A throwaway TripDetail is built only to read its route string. Any route other
                // than these three falls back to Intro. For example,
                // fromRoute("trip_detail", "42") gives TripDetail("42").
                TripDetail("").route() -> TripDetail(jobId)
                else -> Intro
            }
        }
    }
}
