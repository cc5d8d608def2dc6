/*
 * Defines a Room entity for the recent_shortcuts table that Jackson builds from server JSON. The
 * server's id is the primary key. Unknown JSON fields are ignored. toViewModel copies every field
 * into a ViewModelShortcut for the UI layer.
 */
package com.garnelor.manjago.messaging.livefeed.model.response

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.manjago.messaging.livefeed.viewmodel.ViewModelShortcut

/**
 * A recently used shortcut, parsed from the server and stored in the `recent_shortcuts` table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Entity(
    tableName = "recent_shortcuts"
)
data class RecentShortcut @JsonCreator constructor(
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
    @JsonProperty("iconUrl") val iconUrl: String,
) {
    /**
     * Passes the fields by position in declaration order. Several neighbouring parameters are
     * Strings, so reordering either constructor would silently swap values such as title and
     * description instead of failing to compile.
     */
    fun toViewModel(): ViewModelShortcut =
        ViewModelShortcut(
            this.id,
            this.userId,
            this.sduName,
            this.spName,
            this.title,
            this.description,
            this.shortDescription,
            this.favorite,
            this.deepLink,
            this.iconUrl
        )
}
