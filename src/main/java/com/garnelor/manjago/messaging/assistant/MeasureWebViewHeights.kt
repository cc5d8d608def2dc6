/*
 * Starts one concurrent height calculation for each message of view holder type 14 that carries
 * web content. It then waits for all of them and returns the elapsed wall-clock milliseconds.
 */
package com.garnelor.manjago.messaging.assistant

import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun ChatPresenter.measureWebViewHeights(messageVmList: List<ChatMessageViewModel>): Long =
    coroutineScope {
        val timeMillis = System.currentTimeMillis()
        val jobList = mutableListOf<Deferred<Unit>>()
        for (chatMessageViewModel in messageVmList) {
            if (chatMessageViewModel.viewHolderType == 14) {
                val content = chatMessageViewModel.chatContent.webContent
                if (content != null) {
                    jobList.add(async {
                        preCalculateWebContentHeight(
                            content,
                            chatMessageViewModel
                        )
                    })
                }
            }
        }

        // Awaiting each job rethrows a failure, and coroutineScope then cancels the other jobs, so
        // no elapsed time is returned in that case.
        jobList.forEach { it.await() }
        val measureTimeMillis = System.currentTimeMillis() - timeMillis
        measureTimeMillis
    }
