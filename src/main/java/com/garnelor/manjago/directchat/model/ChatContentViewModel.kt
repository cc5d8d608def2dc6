/*
 * Holds one chat message's content as ten nullable slots, one per content kind, from plain text to
 * a linear layout. Only linearLayoutContent has a default, so callers may omit it.
 */
package com.garnelor.manjago.directchat.model

data class ChatContentViewModel(
    val textContent: ChatTextContentViewModel?,
    val carouselContents: ChatCarouselContentsViewModel?,
    val itempickerContent: ChatItemPickerContentViewModel?,
    val dateContent: ChatDateContentViewModel?,
    val timeContent: ChatTimeContentViewModel?,
    val dateTimeContent: ChatDateTimeContentViewModel?,
    val threadContent: ChatThreadContentViewModel?,
    val webContent: ChatWebContentViewModel?,
    val richContents: ChatRichContentsViewModel?,
    val linearLayoutContent: ChatLinearLayoutContentViewModel? = null
) {
    /**
     * Builds a content with every slot null, so no kind of content is present.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null)
}
