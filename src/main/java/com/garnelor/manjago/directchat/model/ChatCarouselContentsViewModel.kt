/*
 * Groups a typed, ordered list of carousel item view models for chat display.
 */
package com.garnelor.manjago.directchat.model

data class ChatCarouselContentsViewModel(
        val type: String,
        val order: Int,
        val carouselContents: List<ChatCarouselContentViewModel>
)
