/*
 * Renders a piece of web content into a Bitmap with an offscreen WebView: the content is loaded
 * on the main thread, measured once it has loaded and the measure delay has passed, and drawn at
 * the given width and its own height. getBitmap blocks the calling (background) thread until the
 * drawing is done or the timeout (seconds) runs out, and then answers null.
 */
package com.garnelor.manjago.base.html2bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garnelor.manjago.base.html2bitmap.content.WebViewContent
import com.garnelor.manjago.base.html2bitmap.content.WebViewResource
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Each read of bitmap is one independent render: the caller's thread posts the WebView work to the
 * main looper, then waits on a one-shot latch that the main thread releases after drawing. The two
 * threads share two captured variables: result carries the bitmap back, and webViewRef lets either
 * side destroy the view exactly once. Because the wait blocks the main looper when called from the
 * main thread, the posted work could not run there and the call would always time out.
 */
class Html2Bitmap private constructor(private val builder: Builder) {

    val bitmap: Bitmap?
        get() {
            // Missing context or content returns null at once, with no callback and nothing
            // posted.
            val context = builder.context ?: return null
            val content = builder.content ?: return null
            val latch = CountDownLatch(1)
            var result: Bitmap? = null
            var webViewRef: WebView? = null
            val main = Handler(Looper.getMainLooper())
            main.post {
                val density = context.resources.displayMetrics.density
                // bitmapWidth is in dp, so 480 at density 2.0 gives 960 px. The floor of 1 keeps
                // createBitmap from receiving a zero width.
                val widthPx = (builder.bitmapWidth * density).toInt().coerceAtLeast(1)
                val webView = WebView(context)
                webViewRef = webView
                webView.settings.textZoom = builder.textZoom
                webView.webViewClient = object : WebViewClient() {
                    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                        content.shouldInterceptRequest(context, WebViewResource(request.url ?: Uri.EMPTY))

                    override fun onPageFinished(view: WebView, url: String?) {
                        main.postDelayed({
                            // After a timeout the main thread has destroyed the view and cleared
                            // webViewRef, so this check stops a late onPageFinished from drawing a
                            // dead view.
                            if (webViewRef !== view) return@postDelayed
                            view.measure(
                                View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            // Content that measures to zero height still yields a 1 px tall
                            // bitmap.
                            val heightPx = view.measuredHeight.coerceAtLeast(1)
                            view.layout(0, 0, widthPx, heightPx)
                            val out = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
                            view.draw(Canvas(out))
                            result = out
                            // The callback runs on the main thread, before the waiting caller is
                            // released.
                            builder.callback?.onBitmapLoaded(out)
                            view.destroy()
                            webViewRef = null
                            // Counting down after result is assigned makes the bitmap visible to
                            // the thread returning from await.
                            latch.countDown()
                        }, builder.measureDelay.toLong())
                    }
                }
                content.loadInto(webView)
            }
            val finished = latch.await(builder.timeout, TimeUnit.SECONDS)
            if (!finished) {
                main.post {
                    webViewRef?.destroy()
                    webViewRef = null
                }
                builder.callback?.onError(IllegalStateException("web content did not render in ${builder.timeout} s"))
                // In strict mode a timeout answers null even if a late draw has filled result;
                // otherwise whatever result holds now is returned.
                if (builder.strictMode) return null
            }
            return result
        }

    class Builder {
        internal var context: Context? = null
        internal var content: WebViewContent? = null
        internal var textZoom = 100
        /**
         * Milliseconds to wait after the page finishes before measuring.
         */
        internal var measureDelay = 300
        internal var strictMode = false
        /**
         * Seconds the caller waits for the drawing.
         */
        internal var timeout = 15L
        internal var bitmapWidth = 480
        internal var callback: BitmapCallback? = null

        fun setContext(context: Context) = apply { this.context = context }
        fun setContent(content: WebViewContent) = apply { this.content = content }
        fun setTextZoom(textZoom: Int) = apply { this.textZoom = textZoom }
        fun setMeasureDelay(measureDelay: Int) = apply { this.measureDelay = measureDelay }
        fun setStrictMode(strictMode: Boolean) = apply { this.strictMode = strictMode }
        fun setTimeout(timeout: Long) = apply { this.timeout = timeout }
        fun setBitmapWidth(bitmapWidth: Int) = apply { this.bitmapWidth = bitmapWidth }
        fun setCallback(callback: BitmapCallback?) = apply { this.callback = callback }
        fun build() = Html2Bitmap(this)
    }
}
