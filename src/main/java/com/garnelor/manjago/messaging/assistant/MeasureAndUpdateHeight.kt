/*
 * Renders a message's HTML description to a bitmap and converts the bitmap's height with the
 * context. It records that height on the view model and stores it in shared preferences under the
 * message id.
 */
package com.garnelor.manjago.messaging.assistant

import android.content.Context
import com.garnelor.manjago.base.html2bitmap.Html2Bitmap
import com.garnelor.manjago.base.html2bitmap.content.WebViewContent
import com.garnelor.manjago.directchat.model.ChatWebContentViewModel
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.SharedPreferencesUtils

internal fun measureAndUpdateHeight(
    context: Context,
    content: ChatWebContentViewModel,
    presenter: ChatPresenter,
    messageId: String
) {
    val htmlContent = WebViewContent.html(content.description)
    // The bitmap is read from the builder's result right here, so this function returns only after
    // that call does.
    val bitmap = Html2Bitmap.Builder().setContext(context).setContent(htmlContent)
        .setTextZoom(10).setMeasureDelay(10).setStrictMode(true).setTimeout(20L)
        .setCallback(presenter.bitmapListener)
        .build().bitmap
    // A missing bitmap is measured as zero height
    val height = BitmapUtils.toDpHeight(bitmap?.height ?: 0, context)
    content.preCalculateHeight = height
    // The height is stored as a string keyed by messageId, so "0" is written when no bitmap came
    // back.
    SharedPreferencesUtils.setWebviewHeight(
        context, messageId, height.toString()
    )
}
