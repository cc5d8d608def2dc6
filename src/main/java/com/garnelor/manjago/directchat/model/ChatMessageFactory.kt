/*
 * Builds canned chat messages of every supported content kind and returns them as lists chosen by
 * an EmitType. getMessages is the only public entry. It maps one kind to one private builder, or
 * All to thirteen builders in a fixed order, and collects the results in a fresh list. Every
 * builder stamps its message with the current clock reading plus the shared index counter, then
 * increments that counter. It uses the stamp as the message id and as the input to both DateUtils
 * date strings. It then places its kind-specific content object in one positional slot of
 * ChatContentViewModel and leaves the other slots null; index is the only state that carries over
 * between calls.
 */
package com.garnelor.manjago.directchat.model

import com.garnelor.functionalscreen.model.DeeplinkAction
import com.garnelor.functionalscreen.model.Dimension
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.LabelField
import com.garnelor.functionalscreen.model.LayoutBehaviour
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.model.Text
import com.garnelor.functionalscreen.model.ToastAction
import com.garnelor.manjago.directchat.modelview.base.ChatContentType
import com.garnelor.manjago.utils.DateUtils
import java.util.Calendar

/**
 * The class body holds only the enum and the companion, so callers reach everything through
 * ChatMessageFactory.getMessages and never need an instance.
 */
class ChatMessageFactory {
    /**
     * Selects what getMessages returns. Every constant except All maps to exactly one builder. All
     * maps to thirteen builders but leaves out RichContent and LinearLayout, which can only be
     * requested by name. A new constant needs its own branch in getMessages and a builder behind
     * it.
     */
    enum class EmitType {
        /**
         * Yields thirteen messages in the order listed in the All branch of getMessages, each with
         * a stamp one higher than the previous when the clock does not move between builds.
         */
        All,
        PlaceSearch,
        ItemPicker,
        PreferenceTopic,
        Permission,
        OAuth,
        DatePicker,
        TimePicker,
        DateTimePicker,
        Thread,
        /**
         * Served by getMessageHtml: HTML carried as text content with a flag set, not the web
         * content used by HtmlWeb.
         */
        HtmlText,
        /**
         * Served by getMessageHtmlWeb, which fills the web content slot of ChatContentViewModel
         * rather than the text slot.
         */
        HtmlWeb,
        Carousel,
        /**
         * Served by getMessageAutoAction, a text message with one action attached directly to the
         * text content.
         */
        AutoActionText,
        /**
         * Reachable only through its own branch; the All branch does not build it.
         */
        RichContent,
        /**
         * Like RichContent, left out of All. It is also the only kind whose builder passes a tenth
         * argument to ChatContentViewModel.
         */
        LinearLayout
    }
    /**
     * Holds the counter and every builder, so all messages built in one process draw on the same
     * index sequence, whichever kind was requested.
     */
    companion object {
        /**
         * Milliseconds added to the clock reading of every builder, which then increments it by
         * one. It is never reset, so it always equals the number of messages built so far in this
         * process. Two builds in the same millisecond still get distinct stamps: at clock 1000
         * with index 0, the first gets 1000 and the next 1001. While the wall clock does not step
         * back, stamps and ids keep rising. Each stamp runs ahead of the clock by the current
         * index, so after 500 builds a new message is stamped half a second late.
         */
        var index = 0
        /**
         * Returns a new mutable list on each call, so a caller may change it without affecting
         * later results. For a single kind the list has one element; for All it has thirteen,
         * built in branch order. With index 0 and a clock that stays at t, the place search
         * message gets t, the auto action message gets t+12, and index ends at 13. The when has a
         * branch for every EmitType constant, so every value yields at least one message.
         */
        @JvmStatic
        fun getMessages(type: EmitType): List<ChatMessageViewModel> {
            val messages = mutableListOf<ChatMessageViewModel>()
            when (type) {
                // Build order here sets the id and stamp order too, since each builder reads and
                // then increments index. Swapping two lines swaps which message appears earlier by
                // time as well as by list position.
                EmitType.All -> {
                    messages.add(getMessagePlaceSearch())
                    messages.add(getMessageItemPicker())
                    messages.add(getMessagePreferenceTopic())
                    messages.add(getMessagePermission())
                    messages.add(getMessageOAuth())
                    messages.add(getMessageDatePicker())
                    messages.add(getMessageTimePicker())
                    messages.add(getMessageDateTimePicker())
                    messages.add(getMessageThread())
                    messages.add(getMessageHtml())
                    messages.add(getMessageHtmlWeb())
                    messages.add(getMessageCarousel())
                    messages.add(getMessageAutoAction())
                }
                // Each of these branches adds exactly one message and advances index by one.
                EmitType.PlaceSearch -> messages.add(getMessagePlaceSearch())
                EmitType.ItemPicker -> messages.add(getMessageItemPicker())
                EmitType.PreferenceTopic -> messages.add(getMessagePreferenceTopic())
                EmitType.Permission -> messages.add(getMessagePermission())
                EmitType.OAuth -> messages.add(getMessageOAuth())
                EmitType.DatePicker -> messages.add(getMessageDatePicker())
                EmitType.TimePicker -> messages.add(getMessageTimePicker())
                EmitType.DateTimePicker -> messages.add(getMessageDateTimePicker())
                EmitType.Thread -> messages.add(getMessageThread())
                EmitType.HtmlText -> messages.add(getMessageHtml())
                EmitType.HtmlWeb -> messages.add(getMessageHtmlWeb())
                EmitType.Carousel -> messages.add(getMessageCarousel())
                EmitType.AutoActionText -> messages.add(getMessageAutoAction())
                EmitType.RichContent -> messages.add(getMessageRichContent())
                EmitType.LinearLayout -> messages.add(getMessageLinearLayout())
            }
            // The list is never empty, because every enum branch adds at least one element.
            return messages
        }

        /**
         * Builds a text message whose text content carries a single open-link action with an empty
         * label and a web URL payload. The action goes in the fifth position of
         * ChatTextContentViewModel, not in the action list used by the other text builders, which
         * stays null here. The final integer passed to ChatMessageViewModel is 3; the other text
         * builders pass 4.
         */
        private fun getMessageAutoAction(): ChatMessageViewModel {
            // The same value becomes the id and feeds both date strings, so id, stamp and
            // displayed dates always describe the same instant.
            var createdDate = Calendar.getInstance().timeInMillis + index
            // The increment must come after the read. Incrementing first would shift every stamp
            // by one and make the first message of a process start at clock plus one.
            index++
            val messageId = createdDate.toString()
            // Empty, so the message has no quick replies. A new list is created per message, so no
            // two messages share it.
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            val text = "Auto Action"
            // The type value goes into the content object itself, alongside the positional slot
            // the content is placed in.
            val type = ChatContentType.TEXT.value
            // Positional call to ChatMessageViewModel: id, a null, the literal "O", the stamp, the
            // quick replies and the content. Then come the group date string, message date string
            // and fixed flags, the integer 3 and a closing true. The text content takes the first
            // of nine ChatContentViewModel slots. Its ChatActionPayloadViewModel gets eight
            // arguments with the URL second, while the deeplink builders pass a ninth boolean.
            return ChatMessageViewModel(
                    messageId,
                    null,
                    "O",
                    createdDate,
                    quickReply,
                    ChatContentViewModel(
                            ChatTextContentViewModel(
                                    type,
                                    0,
                                    text,
                                    false,
                                    ChatContentActionViewModel(
                                            null,
                                            "openlink",
                                            "",
                                            0,
                                            ChatActionPayloadViewModel(null, "https://www.google.com", null, null, null, null, null, null)
                                    ),
                                    null,
                                    null,
                                    null
                            ),
                            null, null, null, null, null, null, null, null
                    ),
                    false,
                    DateUtils.formatChatGroupDate(createdDate),
                    false,
                    DateUtils.formatChatSendTime(createdDate),
                    false,
                    false,
                    false,
                    3,
                    true
            )
        }

        private fun getMessageCarousel(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            // The CAROUSEL value goes into ChatCarouselContentsViewModel, which sits in the second
            // slot of ChatContentViewModel after one null.
            val type = ChatContentType.CAROUSEL.value
            // Each card is built from its HTML, true and three nulls, and the card list is
            // mutable, so a receiver can add or remove cards. After the content the flags match
            // the text builders, and the final integer is 8.
            return ChatMessageViewModel(
                    messageId,
                    null,
                    "O",
                    createdDate,
                    quickReply,
                    ChatContentViewModel (
                            null,
                            ChatCarouselContentsViewModel(
                                    type,
                                    0,
                                    mutableListOf(
                                            ChatCarouselContentViewModel(
                                                    "<h6><b>Thursday</b><br/>24-34\u00b0C \u00b7 Singapore</h6><p>Late morning and early afternoon showers.</p>",
                                                    true, null, null, null
                                            ),
                                            ChatCarouselContentViewModel(
                                                    "<p><b>Thursday<br/>24-34\u00b0C \u00b7 Singapore</b></p><p>Late morning and early afternoon showers.</p>",
                                                    true, null, null, null
                                            ),
                                            ChatCarouselContentViewModel(
                                                    "<h6>Thursday<br/>24-34\u00b0C \u00b7 Singapore</h6><p>Late morning and early afternoon showers.</p>",
                                                    true, null, null, null
                                            ),
                                            ChatCarouselContentViewModel(
                                                    "<span><b>title_bold</b></span><br/><span style='color:red; background-color:green'>summary<br/>location</span>",
                                                    true, null, null, null
                                            ),
                                            ChatCarouselContentViewModel(
                                                    "<span><b>title_bold</b></span><br/><span>summary<br/>location</span>",
                                                    true, null, null, null
                                            )
                                    )
                            ),
                            null, null, null, null, null, null, null
                    ),
                    false,
                    DateUtils.formatChatGroupDate(createdDate),
                    false,
                    DateUtils.formatChatSendTime(createdDate),
                    false,
                    false,
                    false,
                    8,
                    true
            )
        }

        /**
         * Builds a date picker message holding a question and a button label; the trailing null
         * leaves the picker content's fifth field empty. No date is preset, so the reply depends
         * entirely on the picker shown by the receiver.
         */
        private fun getMessageDatePicker(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            // DATE_PICKER pairs with ChatDateContentViewModel, which must sit in the fourth slot
            // of ChatContentViewModel, after three nulls.
            val type = ChatContentType.DATE_PICKER.value
            // Apart from the content slot and the final integer 10, the arguments match those of
            // the other picker builders.
            return ChatMessageViewModel(
                messageId,
                null,
                "O",
                createdDate,
                quickReply,
                ChatContentViewModel(
                    null, null, null,
                    ChatDateContentViewModel(
                        type,
                        0,
                        "What's your birtheday?",
                        "Choose date",
                        null
                    ),
                    null, null, null, null, null
                ),
                false,
                DateUtils.formatChatGroupDate(createdDate),
                false,
                DateUtils.formatChatSendTime(createdDate),
                false,
                false,
                false,
                10,
                true
            )
        }

        /**
         * Same shape as the date picker builder, with a question, a button label and a trailing
         * null. Here the content goes in the sixth slot of ChatContentViewModel, after five nulls,
         * with three nulls after it.
         */
        private fun getMessageDateTimePicker(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            // DATE_TIME_PICKER; the final integer in the message call below is 12, set apart from
            // the date picker's 10 and the time picker's 11.
            val type = ChatContentType.DATE_TIME_PICKER.value
            return ChatMessageViewModel(
                messageId,
                null,
                "O",
                createdDate,
                quickReply,
                ChatContentViewModel(
                    null, null, null, null, null,
                    ChatDateTimeContentViewModel(
                        type,
                        0,
                        "When did it happened?",
                        "Choose date time",
                        null
                    ),
                    null, null, null
                ),
                false,
                DateUtils.formatChatGroupDate(createdDate),
                false,
                DateUtils.formatChatSendTime(createdDate),
                false,
                false,
                false,
                12,
                true
            )
        }

        /**
         * Builds a text message whose text is an HTML document with a head, an inline style block
         * and a paragraph at 48px holding numeric character references. The true in the fourth
         * position of the text content separates it from the plain text builders, which pass false
         * there. Two open-link actions follow in the action list, each with a custom-scheme
         * deeplink and a ninth payload argument of true. Both actions pass 0 as their fourth
         * argument.
         */
        private fun getMessageHtml(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            // The escaped newlines and quotes become real line breaks and quote marks in the
            // string, so the receiver gets a multi-line document with quoted attribute values.
            val text = "<head>\n<meta charset=\"UTF-8\">\n<title>Page Title</title>\n  <style>\n    body {background-color: powderblue;}\n    h1 {color: red;}\n    p {color: blue;}\n  </style>\n</head>\n<body>\n\n<h1>Sized Emojis</h1>\n<p>This is a paragraph.</p>\n<p style=\"font-size:48px\">\n&#128512; &#128516; &#128525; &#128151;\n</p>\n\n</body>"
            // TEXT, not WEB: this HTML travels in the text slot, while getMessageHtmlWeb puts its
            // HTML in the web slot with its own type value.
            val type = ChatContentType.TEXT.value
            // Text content sits in the first slot with eight nulls after it; the action list is
            // the seventh argument of ChatTextContentViewModel. The final integer is 4, as in the
            // other text builders except getMessageAutoAction.
            return ChatMessageViewModel(
                messageId,
                null,
                "O",
                createdDate,
                quickReply,
                ChatContentViewModel(
                    ChatTextContentViewModel(
                        type,
                        0,
                        text,
                        true,
                        null,
                        null,
                        mutableListOf(
                            ChatContentActionViewModel(
                                null,
                                "openlink",
                                "Place search deeplink",
                                0,
                                ChatActionPayloadViewModel(
                                    null,
                                    "demouat://demo.example/publictransport/placesearch?searchtext=sa",
                                    null, null, null, null, null, null,
                                    true
                                )
                            ),
                            ChatContentActionViewModel(
                                null,
                                "openlink",
                                "Stops and stations deeplink",
                                0,
                                ChatActionPayloadViewModel(
                                    null,
                                    "demouat://demo.example/publictransport/stopsandstations?cityid=1&searchtext=sa",
                                    null, null, null, null, null, null,
                                    true
                                )
                            )
                        ),
                        null
                    ),
                    null, null, null, null, null, null, null, null
                ),
                false,
                DateUtils.formatChatGroupDate(createdDate),
                false,
                DateUtils.formatChatSendTime(createdDate),
                false,
                false,
                false,
                4,
                true
            )
        }

        /**
         * Builds a web content message from an HTML body with headings, images, an external link
         * and repeated arrival rows. It sits in the eighth slot of ChatContentViewModel, after
         * seven nulls and before one. The single action reuses the topic picker type and label of
         * getMessagePreferenceTopic and carries no payload.
         */
        private fun getMessageHtmlWeb(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            val type = ChatContentType.WEB.value
            // These two strings duplicate the ones written inline in getMessagePreferenceTopic and
            // getMessageRichContent; nothing links them, so changing one leaves the others as they
            // were.
            val actionText = "pick preference topics"
            val actionType = "newstopicpicker"
            // Kotlin infers the type Nothing? here, which fits any nullable parameter, so the
            // action is built with no payload object at all.
            val actionPayload = null
            // The web content takes eleven arguments: type, 0, the HTML, true, null, the action,
            // two nulls and a closing 0. Here the action goes in the sixth position rather than a
            // list. The body mixes HTML with a markdown-style double asterisk, which an HTML
            // renderer shows as plain text. The final integer is 14.
            return ChatMessageViewModel(
                    messageId,
                    null,
                    "O",
                    createdDate,
                    quickReply,
                    ChatContentViewModel(
                            null, null, null, null, null, null, null,
                            ChatWebContentViewModel(
                                    type,
                                    0,
                                    "<body><h1 id=\"title\">Title</h1>\n<img align=\"right\" width=\"100\" height=\"100\" src=http://www.fillmurray.com/100/100>\n**Lorem ipsum dolor sit amet**\nConsectetur adipisicing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation\n<span style=\"color:green\">Green colour link</span>\n\n\n<h1 id=\"opp-blk-210---hougang-st-21-63239\">Opp Blk 210 - Hougang St 21 (63239)</h1>\n<img align=\"right\" width=\"100\" height=\"100\" src=\"https://us.123rf.com/450wm/olegro/olegro1407/olegro140700004/30047015-bus-stop-icon.jpg?ver=6](https://us.123rf.com/450wm/olegro/olegro1407/olegro140700004/30047015-bus-stop-icon.jpg?ver=6)\">\n\n<a href=\"https://www.google.com\">external link</a>\n<p>112 (Hougang Ctrl Int)</p>\n<p><strong>Arrives in 3, 15, 27 min</strong></p>\n<p>113A (Upp Serangoon Rd)</p>\n<p><strong>Arrives in 8, 9, 14 min</strong></p>\n<p>112 (Hougang Ctrl Int)</p>\n<p><strong>Arrives in 3, 15, 27 min</strong></p>\n<p>112 (Hougang Ctrl Int)</p>\n<p><strong>Arrives in 3, 15, 27 min</strong></p></body>",
                                    true,
                                    null,
                                    ChatContentActionViewModel(
                                            null,
                                            actionType,
                                            actionText,
                                            0,
                                            actionPayload
                                    ),
                                    null,
                                    null,
                                    0
                            ),
                            null
                    ),
                    false,
                    DateUtils.formatChatGroupDate(createdDate),
                    false,
                    DateUtils.formatChatSendTime(createdDate),
                    false,
                    false,
                    false,
                    14,
                    true
            )
        }
        /**
         * Builds an item picker with a question, a button label and four items labelled 1 to 4.
         * The third item is built with false where the others get true. The items come from
         * listOf, read-only through the List interface, while the other builders use mutable
         * lists. The trailing null leaves the picker's last field empty.
         */
        private fun getMessageItemPicker(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            // ITEM_PICKER pairs with ChatItemPickerContentViewModel in the third slot of
            // ChatContentViewModel, after two nulls, with six nulls after it; the final integer in
            // the message call is 9.
            val type = ChatContentType.ITEM_PICKER.value
            return ChatMessageViewModel(
                    messageId,
                    null,
                    "O",
                    createdDate,
                    quickReply,
                    ChatContentViewModel (
                            null, null,
                            ChatItemPickerContentViewModel (
                                    type,
                                    0,
                                    "What's your size",
                                    "Choose size",
                                    listOf(
                                            ChatMessagePickerItemViewModel("1", true),
                                            ChatMessagePickerItemViewModel("2", true),
                                            ChatMessagePickerItemViewModel("3", false),
                                            ChatMessagePickerItemViewModel("4", true)
                                    ),
                                    null
                            ),
                            null, null, null, null, null, null
                    ),
                    false,
                    DateUtils.formatChatGroupDate(createdDate),
                    false,
                    DateUtils.formatChatSendTime(createdDate),
                    false,
                    false,
                    false,
                    9,
                    true
            )
        }


        /**
         * Builds a message whose content is a layout tree from the functional screen model. A
         * vertical root holds a horizontal row and a second label. The row pairs label1, which
         * shows a "clicked" toast on click, with an image whose click opens a web deeplink. label2
         * opens an app deeplink. Both deeplinks pass "leftToRight", true, false, false and null
         * before their id strings.
         */
        private fun getMessageLinearLayout(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            // LINEAR_LAYOUT goes into ChatLinearLayoutContentViewModel together with the root and
            // a trailing null. It fills the tenth argument of ChatContentViewModel, the only call
            // here that passes ten; the other builders stop at nine.
            val type = ChatContentType.LINEAR_LAYOUT.value
            // Each node takes its content first, then an id string, a type string such as "label",
            // "image" or "linear-layout", the integer 1, and a list of click events, left empty
            // for layouts. After that come a Dimension, two nullable four-value double arrays and
            // a color. Text takes a string, size 16.0f, a hex color, "center", null and "bold". So
            // label1 is #7ed321 on #e9e9e9, label2 is #ffffff on #7ed321, and the root is #e9e9e9.
            // Only this builder and getMessageRichContent pass true as the fifth argument after
            // the content; the final integer is 16.
            return ChatMessageViewModel(
                messageId,
                null,
                "O",
                createdDate,
                quickReply,
                ChatContentViewModel (
                    null, null, null, null, null, null, null, null, null,
                    ChatLinearLayoutContentViewModel (
                        type,
                        0,
                        LinearLayoutField(
                            "VERTICAL",
                            mutableListOf(
                                // horizontal row: label1 next to the image
                                LinearLayoutField(
                                    "HORIZONTAL",
                                    mutableListOf(
                                        LabelField(
                                            Text("linearlayout label1", 16.0f, "#7ed321", "center", null, "bold"),
                                            false,
                                            "id:label1",
                                            "label",
                                            1,
                                            mutableListOf(
                                                OnClickEvent(
                                                    "id:event-1",
                                                    "event:on-click",
                                                    1,
                                                    ToastAction("clicked", null, "id:action", "action:toast", 1, null)
                                                )
                                            ),
                                            Dimension (
                                                width = -1.0,
                                                height = 1.0,
                                                layoutBehaviour = LayoutBehaviour.PERCENT
                                            ),
                                            null,
                                            null,
                                            "#e9e9e9",
                                            null,
                                            null
                                        ),
                                        ImageField(
                                            "https://assets.classicfm.com/2012/32/mercury-1344337458-view-0.jpg",
                                            null,
                                            null,
                                            null,
                                            "id:image",
                                            "image",
                                            1,
                                            mutableListOf(
                                                OnClickEvent(
                                                    "id:event-2",
                                                    "event:on-click",
                                                    1,
                                                    DeeplinkAction(
                                                        "https://google.com", "leftToRight", true, false, false, null,
                                                        "id:action2", "action:deeplink", 1, null
                                                    )
                                                )
                                            ),
                                            Dimension (
                                                width = 100.0,
                                                height = 100.0,
                                                layoutBehaviour = LayoutBehaviour.UNIT
                                            ),
                                            null,
                                            doubleArrayOf(10.0, 0.0, 0.0, 0.0),
                                            null,
                                            null,
                                            null
                                        )
                                    ),
                                    "layout:1",
                                    "linear-layout",
                                    1,
                                    arrayListOf(),
                                    Dimension (
                                        width = -2.0,
                                        height = -1.0,
                                        layoutBehaviour = LayoutBehaviour.UNIT
                                    ),
                                    null,
                                    null,
                                    null,
                                    null,
                                    null
                                ),
                                LabelField(
                                    Text("linearlayout label2", 16.0f, "#ffffff", "center", null, "bold"),
                                    false,
                                    "id:label2",
                                    "label",
                                    1,
                                    mutableListOf(
                                        OnClickEvent(
                                            "id:event-2",
                                            "event:on-click",
                                            1,
                                            DeeplinkAction(
                                                "demodev://demo.example/favourite", "leftToRight", true, false, false, null,
                                                "id:action2", "action:deeplink", 1, null
                                            )
                                        )
                                    ),
                                    Dimension (
                                        width = -2.0,
                                        height = -1.0,
                                        layoutBehaviour = LayoutBehaviour.UNIT
                                    ),
                                    doubleArrayOf(10.0, 5.0,  10.0, 5.0),
                                    doubleArrayOf(0.0, 10.0, 0.0, 0.0),
                                    "#7ed321",
                                    null,
                                    null
                                )
                            ),
                            "id:lienarlayout-1",
                            "linear-layout",
                            1,
                            arrayListOf(),
                            Dimension (
                                width = -2.0,
                                height = -1.0,
                                layoutBehaviour = LayoutBehaviour.UNIT
                            ),
                            null,
                            null,
                            "#e9e9e9",
                            null,
                            null
                        ),
                        null
                    )
                ),
                false,
                DateUtils.formatChatGroupDate(createdDate),
                false,
                DateUtils.formatChatSendTime(createdDate),
                true,
                false,
                false,
                16,
                true
            )
        }
        /**
         * Builds a text message with one action of type oauth2, labelled Login. Its payload URL is
         * an OAuth 2.0 authorization request asking for a code, using a PKCE challenge with method
         * S256 and redirecting to a custom scheme. All request parameters are fixed literals, so
         * every message built here carries the same state, nonce and challenge. Under PKCE the
         * code obtained from this request is exchanged together with the verifier matching that
         * challenge.
         */
        private fun getMessageOAuth(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            val text = "Authentication"
            val type = ChatContentType.TEXT.value
            // The pieces are joined with +, and every piece except the last ends in &. A parameter
            // inserted in the middle must keep that separator; one appended at the end needs an &
            // added to the current last piece.
            val actionPayload = "https://auth.example/oauth2/default/v1/authorize?" +
                    "response_type=code&" +
                    "client_id=YOUR_CLIENT_ID&" +
                    "redirect_uri=demo://auth2&" +
                    "scope=openid&" +
                    "state=DIxgugkQK0zwvx-j&" +
                    "response_mode=query&" +
                    "nonce=YsG76jo&" +
                    "code_challenge_method=S256&" +
                    "code_challenge=qjrzSW9gMiUgpUvqgEPE4_-8swvyCtfOVvg55o5S_es"
            // The action goes in the action list of the text content, with the URL in the second
            // position of an eight-argument ChatActionPayloadViewModel. The message arguments
            // after the content match the other text builders, ending in 4 and true.
            return ChatMessageViewModel(
                messageId,
                null,
                "O",
                createdDate,
                quickReply,
                ChatContentViewModel (
                    ChatTextContentViewModel (
                        type,
                        0,
                        text,
                        false,
                        null,
                        null,
                        mutableListOf(
                            ChatContentActionViewModel(
                                null,
                                "oauth2",
                                "Login",
                                0,
                                ChatActionPayloadViewModel(null, actionPayload, null, null, null, null, null, null)
                            )
                        ),
                        null
                    ),
                    null, null, null, null, null, null, null, null
                ),
                false,
                DateUtils.formatChatGroupDate(createdDate),
                false,
                DateUtils.formatChatSendTime(createdDate),
                false,
                false,
                false,
                4,
                true
            )
        }
        /**
         * Builds a text message with two permission actions. Each names its permission, LOCATION
         * or BLUETOOTH, in the third position of ChatActionPayloadViewModel, where open-link
         * actions put their URL in the second. The fourth argument of each action is 0 and 1,
         * matching its place in the list.
         */
        private fun getMessagePermission(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            // The same text is used by getMessagePlaceSearch, getMessagePreferenceTopic and
            // getMessageThread, so these messages differ only by their actions or content kind.
            val text = "mock data"
            val type = ChatContentType.TEXT.value
            return ChatMessageViewModel(
                    messageId,
                    null,
                    "O",
                    createdDate,
                    quickReply,
                    ChatContentViewModel (
                            ChatTextContentViewModel (
                                    type,
                                    0,
                                    text,
                                    false,
                                    null,
                                    null,
                                    mutableListOf(
                                            ChatContentActionViewModel(
                                                    null,
                                                    "permission",
                                                    "enable location permission",
                                                    0,
                                                    ChatActionPayloadViewModel(null, null, "LOCATION", null, null, null, null, null)
                                            ),
                                            ChatContentActionViewModel(
                                                    null,
                                                    "permission",
                                                    "enable bluetooth permission",
                                                    1,
                                                    ChatActionPayloadViewModel(null, null, "BLUETOOTH", null, null, null, null, null)
                                            )
                                    ),
                                    null
                            ),
                            null, null, null, null, null, null, null, null
                    ),
                    false,
                    DateUtils.formatChatGroupDate(createdDate),
                    false,
                    DateUtils.formatChatSendTime(createdDate),
                    false,
                    false,
                    false,
                    4,
                    true
            )
        }
        /**
         * Builds a text message that offers place search two ways. The first action has type
         * placesearch, a label and no payload. The second is an open-link action whose deeplink
         * carries the search settings in its query, with a ninth payload argument of true. The two
         * actions take 0 and 1 as their fourth argument.
         */
        private fun getMessagePlaceSearch(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            // Plain text with false in the HTML flag position, so the actions below carry all of
            // this message's behaviour.
            val text = "mock data"
            val type = ChatContentType.TEXT.value
            // In the deeplink, %25 is the percent-encoding of %, so once the query is decoded,
            // resulttextformat reads "you have selected %s", a format placeholder. A bare %
            // followed by s is not a valid percent escape, which is why it is written encoded
            // here.
            return ChatMessageViewModel(
                    messageId,
                    null,
                    "O",
                    createdDate,
                    quickReply,
                    ChatContentViewModel (
                            ChatTextContentViewModel (
                                    type,
                                    0,
                                    text,
                                    false,
                                    null,
                                    null,
                                    mutableListOf(
                                            ChatContentActionViewModel(
                                                    null,
                                                    "placesearch",
                                                    "Place search via action",
                                                    0,
                                                    null
                                            ),
                                            ChatContentActionViewModel(
                                                    null,
                                                    "openlink",
                                                    "Place search via deeplink",
                                                    1,
                                                    ChatActionPayloadViewModel(
                                                            null,
                                                            "demopool://demo.example/publictransport/placesearch?cityid=1&actionalbarlabel=title&searchtext=search&canceltext=cancel text&resulttextformat=you have selected %25s",
                                                            null, null, null, null, null, null,
                                                            true
                                                    )
                                            )
                                    ),
                                    null
                            ),
                            null, null, null, null, null, null, null, null
                    ),
                    false,
                    DateUtils.formatChatGroupDate(createdDate),
                    false,
                    DateUtils.formatChatSendTime(createdDate),
                    false,
                    false,
                    false,
                    4,
                    true
            )
        }
        /**
         * Builds a text message with a single newstopicpicker action and no payload. The same type
         * and label appear on the web content message and on the last rich content button.
         */
        private fun getMessagePreferenceTopic(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            val text = "mock data"
            val type = ChatContentType.TEXT.value
            // Text content in the first slot with eight nulls after it, and the action in the list
            // at the seventh position. The message arguments after the content match the other
            // text builders, ending in 4 and true.
            return ChatMessageViewModel(
                messageId,
                null,
                "O",
                createdDate,
                quickReply,
                ChatContentViewModel (
                    ChatTextContentViewModel (
                        type,
                        0,
                        text,
                        false,
                        null,
                        null,
                        mutableListOf(
                             ChatContentActionViewModel(
                                 null,
                                 "newstopicpicker",
                                 "pick preference topics",
                                 0,
                                 null
                             )
                        ),
                        null
                    ),
                    null, null, null, null, null, null, null, null
                ),
                false,
                DateUtils.formatChatGroupDate(createdDate),
                false,
                DateUtils.formatChatSendTime(createdDate),
                false,
                false,
                false,
                4,
                true
            )
        }

        /**
         * Builds five rich content items that share one HTML description. Each item has true, an
         * image URL and a button built with that same URL; only the last button carries an action,
         * the topic picker one. Three open-link actions follow at the contents level, with fourth
         * arguments 0, 1 and 2. The first two pass true as the ninth payload argument and the
         * itinerary one passes false. Their deeplinks carry plain query parameters, including
         * coordinates, a bounding box and a millisecond travel time.
         */
        private fun getMessageRichContent(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            val type = ChatContentType.RICH_CONTENT.value
            // One description is shared by all five items, so editing it changes every card at
            // once.
            val description = "<h6><b>Thursday</b><br/>24-34\u00b0C \u00b7 Singapore</h6><p>Late morning and early afternoon showers.</p>"

            // The rich contents object sits in the ninth slot after eight nulls and takes type, 0,
            // the item list and the action list. As in the linear layout builder, the fifth
            // argument after the content is true; the final integer is 15.
            return ChatMessageViewModel(
                    messageId,
                    null,
                    "O",
                    createdDate,
                    quickReply,
                    ChatContentViewModel(
                        null, null, null, null, null, null, null, null,
                        ChatRichContentsViewModel(
                            type,
                            0,
                            mutableListOf(
                                ChatRichContentViewModel(
                                    description,
                                    true,
                                    "https://cna-sg-res.cloudinary.com/image/upload/q_auto,f_auto/image/12852334/16x9/991/557/becb9754b99093beeaf311196e9e6c66/JA/singapore-phase-2-orchard-road.jpg",
                                    ChatRichContentButtonViewModel(
                                        "https://cna-sg-res.cloudinary.com/image/upload/q_auto,f_auto/image/12852334/16x9/991/557/becb9754b99093beeaf311196e9e6c66/JA/singapore-phase-2-orchard-road.jpg",
                                        null
                                    ),
                                    null
                                ),
                                ChatRichContentViewModel(
                                    description,
                                    true,
                                    "https://icon-library.com/images/android-delete-icon/android-delete-icon-14.jpg",
                                    ChatRichContentButtonViewModel(
                                        "https://icon-library.com/images/android-delete-icon/android-delete-icon-14.jpg",
                                        null
                                    ),
                                    null
                                ),
                                ChatRichContentViewModel(
                                    description,
                                    true,
                                    "https://assets.classicfm.com/2012/32/mercury-1344337458-view-0.jpg",
                                    ChatRichContentButtonViewModel(
                                        "https://assets.classicfm.com/2012/32/mercury-1344337458-view-0.jpg",
                                        null
                                    ),
                                    null
                                ),
                                ChatRichContentViewModel(
                                    description,
                                    true,
                                    "https://cna-sg-res.cloudinary.com/image/upload/q_auto,f_auto/image/12852334/16x9/991/557/becb9754b99093beeaf311196e9e6c66/JA/singapore-phase-2-orchard-road.jpg",
                                    ChatRichContentButtonViewModel(
                                        "https://cna-sg-res.cloudinary.com/image/upload/q_auto,f_auto/image/12852334/16x9/991/557/becb9754b99093beeaf311196e9e6c66/JA/singapore-phase-2-orchard-road.jpg",
                                        null
                                    ),
                                    null
                                ),
                                ChatRichContentViewModel(
                                    description,
                                    true,
                                    "https://assets.classicfm.com/2012/32/mercury-1344337458-view-0.jpg",
                                    ChatRichContentButtonViewModel(
                                        "https://assets.classicfm.com/2012/32/mercury-1344337458-view-0.jpg",
                                        ChatContentActionViewModel(
                                            null,
                                            "newstopicpicker",
                                            "pick preference topics",
                                            0,
                                            null
                                        )
                                    ),
                                    null
                                )
                            ),
                            mutableListOf(
                                ChatContentActionViewModel(
                                    null,
                                    "openlink",
                                    "Launch functional screen for result",
                                    0,
                                    ChatActionPayloadViewModel(
                                        null,
                                        "demodev://demo.example/functionalscreen?botid=YOUR_BOT_ID&screen=test&pagesize=40&pagenum=1&test1=t1&test2=t2",
                                        null, null, null, null, null, null,
                                        true
                                    )
                                ),
                                ChatContentActionViewModel(
                                    null,
                                    "openlink",
                                    "Launch place search screen via deeplink",
                                    1,
                                    ChatActionPayloadViewModel(
                                        null,
                                        "demodev://demo.example/publictransport/placesearch?searchtext=sa&loadstop=true&cityid=1&bound=1.301384,103.854199,1.274412,103.833794&locationrestriction=true&actionbarlabel=find a place&showCurrentLocation=true",
                                        null, null, null, null, null, null,
                                        true
                                    )
                                ),
                                ChatContentActionViewModel(
                                    null,
                                    "openlink",
                                    "Launch itineraries via deeplink",
                                    2,
                                    ChatActionPayloadViewModel(
                                        null,
                                        "demodev://demo.example/publictransport/itinerary?cityid=1&originname=Ang Mo Kio,Singapore&originlat=1.3691149&originlon=103.8454342&destname=Toa Payoh&destlat=1.3343035&destlon=103.8563265&isarrival=false&isdepartingnow=false&traveldatetime=1604398063000",
                                        null, null, null, null, null, null,
                                        false
                                    )
                                )
                            )
                        )
                    ),
                    false,
                    DateUtils.formatChatGroupDate(createdDate),
                    false,
                    DateUtils.formatChatSendTime(createdDate),
                    true,
                    false,
                    false,
                    15,
                    true
                )
            }
        /**
         * Builds a thread message from text, an origin payload and a view-thread action. The
         * origin payload holds a labelled id string first, an id in the sixth position and "text"
         * in the seventh. The action payload repeats a single id in the first position, with a
         * label prefix, and in the sixth, with the rest null.
         */
        private fun getMessageThread(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            val text = "mock data"
            // THREAD pairs with ChatThreadContentViewModel, which sits in the seventh slot of
            // ChatContentViewModel after six nulls and before two. The content takes type, 0, the
            // text, the origin and the action list.
            val type = ChatContentType.THREAD.value
            val origin = ChatActionPayloadViewModel("Message id: c5be7c7f6a06bc8fab406df93c050d3bc4b3efeb", null, null, null, null, "5f9b6e5316cb310001dc33f9", "text", null)
            // The arguments after the content match the other non-layout builders, apart from the
            // final integer 13.
            return ChatMessageViewModel(
                messageId,
                null,
                "O",
                createdDate,
                quickReply,
                ChatContentViewModel (
                    null, null, null, null, null, null,
                    ChatThreadContentViewModel (
                        type,
                        0,
                        text,
                        origin,
                        mutableListOf(
                            ChatContentActionViewModel(
                                null,
                                "viewthread",
                                "view thread",
                                0,
                                ChatActionPayloadViewModel(
                                    "Message id: 5f055a777cd69500018729e9",
                                    null, null, null, null,
                                    "5f055a777cd69500018729e9",
                                    null, null
                                )
                            )
                        )
                    ),
                    null, null
                ),
                false,
                DateUtils.formatChatGroupDate(createdDate),
                false,
                DateUtils.formatChatSendTime(createdDate),
                false,
                false,
                false,
                13,
                true
            )
        }
        /**
         * Builds a time picker with a question, a button label and a trailing null, the same shape
         * as the date and date-time builders. The content goes in the fifth slot of
         * ChatContentViewModel, with four nulls on each side.
         */
        private fun getMessageTimePicker(): ChatMessageViewModel {
            var createdDate = Calendar.getInstance().timeInMillis + index
            index++
            val messageId = createdDate.toString()
            val quickReply = mutableListOf<ChatQuickReplyViewModel>()
            // TIME_PICKER; the final integer in the message call below is 11.
            val type = ChatContentType.TIME_PICKER.value
            return ChatMessageViewModel(
                messageId,
                null,
                "O",
                createdDate,
                quickReply,
                ChatContentViewModel(
                    null, null, null, null,
                    ChatTimeContentViewModel(
                        type,
                        0,
                        "What's time you want to leave?",
                        "Choose time",
                        null
                    ),
                    null, null, null, null
                ),
                false,
                DateUtils.formatChatGroupDate(createdDate),
                false,
                DateUtils.formatChatSendTime(createdDate),
                false,
                false,
                false,
                11,
                true
            )
        }
    }
}
