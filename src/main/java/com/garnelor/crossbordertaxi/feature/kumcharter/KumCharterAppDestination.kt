/*
 * Lists the charter destinations, each identified by a fixed name string that resolve maps back to
 * a destination object.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter

/**
 * Navigation destinations of the charter feature.
 */
sealed class KumCharterAppDestination {
    /**
     * The string that resolve matches on, so each name must be unique.
     */
    abstract val name: String

    object Intro : KumCharterAppDestination() {
        override val name = "intro"
    }
    object Functions : KumCharterAppDestination() { override val name = "functions" }

    data class TripDetail(val jobId: String)
        : KumCharterAppDestination() {
        override val name = "trip_detail"

        companion object {
            const val keyJobId = "jobId"
        }
    }

    companion object {
        const val keyScreen = "screen"

        /**
         * Resolves a destination name to its destination. Unknown names fall back
         * to [Intro]; [TripDetail] takes the given job id.
         */
        fun resolve(destination: String, jobId: String = ""): KumCharterAppDestination = when (destination) {
            Intro.name -> Intro
            Functions.name -> Functions
            // A throwaway TripDetail supplies the name, which does not depend on the job id.
            // "trip_detail" therefore yields TripDetail(jobId), with an empty job id by default.
            TripDetail("").name -> TripDetail(jobId)
            else -> Intro
        }
    }
}
