/*
 * Room entity storing one media item of a message. It is keyed by messageId, url and pubDate
 * together, so one message can hold several items, and the embedded thumbnail's columns sit in the
 * same row. The no-argument constructor sets empty keys and a zero pubDate. toMediaTemplate copies
 * every field into a fresh MediaTemplate.
 */
package com.garnelor.manjago.messaging.model

import androidx.room.Embedded
import androidx.room.Entity
import com.garnelor.manjago.messaging.api.model.Thumbnail
import kotlin.jvm.JvmField

@Entity(primaryKeys = ["messageId", "url", "pubDate"])
data class MediaDetailTemplate(
    @JvmField
    var messageId: String,
    var mediaType: String,
    var url: String,
    var shareUrl: String? = null,
    @Embedded
    var thumbnail: Thumbnail? = null,
    var text: String? = null,
    var siteName: String? = null,
    var fallbackUrl: String? = null,
    var pubDate: Long,
    var autoPlay: Boolean? = false,
    var tuneIn: Boolean? = false
) {

    // Empty keys and share URL, remaining fields at their defaults
    constructor() : this("", "", "", "", pubDate = 0L)

    fun toMediaTemplate(): MediaTemplate {
        val template = MediaTemplate()
        template.messageId = messageId
        template.mediaType = mediaType
        template.url = url
        template.shareUrl = shareUrl
        template.thumbnail = thumbnail
        template.text = text
        template.siteName = siteName
        template.fallbackUrl = fallbackUrl
        template.pubDate = pubDate
        template.autoPlay = autoPlay
        // A null tuneIn becomes false here, while autoPlay is copied unchanged, null included.
        template.tuneIn = tuneIn ?: false

        return template
    }

}
