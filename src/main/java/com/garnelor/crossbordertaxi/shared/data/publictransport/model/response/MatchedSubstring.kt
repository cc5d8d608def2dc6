/*
 * The part of a suggested place's text that matches what the user typed: where it starts and how
 * long it is.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class MatchedSubstring(
    val offset: Int,
    val length: Int
)
