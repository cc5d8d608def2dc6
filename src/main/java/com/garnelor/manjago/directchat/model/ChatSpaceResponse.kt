/*
 * Holds a chat space's messages as plain data: the response holds messages, each message holds its
 * sender, quick replies and contents, and contents nest further contents, actions and payloads;
 * nothing here computes or shares state.
 */
package com.garnelor.manjago.directchat.model

data class ChatSpaceResponse(
    val spaceId: String?,
    val messages: List<Message>?,
    val haveMore: Boolean,
) {
    data class Message(
        val id: String,
        val sender: Bot,
        val direction: String,
        val timestamp: Long,
        val quickReplies: List<QuickReply>?,
        val contents: List<MessageContent>?,
    )

    data class QuickReply(
        val text: String,
        val order: Int,
    )

    data class Bot(
        val id: String,
        val name: String?,
        val avatar: String?,
    )

    /**
     * Order is the only var in these classes and defaults to 0, so it can be set after
     * construction. Carousel and rich contents reuse this type, so nesting can go any depth.
     * Layout is typed Any?, so it can hold any value or null.
     */
    data class MessageContent(
        var order: Int = 0,
        val type: String,
        val description: String?,
        val htmlEnabled: Boolean?,
        val thumbnailUrl: String?,
        val actions: List<ContentAction>?,
        val payload: ActionPayload?,
        val autoAction: ContentAction?,
        val defaultAction: ContentAction?,
        val carouselContents: List<MessageContent>?,
        val button: RichContentButton?,
        val richContents: List<MessageContent>?,
        val layout: Any?
    ) {
        /**
         * When no value is given, delayDuration is 500.
         */
        data class ContentAction(
            val actionId: String?,
            val type: String?,
            val text: String?,
            val order: Int,
            val payload: ActionPayload?,
            val delayDuration: Int = 500
        )

        /**
         * When not given, the four web flags default to true, inputReturned to false and
         * returnFromWeb to null.
         */
        data class ActionPayload(
            val replyText: String?,
            val linkUrl: String?,
            val permissionType: String?,
            val items: ArrayList<MessagePickerItem>?,
            val pickerLabel: String?,
            val actions: ArrayList<ContentAction>?,
            val threadId: String?,
            val viewType: String?,
            val searchText: String?,
            val inputReturned: Boolean = false,
            val webTitle: Boolean = true,
            val webShare: Boolean = true,
            val webActionBar: Boolean = true,
            val webZoom: Boolean = true,
            val returnFromWeb: ReturnFromWeb? = null
        ) {
            data class MessagePickerItem(
                val label: String,
                val selectable: Boolean,
            )
        }

        data class RichContentButton(
            val imageUrl: String?,
            val action: ContentAction?
        )
    }
}
