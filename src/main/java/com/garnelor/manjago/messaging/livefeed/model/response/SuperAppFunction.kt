/*
 * Describes one super-app function record that Jackson reads from JSON and Room stores in the
 * super_app_function table, keyed by id. Jackson builds it through the secondary constructor,
 * which Room ignores, and that constructor hands non-null values to the primary one. Room then
 * reads and writes the primary constructor's fields.
 */
package com.garnelor.manjago.messaging.livefeed.model.response

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON properties are skipped instead of failing. Only iconUrl and deepLink are nullable,
 * so {"name":"Pay"} yields iconUrl = null and deepLink = null next to the defaulted fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Entity(tableName = "super_app_function")
data class SuperAppFunction(
    @PrimaryKey
    val id: String,
    val userId: String,
    val order: Int,
    val name: String,
    val iconUrl: String?,
    val deepLink: String?,
    val apiKey: String,
    val type: String,
    val clientVersion: Int
) {
    // Jackson entry point: missing values fall back to empty strings and zero
    @JsonCreator
    @Ignore
    constructor(
        @JsonProperty("id") id: String? = null,
        @JsonProperty("userId") userId: String? = null,
        @JsonProperty("order") order: Int? = null,
        @JsonProperty("name") name: String? = null,
        @JsonProperty("iconUrl") iconUrl: String? = null,
        @JsonProperty("deepLink") deepLink: String? = null,
        @JsonProperty("apiKey") apiKey: String? = null,
        @JsonProperty("type") type: String? = null,
        @JsonProperty("clientVersion") clientVersion: Int? = null
    ) : this(
        id.orEmpty(), userId.orEmpty(), order ?: 0, name.orEmpty(),
        iconUrl, deepLink, apiKey.orEmpty(), type.orEmpty(), clientVersion ?: 0
    )
}
