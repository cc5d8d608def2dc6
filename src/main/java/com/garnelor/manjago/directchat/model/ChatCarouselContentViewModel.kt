/*
 * Builds carousel card view models from chat message contents, converting each content's default
 * and listed actions through ChatContentActionViewModel and turning a missing HTML flag into
 * false.
 */
package com.garnelor.manjago.directchat.model

data class ChatCarouselContentViewModel(
    val description: String?,
    val htmlEnabled: Boolean?,
    val thumbnailUrl: String?,
    val defaultAction: ChatContentActionViewModel?,
    val actions: List<ChatContentActionViewModel>?
) {
    companion object {
        /**
         * Returns one view model per content, in input order; a null or empty input gives a new
         * empty list, never null.
         */
        fun convertToViewModelList(contents: List<ChatSpaceResponse.MessageContent>?): List<ChatCarouselContentViewModel> {
            contents?.let {
                if (it.isNotEmpty()) {
                    val carouselContentViewModels = mutableListOf<ChatCarouselContentViewModel>()
                    // A null htmlEnabled becomes false, so only an explicit true enables HTML; for
                    // example, three contents give three cards.
                    contents.forEach {content ->
                        carouselContentViewModels.add(
                            ChatCarouselContentViewModel(
                                description = content.description,
                                htmlEnabled = content.htmlEnabled ?: false,
                                thumbnailUrl = content.thumbnailUrl,
                                defaultAction = ChatContentActionViewModel.convertToViewModel(content.defaultAction),
                                actions = ChatContentActionViewModel.convertToViewModelList(content.actions)
                            )
                        )
                    }
                    return carouselContentViewModels
                } else {
                    return arrayListOf()
                }
            } ?: return arrayListOf()
        }
    }
}
