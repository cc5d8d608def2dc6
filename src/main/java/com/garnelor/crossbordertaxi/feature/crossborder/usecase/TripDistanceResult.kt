/*
 * Holds a route lookup's outcome: Success carries distance, time, instructions, code and
 * description, while Error keeps only code and description, so a when over it must handle both.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.feature.crossborder.data.graphhopper.model.response.Instruction

sealed class TripDistanceResult {
    data class Success(
        val distance: Double,
        val time: Long,
        val instructions: List<Instruction>,
        val returnDesc: String,
        val returnCode: Int
    ) : TripDistanceResult()
    
    data class Error(
        val returnDesc: String,
        val returnCode: Int
    ) : TripDistanceResult() {
        fun getReturnDescription(): String = returnDesc
    }
}
