/*
 * Launches one async height measurement per web-content message in the given scope, waits for all
 * of them, and returns the elapsed wall-clock milliseconds. Every job is started before any is
 * awaited, so the measurements can overlap, and with no qualifying messages the function returns
 * almost at once.
 */
package com.garnelor.manjago.directchat

import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

suspend fun CoroutineScope.measureWebViewHeights(messageVmList: List<ChatMessageViewModel>, presenter: DirectChatPresenter): Long {
    val start = System.currentTimeMillis()
    val jobList = ArrayList<Deferred<Unit>>()
    messageVmList.forEach { vm ->
        // 14 is the view holder type of web content messages
        if (vm.viewHolderType == 14) {
            vm.chatContent.webContent?.let { webContent ->
                val job = this@measureWebViewHeights.async { presenter.measureAndUpdateHeight(webContent, presenter.context, vm.id) }
                jobList.add(job)
            }
        }
    }
    // Awaiting only after every job has been launched keeps the jobs concurrent, and a measurement
    // that throws rethrows its exception here.
    jobList.forEach {
        it.await()
    }
    "measureTimeMillis - jobList:${jobList.size}"
    val time = System.currentTimeMillis() - start
    "measureTimeMillis - time:$time"
    return time
}
