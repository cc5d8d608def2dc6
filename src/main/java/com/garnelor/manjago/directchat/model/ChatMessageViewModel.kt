/*
 * Turns chat-space server messages into flat rows for a chat list, and builds the row for text the
 * user types locally. convertToViewModelList walks each raw message and splits it into one row per
 * recognised content block, in ascending order. Every row gets the message's sender, quick replies
 * and formatted dates, plus a view holder type that getViewHolderType picks from the direction and
 * content type. The layout flags (group date, message date, last item, send failure, direction
 * change, margin) all start false here and are left for later code to set. Rows compare by their
 * constructor values and can be cloned through a JSON round trip.
 */
package com.garnelor.manjago.directchat.model

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.manjago.directchat.modelview.base.ChatContentType
import com.garnelor.manjago.utils.DateUtils
import com.garnelor.manjago.utils.MiscUtils
import java.util.Calendar

/**
 * One row of the chat list. A raw message with several content blocks becomes several rows that
 * share the same id and sender, so id alone does not identify a row. The converter fills exactly
 * one slot of chatContent per row, and viewHolderType matches that slot because both come from the
 * same content type string. The var fields can be reassigned after creation, and that changes how
 * rows compare under equals.
 */
data class ChatMessageViewModel(

    var id: String,
    val sender: ChatBotViewModel?,
    val direction: String, // "I" = inbound (sent by the user)
    var timestamp: Long,
    val quickReplies: List<ChatQuickReplyViewModel>?,
    val chatContent: ChatContentViewModel,
    var showGroupDate: Boolean,
    var groupDate: String,
    var showMessageDate: Boolean,
    var messageDate: String,
    var isLastItem: Boolean,
    var sendFailed: Boolean,
    var directionChanged: Boolean,
    var viewHolderType: Int,
    var needMarginTop10dp: Boolean //true if only want to add margin dp 10 dp at top
) {
    /**
     * Starts false for every row, including those built by the converter and by
     * createUserTextMessage. Nothing in this class sets it, and equals ignores it.
     */
    var isNewData = false
    /**
     * Computed once at construction from the initial id and timestamp, so later assignments to id
     * or timestamp do not update it. For id "42" and timestamp 1000 it is "42_1000". The second
     * recognised block of that message is shifted by one and gets "42_1001", which keeps the rows
     * of one message apart.
     */
    var uniqueId = "${id}_${timestamp}"
    /**
     * Fixed at construction from the initial id, for example "TXN42" for id "42". It is not
     * recomputed if id is reassigned, and it is not part of equals.
     */
    val transactionId: String = ("TXN" + id)

    /**
     * Produces an independent copy by serialising to JSON and reading it back. Nested view models
     * become new objects instead of shared references, so changing the copy's flags or content
     * leaves the original untouched.
     */
    fun deepCopy(): ChatMessageViewModel {
        // Gson writes out every non-transient field by reflection, including the body fields
        // isNewData, uniqueId and transactionId, so the copy carries their current values instead
        // of recomputing them.
        val copiedToJson = Gson().toJson(this)
        // A separate Gson instance is created for writing and for reading on each call. The result
        // is a distinct object that equals the original as long as every nested field survives the
        // JSON round trip.
        return Gson().fromJson(copiedToJson, ChatMessageViewModel::class.java)
    }

    /**
     * Holds the converter for server responses, the builder for locally typed user text and the
     * private holder-type mapping. createUserTextMessage hard-codes 2, the same value
     * getViewHolderType returns for direction "I", so both paths give user rows the same holder
     * type.
     */
    companion object {

        /**
         * Convert ChatSpace response into ChatMessageViewModel
         */
        fun convertToViewModelList(chatMessages: List<ChatSpaceResponse.Message>): List<ChatMessageViewModel> {
            // Rows are appended in the order they are produced: messages in input order, and
            // inside each message the blocks sorted by order. Nothing re-sorts by timestamp
            // afterwards. An empty input list gives an empty result.
            return mutableListOf<ChatMessageViewModel>().apply {

                // Each raw message yields one placeholder row when its contents are null or empty.
                // Otherwise it yields one row per recognised non-null block, which is none when
                // every block is null or of an unknown type.
                chatMessages.forEach { rawMessage ->
                    val rawChatContent = rawMessage.contents

                    // Null or empty contents go to the else branch and still produce a row, so a
                    // message without content stays in the list with holder type 0.
                    if (!rawChatContent.isNullOrEmpty()) {
                        // offset added to the timestamp, advanced only for converted contents
                        var rawContentIndex = 0
                        // Kotlin's sortedBy ranks a null order below any value, so blocks with a
                        // null order, and null blocks themselves, come first. Blocks with equal
                        // order keep their server sequence because the sort is stable. Null blocks
                        // are then skipped without advancing the offset.
                        rawChatContent.sortedBy { it?.order }.forEach { rawContent ->

                            if (rawContent != null) {
                                // The type string is resolved here and again inside
                                // getViewHolderType. Both calls pass the same string to
                                // ChatContentType.fromValue, so the branch taken and the holder
                                // type come from the same input.
                                when (ChatContentType.fromValue(rawContent.type)) {
                                    // Text blocks fill the text slot. A missing description
                                    // becomes an empty string and a missing htmlEnabled becomes
                                    // false. For non-user messages the holder type is 3 or 4,
                                    // depending on whether the block has actions.
                                    ChatContentType.TEXT -> {

                                        // Every row of this message takes the raw timestamp plus
                                        // the offset, but groupDate and messageDate are formatted
                                        // from the unshifted raw timestamp. All rows of one
                                        // message therefore show identical dates. Example: a
                                        // message at 1000 with TEXT then CAROUSEL gives rows at
                                        // 1000 and 1001, both dated from 1000. The sender is
                                        // rebuilt per row with a null name replaced by an empty
                                        // string, and the quick replies are converted again for
                                        // each row.
                                        val textItem = ChatMessageViewModel(
                                            id = rawMessage.id,
                                            sender = ChatBotViewModel(
                                                id = rawMessage.sender.id,
                                                name = rawMessage.sender.name ?: "",
                                                avatar = rawMessage.sender.avatar
                                            ),
                                            direction = rawMessage.direction,
                                            timestamp = rawMessage.timestamp + rawContentIndex,
                                            quickReplies = ChatQuickReplyViewModel.convertToViewModelList(rawMessage.quickReplies),
                                            chatContent = ChatContentViewModel(
                                                textContent = ChatTextContentViewModel(
                                                    type = rawContent.type,
                                                    order = rawContent.order,
                                                    description = rawContent.description ?: "",
                                                    htmlEnabled = rawContent.htmlEnabled ?: false,
                                                    autoAction = ChatContentActionViewModel.convertToViewModel(rawContent.autoAction),
                                                    defaultAction = ChatContentActionViewModel.convertToViewModel(
                                                        rawContent.defaultAction
                                                    ),
                                                    actions = ChatContentActionViewModel.convertToViewModelList(rawContent.actions)
                                                )
                                            ),
                                            showGroupDate = false,
                                            groupDate = DateUtils.formatChatGroupDate(rawMessage.timestamp),
                                            showMessageDate = false,
                                            messageDate = DateUtils.formatChatSendTime(rawMessage.timestamp),
                                            isLastItem = false,
                                            sendFailed = false,
                                            directionChanged = false,
                                            viewHolderType = getViewHolderType(
                                                rawMessage.direction,
                                                rawContent.type,
                                                rawContent
                                            ),
                                            needMarginTop10dp = false
                                        )
                                        // Appends to the list being built by apply, so this row
                                        // lands right after the rows of earlier blocks and
                                        // messages.
                                        add(textItem)
                                        // The offset advances only after a row is added, so
                                        // shifted timestamps stay contiguous across recognised
                                        // blocks. Unknown or null blocks in between leave no gaps.
                                        rawContentIndex++
                                    }

                                    // Web blocks carry the same fields as text blocks but go into
                                    // the web slot. For non-user messages they always get holder
                                    // type 14, with or without actions.
                                    ChatContentType.WEB -> {
                                        // Identical to the text row apart from the web slot. A
                                        // change to the shared row fields has to be repeated in
                                        // every branch of this when.
                                        val textItem = ChatMessageViewModel(
                                            id = rawMessage.id,
                                            sender = ChatBotViewModel(
                                                id = rawMessage.sender.id,
                                                name = rawMessage.sender.name ?: "",
                                                avatar = rawMessage.sender.avatar
                                            ),
                                            direction = rawMessage.direction,
                                            timestamp = rawMessage.timestamp + rawContentIndex,
                                            quickReplies = ChatQuickReplyViewModel.convertToViewModelList(rawMessage.quickReplies),
                                            chatContent = ChatContentViewModel(
                                                webContent = ChatWebContentViewModel(
                                                    type = rawContent.type,
                                                    order = rawContent.order,
                                                    description = rawContent.description ?: "",
                                                    htmlEnabled = rawContent.htmlEnabled ?: false,
                                                    autoAction = ChatContentActionViewModel.convertToViewModel(rawContent.autoAction),
                                                    defaultAction = ChatContentActionViewModel.convertToViewModel(
                                                        rawContent.defaultAction
                                                    ),
                                                    actions = ChatContentActionViewModel.convertToViewModelList(rawContent.actions)
                                                )
                                            ),
                                            showGroupDate = false,
                                            groupDate = DateUtils.formatChatGroupDate(rawMessage.timestamp),
                                            showMessageDate = false,
                                            messageDate = DateUtils.formatChatSendTime(rawMessage.timestamp),
                                            isLastItem = false,
                                            sendFailed = false,
                                            directionChanged = false,
                                            viewHolderType = getViewHolderType(
                                                rawMessage.direction,
                                                rawContent.type,
                                                rawContent
                                            ),
                                            needMarginTop10dp = false
                                        )
                                        // Lands after the preceding blocks of the same message, at
                                        // the current offset.
                                        add(textItem)
                                        // Advances the offset so the next recognised block of this
                                        // message is one millisecond later.
                                        rawContentIndex++
                                    }

                                    // Date picker blocks copy only type, order, description and
                                    // the picker label. The block's actions and HTML flag are not
                                    // carried over. A missing payload or a missing label yields an
                                    // empty label.
                                    ChatContentType.DATE_PICKER -> {
                                        // The holder type is 10 unless the message direction is
                                        // "I". In that case getViewHolderType returns 2, whatever
                                        // the content type.
                                        val datePickerItem = ChatMessageViewModel(
                                            id = rawMessage.id,
                                            sender = ChatBotViewModel(
                                                id = rawMessage.sender.id,
                                                name = rawMessage.sender.name ?: "",
                                                avatar = rawMessage.sender.avatar
                                            ),
                                            direction = rawMessage.direction,
                                            timestamp = rawMessage.timestamp + rawContentIndex,
                                            quickReplies = ChatQuickReplyViewModel.convertToViewModelList(rawMessage.quickReplies),
                                            chatContent = ChatContentViewModel(
                                                dateContent = ChatDateContentViewModel(
                                                    type = rawContent.type,
                                                    order = rawContent.order,
                                                    description = rawContent.description ?: "",
                                                    pickerLabel = rawContent.payload?.pickerLabel ?: ""
                                                )
                                            ),
                                            showGroupDate = false,
                                            groupDate = DateUtils.formatChatGroupDate(rawMessage.timestamp),
                                            showMessageDate = false,
                                            messageDate = DateUtils.formatChatSendTime(rawMessage.timestamp),
                                            isLastItem = false,
                                            sendFailed = false,
                                            directionChanged = false,
                                            viewHolderType = getViewHolderType(
                                                rawMessage.direction,
                                                rawContent.type,
                                                rawContent
                                            ),
                                            needMarginTop10dp = false
                                        )
                                        // Added at the current offset, after any earlier blocks of
                                        // this message.
                                        add(datePickerItem)
                                        // Keeps the next block's shifted timestamp distinct from
                                        // this one.
                                        rawContentIndex++
                                    }

                                    // Same fields as the date picker, but placed in the
                                    // dateTimePicker slot with holder type 12.
                                    ChatContentType.DATE_TIME_PICKER -> {
                                        // The picker label also comes from payload.pickerLabel,
                                        // and is empty when the payload or label is absent.
                                        val dateTimePickerItem = ChatMessageViewModel(
                                            id = rawMessage.id,
                                            sender = ChatBotViewModel(
                                                id = rawMessage.sender.id,
                                                name = rawMessage.sender.name ?: "",
                                                avatar = rawMessage.sender.avatar
                                            ),
                                            direction = rawMessage.direction,
                                            timestamp = rawMessage.timestamp + rawContentIndex,
                                            quickReplies = ChatQuickReplyViewModel.convertToViewModelList(rawMessage.quickReplies),
                                            chatContent = ChatContentViewModel(
                                                dateTimeContent = ChatDateTimeContentViewModel(
                                                    type = rawContent.type,
                                                    order = rawContent.order,
                                                    description = rawContent.description ?: "",
                                                    pickerLabel = rawContent.payload?.pickerLabel ?: ""
                                                )
                                            ),
                                            showGroupDate = false,
                                            groupDate = DateUtils.formatChatGroupDate(rawMessage.timestamp),
                                            showMessageDate = false,
                                            messageDate = DateUtils.formatChatSendTime(rawMessage.timestamp),
                                            isLastItem = false,
                                            sendFailed = false,
                                            directionChanged = false,
                                            viewHolderType = getViewHolderType(
                                                rawMessage.direction,
                                                rawContent.type,
                                                rawContent
                                            ),
                                            needMarginTop10dp = false
                                        )
                                        // Added at the current offset.
                                        add(dateTimePickerItem)
                                        // Advances the offset for the next recognised block.
                                        rawContentIndex++
                                    }

                                    // Same fields as the date picker, but placed in the timePicker
                                    // slot with holder type 11.
                                    ChatContentType.TIME_PICKER -> {
                                        // As with the other pickers, the block's actions are
                                        // dropped and only the label is read from the payload.
                                        val timePickerItem = ChatMessageViewModel(
                                            id = rawMessage.id,
                                            sender = ChatBotViewModel(
                                                id = rawMessage.sender.id,
                                                name = rawMessage.sender.name ?: "",
                                                avatar = rawMessage.sender.avatar
                                            ),
                                            direction = rawMessage.direction,
                                            timestamp = rawMessage.timestamp + rawContentIndex,
                                            quickReplies = ChatQuickReplyViewModel.convertToViewModelList(rawMessage.quickReplies),
                                            chatContent = ChatContentViewModel(
                                                timeContent = ChatTimeContentViewModel(
                                                    type = rawContent.type,
                                                    order = rawContent.order,
                                                    description = rawContent.description ?: "",
                                                    pickerLabel = rawContent.payload?.pickerLabel ?: ""
                                                )
                                            ),
                                            showGroupDate = false,
                                            groupDate = DateUtils.formatChatGroupDate(rawMessage.timestamp),
                                            showMessageDate = false,
                                            messageDate = DateUtils.formatChatSendTime(rawMessage.timestamp),
                                            isLastItem = false,
                                            sendFailed = false,
                                            directionChanged = false,
                                            viewHolderType = getViewHolderType(
                                                rawMessage.direction,
                                                rawContent.type,
                                                rawContent
                                            ),
                                            needMarginTop10dp = false
                                        )
                                        // Added at the current offset.
                                        add(timePickerItem)
                                        // Advances the offset for the next recognised block.
                                        rawContentIndex++
                                    }

                                    // Carousel rows hold the converted card list. The holder type
                                    // is picked from the raw carouselContents, not from the
                                    // converted list, using the card count and the first card's
                                    // description and actions.
                                    ChatContentType.CAROUSEL -> {
                                        // An empty or null card list still produces a carousel
                                        // row, only with holder type 0.
                                        val carouselMessage = ChatMessageViewModel(
                                            id = rawMessage.id,
                                            sender = ChatBotViewModel(
                                                id = rawMessage.sender.id,
                                                name = rawMessage.sender.name ?: "",
                                                avatar = rawMessage.sender.avatar
                                            ),
                                            direction = rawMessage.direction,
                                            timestamp = rawMessage.timestamp + rawContentIndex,
                                            quickReplies = ChatQuickReplyViewModel.convertToViewModelList(rawMessage.quickReplies),
                                            chatContent = ChatContentViewModel(
                                                carouselContents = ChatCarouselContentsViewModel(
                                                    type = rawContent.type,
                                                    order = rawContent.order,
                                                    carouselContents = ChatCarouselContentViewModel.convertToViewModelList(
                                                        rawContent.carouselContents
                                                    )
                                                )
                                            ),
                                            showGroupDate = false,
                                            groupDate = DateUtils.formatChatGroupDate(rawMessage.timestamp),
                                            showMessageDate = false,
                                            messageDate = DateUtils.formatChatSendTime(rawMessage.timestamp),
                                            isLastItem = false,
                                            sendFailed = false,
                                            directionChanged = false,
                                            viewHolderType = getViewHolderType(
                                                rawMessage.direction,
                                                rawContent.type,
                                                rawContent
                                            ),
                                            needMarginTop10dp = false
                                        )
                                        // Added at the current offset, like every other recognised
                                        // block.
                                        add(carouselMessage)
                                        // Advances the offset for the next recognised block.
                                        rawContentIndex++
                                    }

                                    // Thread blocks keep their description and actions, but their
                                    // payload is reduced to viewType alone. Every other payload
                                    // field is passed as null by position, and viewType is named
                                    // in its own seventh position, which Kotlin requires when a
                                    // positional argument follows. Holder type is 13.
                                    ChatContentType.THREAD -> {
                                        // The argument order of the nulls must match the
                                        // ChatActionPayloadViewModel constructor, since they are
                                        // not named.
                                        val threadItem = ChatMessageViewModel(
                                            id = rawMessage.id,
                                            sender = ChatBotViewModel(
                                                id = rawMessage.sender.id,
                                                name = rawMessage.sender.name ?: "",
                                                avatar = rawMessage.sender.avatar
                                            ),
                                            direction = rawMessage.direction,
                                            timestamp = rawMessage.timestamp + rawContentIndex,
                                            quickReplies = ChatQuickReplyViewModel.convertToViewModelList(rawMessage.quickReplies),
                                            chatContent = ChatContentViewModel(
                                                threadContent = ChatThreadContentViewModel(
                                                    type = rawContent.type,
                                                    order = rawContent.order,
                                                    description = rawContent.description ?: "",
                                                    payload = ChatActionPayloadViewModel(
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        viewType = rawContent.payload?.viewType,
                                                        null
                                                    ),
                                                    actions = ChatContentActionViewModel.convertToViewModelList(
                                                        rawContent.actions
                                                    )
                                                )
                                            ),
                                            showGroupDate = false,
                                            groupDate = DateUtils.formatChatGroupDate(rawMessage.timestamp),
                                            showMessageDate = false,
                                            messageDate = DateUtils.formatChatSendTime(rawMessage.timestamp),
                                            isLastItem = false,
                                            sendFailed = false,
                                            directionChanged = false,
                                            viewHolderType = getViewHolderType(
                                                rawMessage.direction,
                                                rawContent.type,
                                                rawContent
                                            ),
                                            needMarginTop10dp = false
                                        )
                                        // Added at the current offset.
                                        add(threadItem)
                                        // Advances the offset for the next recognised block.
                                        rawContentIndex++
                                    }

                                    // Rich content rows convert the nested richContents through
                                    // ChatRichContentsViewModel's own converter, alongside the
                                    // block's actions, and use holder type 15.
                                    ChatContentType.RICH_CONTENT -> {
                                        // Description and payload of the block are not read for
                                        // this type.
                                        val richContentItem = ChatMessageViewModel(
                                            id = rawMessage.id,
                                            sender = ChatBotViewModel(
                                                id = rawMessage.sender.id,
                                                name = rawMessage.sender.name ?: "",
                                                avatar = rawMessage.sender.avatar
                                            ),
                                            direction = rawMessage.direction,
                                            timestamp = rawMessage.timestamp + rawContentIndex,
                                            quickReplies = ChatQuickReplyViewModel.convertToViewModelList(rawMessage.quickReplies),
                                            chatContent = ChatContentViewModel(
                                                richContents = ChatRichContentsViewModel(
                                                    type = rawContent.type,
                                                    order = rawContent.order,
                                                    richContents = ChatRichContentsViewModel.convertToViewModelList(
                                                        rawContent.richContents
                                                    ),
                                                    actions = ChatContentActionViewModel.convertToViewModelList(
                                                        rawContent.actions
                                                    )
                                                )
                                            ),
                                            showGroupDate = false,
                                            groupDate = DateUtils.formatChatGroupDate(rawMessage.timestamp),
                                            showMessageDate = false,
                                            messageDate = DateUtils.formatChatSendTime(rawMessage.timestamp),
                                            isLastItem = false,
                                            sendFailed = false,
                                            directionChanged = false,
                                            viewHolderType = getViewHolderType(
                                                rawMessage.direction,
                                                rawContent.type,
                                                rawContent
                                            ),
                                            needMarginTop10dp = false
                                        )
                                        // Added at the current offset.
                                        add(richContentItem)
                                        // Advances the offset for the next recognised block.
                                        rawContentIndex++
                                    }

                                    // Linear layout blocks carry a free-form layout that is
                                    // converted into a BaseView tree before the row is built.
                                    ChatContentType.LINEAR_LAYOUT -> {
                                        // A missing layout gives a null BaseView instead of
                                        // skipping the row. Nothing here catches a failed
                                        // conversion, so such a failure propagates out of
                                        // convertToViewModelList and no list is returned for any
                                        // of the messages.
                                        val linearLayoutViewModel = rawContent.layout?.let {
                                            MiscUtils.getObjectMapper()
                                                .convertValue(it, BaseView::class.java)
                                        }

                                        // The converted BaseView and the block's actions go into
                                        // the linearLayout slot, with holder type 16.
                                        val linearLayoutItem = ChatMessageViewModel(
                                            id = rawMessage.id,
                                            sender = ChatBotViewModel(
                                                id = rawMessage.sender.id,
                                                name = rawMessage.sender.name ?: "",
                                                avatar = rawMessage.sender.avatar
                                            ),
                                            direction = rawMessage.direction,
                                            timestamp = rawMessage.timestamp + rawContentIndex,
                                            quickReplies = ChatQuickReplyViewModel.convertToViewModelList(rawMessage.quickReplies),
                                            chatContent = ChatContentViewModel(
                                                linearLayoutContent = ChatLinearLayoutContentViewModel(
                                                    type = rawContent.type,
                                                    order = rawContent.order,
                                                    layout = linearLayoutViewModel,
                                                    actions = ChatContentActionViewModel.convertToViewModelList(
                                                        rawContent.actions
                                                    )
                                                )
                                            ),
                                            showGroupDate = false,
                                            groupDate = DateUtils.formatChatGroupDate(rawMessage.timestamp),
                                            showMessageDate = false,
                                            messageDate = DateUtils.formatChatSendTime(rawMessage.timestamp),
                                            isLastItem = false,
                                            sendFailed = false,
                                            directionChanged = false,
                                            viewHolderType = getViewHolderType(
                                                rawMessage.direction,
                                                rawContent.type,
                                                rawContent
                                            ),
                                            needMarginTop10dp = false
                                        )
                                        // Added at the current offset.
                                        add(linearLayoutItem)
                                        // Advances the offset for the next recognised block.
                                        rawContentIndex++
                                    }
                                    // Item picker rows carry the picker label and the selectable
                                    // items, both read from the payload. With no payload the label
                                    // is empty, and null is handed to
                                    // ChatMessagePickerItemViewModel.convertToViewModelList.
                                    // Holder type is 9.
                                    ChatContentType.ITEM_PICKER -> {
                                        // Description falls back to an empty string, as in the
                                        // other picker rows.
                                        val itemPickerItem = ChatMessageViewModel(
                                            id = rawMessage.id,
                                            sender = ChatBotViewModel(
                                                id = rawMessage.sender.id,
                                                name = rawMessage.sender.name ?: "",
                                                avatar = rawMessage.sender.avatar
                                            ),
                                            direction = rawMessage.direction,
                                            timestamp = rawMessage.timestamp + rawContentIndex,
                                            quickReplies = ChatQuickReplyViewModel.convertToViewModelList(rawMessage.quickReplies),
                                            chatContent = ChatContentViewModel(
                                                itempickerContent = ChatItemPickerContentViewModel(
                                                    type = rawContent.type,
                                                    order = rawContent.order,
                                                    description = rawContent.description ?: "",
                                                    pickerLabel = rawContent.payload?.pickerLabel ?: "",
                                                    items = ChatMessagePickerItemViewModel.convertToViewModelList(
                                                        rawContent.payload?.items
                                                    )
                                                )
                                            ),
                                            showGroupDate = false,
                                            groupDate = DateUtils.formatChatGroupDate(rawMessage.timestamp),
                                            showMessageDate = false,
                                            messageDate = DateUtils.formatChatSendTime(rawMessage.timestamp),
                                            isLastItem = false,
                                            sendFailed = false,
                                            directionChanged = false,
                                            viewHolderType = getViewHolderType(
                                                rawMessage.direction,
                                                rawContent.type,
                                                rawContent
                                            ),
                                            needMarginTop10dp = false
                                        )
                                        // Added at the current offset.
                                        add(itemPickerItem)
                                        // Advances the offset for the next recognised block.
                                        rawContentIndex++
                                    }
                                    else -> {
                                        // Unknown types are only logged to Crashlytics, without
                                        // the type string, and produce no row. The offset is not
                                        // advanced, so the next recognised block takes its place.
                                        // Example: TEXT at order 1, an unknown block at order 2
                                        // and WEB at order 3, at timestamp 1000, give rows at 1000
                                        // and 1001.
                                        FirebaseCrashlytics.getInstance().log("CHAT_CONTENT_TYPE - unknown")
                                    }
                                }
                            }
                        }
                    } else {
                        // Placeholder for a message without contents. It keeps the raw timestamp
                        // unshifted and has an empty ChatContentViewModel with no slot filled. Its
                        // date strings are empty instead of formatted, and its holder type is 0,
                        // the same value used for empty carousels. Quick replies are still
                        // converted and attached.
                        val defaultMessage = ChatMessageViewModel(
                            id = rawMessage.id,
                            sender = ChatBotViewModel(
                                id = rawMessage.sender.id,
                                name = rawMessage.sender.name ?: "",
                                avatar = rawMessage.sender.avatar
                            ),
                            direction = rawMessage.direction,
                            timestamp = rawMessage.timestamp,
                            quickReplies = ChatQuickReplyViewModel.convertToViewModelList(rawMessage.quickReplies),
                            chatContent = ChatContentViewModel(),
                            showGroupDate = false,
                            groupDate = "",
                            showMessageDate = false,
                            messageDate = "",
                            isLastItem = false,
                            sendFailed = false,
                            directionChanged = false,
                            viewHolderType = 0,
                            needMarginTop10dp = false
                        )
                        // Exactly one placeholder is added per empty message.
                        add(defaultMessage)
                    }
                }
            }
        }

        /**
         * User sent their own message, this will convert a string to message view model
         */
        fun createUserTextMessage(text: String): ChatMessageViewModel {
            // The current wall-clock time in milliseconds serves as both id and timestamp. Two
            // messages created in the same millisecond therefore share id, timestamp and uniqueId.
            val currentTs = Calendar.getInstance().timeInMillis
            // Built with direction "I", no sender, an empty quick reply list and one text block at
            // order 0 with HTML disabled. Holder type 2 matches what getViewHolderType returns for
            // direction "I". Both dates are formatted from the same timestamp, unlike the
            // placeholder rows, which leave them empty.
            return ChatMessageViewModel(
                id = currentTs.toString(),
                sender = null,
                direction = "I",
                timestamp = currentTs,
                quickReplies = mutableListOf(),
                chatContent = ChatContentViewModel(
                    textContent = ChatTextContentViewModel(
                        type = ChatContentType.TEXT.value,
                        order = 0,
                        description = text,
                        htmlEnabled = false
                    )
                ),
                showGroupDate = false,
                groupDate = DateUtils.formatChatGroupDate(currentTs),
                showMessageDate = false,
                messageDate = DateUtils.formatChatSendTime(currentTs),
                isLastItem = false,
                sendFailed = false,
                directionChanged = false,
                viewHolderType = 2,
                needMarginTop10dp = false
            )
        }

        /**
         * Get the view holder type for a message content
         */
        private fun getViewHolderType(
            direction: String,
            chatContentType: String,
            chatContent: ChatSpaceResponse.MessageContent
        ): Int {
            // messages sent by the user
            if (direction == "I") {
                // Direction is checked before content type, so every row with direction "I" gets
                // holder type 2, whatever its content.
                return 2
            }

            // For other directions the value depends only on the content type, and for carousels
            // on the cards. 0 is shared with the placeholder row from convertToViewModelList, and
            // 3 is shared by plain text and unknown types.
            return when (ChatContentType.fromValue(chatContentType)) {
                ChatContentType.TEXT -> {
                    // Null actions count as empty. Text with no actions is 3, and any non-empty
                    // actions list gives 4; for example, a single button action yields 4.
                    if (chatContent.actions.isNullOrEmpty()) {
                        3
                    } else {
                        4
                    }
                }

                // Web content always maps to 14, independent of its actions.
                ChatContentType.WEB -> {
                    14
                }

                ChatContentType.CAROUSEL -> {
                    // Null carouselContents skips the let block and falls through to the elvis
                    // default of 0.
                    chatContent.carouselContents?.let {
                        if (it.isEmpty()) {
                            // Returns from getViewHolderType itself, because let is inline and
                            // this return is non-local.
                            return 0 // no carousel contents
                        }

                        // single or multiple contents, each with or without description/actions
                        return if (it.size == 1) {
                            // Only the first card is inspected. A single card with neither
                            // description nor actions is 5, and a single card with either one is
                            // 6.
                            if (it[0].description.isNullOrEmpty() && it[0].actions.isNullOrEmpty()) {
                                5
                            } else {
                                6
                            }
                        } else {
                            // With several cards, a bare first card gives 7 and anything else
                            // gives 8, whatever the later cards hold. Example: three cards where
                            // only the second has a description still give 7.
                            if (it[0].description.isNullOrEmpty() && it[0].actions.isNullOrEmpty()) {
                                7
                            } else {
                                8
                            }
                        }
                    } ?: 0 // no carousel contents
                }

                // Pickers map to fixed values: item picker 9, date 10, time 11, date-time 12.
                ChatContentType.ITEM_PICKER -> {
                    9
                }

                ChatContentType.DATE_PICKER -> {
                    10
                }

                ChatContentType.DATE_TIME_PICKER -> {
                    12
                }

                // Thread content maps to 13, independent of its actions or payload.
                ChatContentType.THREAD -> {
                    13
                }

                ChatContentType.TIME_PICKER -> {
                    11
                }

                // Rich content maps to 15, and linear layout to 16 below.
                ChatContentType.RICH_CONTENT -> {
                    15
                }

                ChatContentType.LINEAR_LAYOUT -> {
                    16
                }

                else -> {
                    // Unrecognised type strings are logged to Crashlytics with the raw value.
                    FirebaseCrashlytics.getInstance()
                        .log("Unknow chat type detected: ${chatContentType}")
                    // Falls back to 3, the same value as plain text without actions.
                    3
                }
            }
        }
    }

    /**
     * Compares exactly the constructor properties in declaration order, so isNewData, uniqueId and
     * transactionId never affect equality. Most compared fields are var, so reassigning a flag
     * such as isLastItem or showGroupDate changes whether two rows are equal.
     */
    override fun equals(other: Any?): Boolean {
        // The same reference short-circuits before any field comparison.
        if (this === other) return true
        // Any other type, including null, is unequal.
        if (other !is ChatMessageViewModel) return false

        // id is compared first. Rows from different blocks of one message share id and are told
        // apart by timestamp and content further down.
        if (id != other.id) return false
        if (sender != other.sender) return false
        if (direction != other.direction) return false
        if (timestamp != other.timestamp) return false
        // Lists compare element by element through List equals, so separately converted but equal
        // quick reply lists do not make rows unequal.
        if (quickReplies != other.quickReplies) return false
        // Content comparison delegates to ChatContentViewModel's equals.
        if (chatContent != other.chatContent) return false
        // Display flags and formatted dates take part too, so the same message with different
        // layout flags compares unequal.
        if (showGroupDate != other.showGroupDate) return false
        if (groupDate != other.groupDate) return false
        if (showMessageDate != other.showMessageDate) return false
        if (messageDate != other.messageDate) return false
        if (isLastItem != other.isLastItem) return false
        if (sendFailed != other.sendFailed) return false
        if (directionChanged != other.directionChanged) return false
        if (viewHolderType != other.viewHolderType) return false
        if (needMarginTop10dp != other.needMarginTop10dp) return false
        // Reached only when every constructor property matches.
        return true
    }
}
