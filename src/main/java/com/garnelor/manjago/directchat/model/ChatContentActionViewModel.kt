/*
 * Maps chat space response content actions into parcelable view models that can be carried in
 * Android bundles. convertToViewModelList walks a nullable list and hands each element to
 * convertToViewModel. convertToViewModel copies the top-level fields and rebuilds the payload as a
 * ChatActionPayloadViewModel. A payload's nested actions are rebuilt inline rather than through
 * convertToViewModel. No state is shared, and both functions only build new objects from their
 * input.
 */
package com.garnelor.manjago.directchat.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatContentActionViewModel(
        val actionId: String?,
        val type: String?,
        val text: String?,
        val order: Int,
        val payload: ChatActionPayloadViewModel?,
        val delayDuration: Int = 500
) : Parcelable {
    companion object {
        /**
         * A null list yields null rather than an empty list, and an empty list yields an empty
         * list; three actions give three models in the same order, because convertToViewModel
         * returns null only for a null action.
         */
        fun convertToViewModelList(list: List<ChatSpaceResponse.MessageContent.ContentAction>?): List<ChatContentActionViewModel>? {
            return list?.run {
                val models = ArrayList<ChatContentActionViewModel>()
                list.forEach { action ->
                    convertToViewModel(action)?.let {
                        models.add(it)
                    }
                }
                // As the last expression of run, this list becomes the function's result.
                models
            }
        }

        /**
         * Returns null only when action is null; otherwise id, type, text, order and delayDuration
         * are copied unchanged.
         */
        fun convertToViewModel(action: ChatSpaceResponse.MessageContent.ContentAction?): ChatContentActionViewModel? {
            return action?.run {
                ChatContentActionViewModel(
                        actionId = actionId,
                        type = type,
                        text = text,
                        order = order,
                        payload =
                            payload?.run {
                                // A null payload stays null; otherwise the reply, link,
                                // permission, thread, view, search, input and web fields are
                                // copied one to one.
                                ChatActionPayloadViewModel(
                                    replyText = replyText,
                                    linkUrl = linkUrl,
                                    permissionType = permissionType,
                                    null,
                                    // nested actions are converted one level deep, without their own actions
                                    actions = actions?.run {
                                        // Nothing is filtered here, so a nested list of two
                                        // actions produces two models that keep their id, type,
                                        // text, order and delayDuration.
                                        val actionList = ArrayList<ChatContentActionViewModel>()
                                        forEach { contentAction ->
                                            actionList.add(ChatContentActionViewModel(
                                                    actionId = contentAction.actionId,
                                                    type = contentAction.type,
                                                    text = contentAction.text,
                                                    order = contentAction.order,
                                                    payload = contentAction.payload?.run {
                                                        // Apart from actions, this payload copies exactly
                                                        // the same fields as the outer payload built above.
                                                        ChatActionPayloadViewModel(
                                                            replyText = replyText,
                                                            linkUrl = linkUrl,
                                                            permissionType = permissionType,
                                                            null,
                                                            actions = null,
                                                            threadId = threadId,
                                                            viewType = viewType,
                                                            searchText = searchText,
                                                            inputReturned = inputReturned,
                                                            webTitle = webTitle,
                                                            webShare = webShare,
                                                            webActionBar = webActionBar,
                                                            webZoom = webZoom,
                                                            returnFromWeb = returnFromWeb)
                                                    },
                                                    delayDuration = contentAction.delayDuration))
                                        }
                                        // The ArrayList is returned from run and then copied by
                                        // toList into a read-only List; a null actions field skips
                                        // both steps and stays null.
                                        actionList
                                    }?.toList(),
                                    threadId = threadId,
                                    viewType = viewType,
                                    searchText = searchText,
                                    inputReturned = inputReturned,
                                    webTitle = webTitle,
                                    webShare = webShare,
                                    webActionBar = webActionBar,
                                    webZoom = webZoom,
                                    returnFromWeb = returnFromWeb)
                            },
                            delayDuration = delayDuration)
            }

        }
    }
}
