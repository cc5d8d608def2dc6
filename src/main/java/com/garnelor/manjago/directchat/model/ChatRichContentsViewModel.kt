/*
 * Groups rich content items under one type and order, with optional actions. The companion turns
 * response message contents into item view models one by one. Each item's button and default
 * action go through ChatContentActionViewModel.convertToViewModel.
 */
package com.garnelor.manjago.directchat.model

data class ChatRichContentsViewModel(
        val type: String,
        val order: Int,
        val richContents: List<ChatRichContentViewModel>,
        val actions: List<ChatContentActionViewModel>?
) {
    companion object {
        /**
         * Never returns null. A null input gives an empty list, and otherwise the output keeps the
         * input's order and length, one view model per content.
         */
        fun convertToViewModelList(list: List<ChatSpaceResponse.MessageContent>?): List<ChatRichContentViewModel> {
            val viewModelList = mutableListOf<ChatRichContentViewModel>()

            if (list != null) {
                for (content in list) {
                    // A content without a button still produces an item, just with a null button
                    // view model rather than being skipped.
                    val buttonViewModel =
                        if (content.button != null) {
                            val buttonContent = content.button!!

                            ChatRichContentButtonViewModel(
                                    buttonContent.imageUrl,
                                    ChatContentActionViewModel.convertToViewModel(buttonContent.action)
                            )
                        } else {
                            null
                        }

                    // The default action is converted even when absent, so what an item holds for
                    // it depends on how convertToViewModel treats null.
                    val viewModel =
                            ChatRichContentViewModel(
                                    content.description,
                                    content.htmlEnabled,
                                    content.thumbnailUrl,
                                    buttonViewModel,
                                    ChatContentActionViewModel.convertToViewModel(content.defaultAction)
                            )

                    viewModelList.add(viewModel)
                }

                return viewModelList
            } else {
                return viewModelList
            }
        }
    }
}
