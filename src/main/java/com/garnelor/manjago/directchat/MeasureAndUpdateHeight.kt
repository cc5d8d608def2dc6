/*
 * Renders a message's HTML description off-screen at the presenter's webview width and converts
 * the rendered bitmap height from pixels to dp. The result is stored on the view model and cached
 * in shared preferences, keyed by message id.
 */
package com.garnelor.manjago.directchat

import android.content.Context
import com.garnelor.manjago.base.html2bitmap.Html2Bitmap
import com.garnelor.manjago.base.html2bitmap.content.WebViewContent
import com.garnelor.manjago.directchat.model.ChatWebContentViewModel
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.SharedPreferencesUtils

fun measureAndUpdateHeight(
  context: Context,
  content: ChatWebContentViewModel,
  presenter: DirectChatPresenter,
  messageId: String
) {
  val html2bitmap = Html2Bitmap.Builder()
    .setContext(context)
    .setContent(WebViewContent.html(content.description))
    .setTextZoom(10)
    .setMeasureDelay(10)
    .setStrictMode(true)
    .setTimeout(20L)
    .setBitmapWidth(presenter.webviewWidthDp)
    .build()
  val bitmap = html2bitmap.bitmap
  // A null bitmap gives a height of 0, and that 0 is still stored and cached.
  val height = bitmap?.height ?: 0
  val preCalculateHeight = BitmapUtils.pxToDp(height, context)
  content.preCalculateHeight = preCalculateHeight
  // Cache the measured height per message
  SharedPreferencesUtils.setWebviewHeight(
    context,
    messageId,
    preCalculateHeight.toString()
  )
}
