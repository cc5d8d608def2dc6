/*
 * Holds one chat message's content as ten nullable slots, one per content kind, from plain text to
 * a linear layout. Every slot defaults to null, so callers name only the slot they fill and the
 * no-argument form has no content at all.
 */
package com.garnelor.manjago.directchat.model

data class ChatContentViewModel(
    val textContent: ChatTextContentViewModel? = null,
    val carouselContents: ChatCarouselContentsViewModel? = null,
    val itempickerContent: ChatItemPickerContentViewModel? = null,
    val dateContent: ChatDateContentViewModel? = null,
    val timeContent: ChatTimeContentViewModel? = null,
    val dateTimeContent: ChatDateTimeContentViewModel? = null,
    val threadContent: ChatThreadContentViewModel? = null,
    val webContent: ChatWebContentViewModel? = null,
    val richContents: ChatRichContentsViewModel? = null,
    val linearLayoutContent: ChatLinearLayoutContentViewModel? = null
)
