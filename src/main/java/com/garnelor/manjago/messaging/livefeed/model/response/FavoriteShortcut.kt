/*
 * Shortcut record used both as a Jackson response model and as a Room row in favorite_shortcuts,
 * keyed by id. It converts itself into a ViewModelShortcut for display.
 */
package com.garnelor.manjago.messaging.livefeed.model.response

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.manjago.messaging.livefeed.viewmodel.ViewModelShortcut

/**
 * Unknown JSON properties are skipped. Every constructor parameter is non-null and has no default,
 * so a response that omits any of them or sends null fails to deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Entity(tableName = "favorite_shortcuts")
data class FavoriteShortcut @JsonCreator constructor(
        @PrimaryKey
        @JsonProperty("id") val id: String,
        @JsonProperty("userId") val userId: String,
        @JsonProperty("sduName") val sduName: String,
        @JsonProperty("spName") val spName: String,
        @JsonProperty("title") val title: String,
        @JsonProperty("description") val description: String,
        @JsonProperty("shortDescription") val shortDescription: String,
        @JsonProperty("favorite") val favorite: Boolean,
        @JsonProperty("deepLink") val deepLink: String,
        @JsonProperty("iconUrl") val iconUrl: String
) {
        /**
         * Copies each field one-to-one into a new ViewModelShortcut, so the view layer works with
         * its own type rather than the Room entity.
         */
        fun toViewModel(): ViewModelShortcut {
                return ViewModelShortcut(
                        id = this.id,
                        userId = this.userId,
                        sduName = this.sduName,
                        spName = this.spName,
                        title = this.title,
                        description = this.description,
                        shortDescription = this.shortDescription,
                        favorite = this.favorite,
                        deepLink = this.deepLink,
                        iconUrl =  this.iconUrl)
        }
}
