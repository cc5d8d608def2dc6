/*
 * A trips result is either Success, holding jobs with return code and description, or Error,
 * holding only code and description.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

sealed class TripsResult {
    data class Success(
        val jobs: List<JobInfo>,
        val returnDesc: String,
        val returnCode: Int
    ) : TripsResult()

    data class Error(
        val returnDesc: String,
        val returnCode: Int
    ) : TripsResult()
}
