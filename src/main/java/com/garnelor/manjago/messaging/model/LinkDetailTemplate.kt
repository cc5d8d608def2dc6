/*
 * Room entity holding the details of a link attached to a message, which it turns into a
 * LinkTemplate. toLinkTemplate copies each field across by hand, so a field added to either type
 * must also be added to that copy.
 */
package com.garnelor.manjago.messaging.model

import androidx.room.Embedded
import androidx.room.Entity
import com.garnelor.manjago.messaging.api.model.Thumbnail

/**
 * A row is unique per messageId, url and pubDate together, so one message can store the same url
 * more than once under different pubDate values.
 */
@Entity(
    primaryKeys = ["messageId", "url", "pubDate"]
)
data class LinkDetailTemplate(
    @JvmField var messageId: String,

    var url: String,

    var shareUrl: String? = null,

    @Embedded
    var thumbnail: Thumbnail? = null,

    var icon: String? = null,

    var text: String? = null,

    var fallbackUrl: String? = null,

    var siteName : String? = null,

    var locationName: String? = null,

    var pubDate: Long = 0,

    var layoutType: String? = null,

    var id: String,

    var starred: Boolean = false,

    var prefId: String? = null,

    var hasCoverage: Boolean = false,

    var groupId: String? = null) {

    /**
     * Builds an instance with empty required strings, pubDate 0 and every other field at its
     * default.
     */
    constructor() : this(messageId = "", url = "", id = "")

    fun toLinkTemplate(): LinkTemplate {
        var ll = LinkTemplate()
        ll.messageId = messageId
        ll.url = url
        ll.shareUrl = shareUrl ?: ""
        ll.thumbnail = thumbnail
        ll.icon = icon
        ll.text = text
        ll.fallbackUrl = fallbackUrl
        ll.locationName = locationName
        ll.pubDate = pubDate
        ll.layoutType = layoutType
        ll.id = id
        ll.starred = starred
        ll.prefId = prefId
        ll.hasCoverage = hasCoverage
        ll.groupId = groupId
        ll.siteName = siteName

        return ll
    }
}
