package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * KumCharter 정차 장소 정보를 나타내는 데이터 클래스
 */
@Serializable
data class StopLocation(
    @SerialName("StopId") val stopId: Int,
    @SerialName("StopUuId") val stopUuid: String,
    @SerialName("StopName") val stopName: String,
    @SerialName("StopLatitude") val stopLatitude: Double,
    @SerialName("StopLongitude") val stopLongitude: Double,
    @SerialName("StopAddress") val stopAddress: String,
    @SerialName("StopImage") val stopImage: String? = null,
    @SerialName("EnterAddress") val enterAddress: Boolean = false,
    @SerialName("SelectDoor") val selectDoor: Boolean = false,
    @SerialName("Type") val type: String
)
