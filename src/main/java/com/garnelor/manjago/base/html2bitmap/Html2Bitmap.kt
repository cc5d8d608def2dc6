/*
 * Renders web content (an HTML string or a page) into a Bitmap with an off-screen WebView laid out
 * at a given width in dp, as tall as the content is. bitmap blocks its (background) caller until
 * the page has finished and the measure delay has passed, or until the timeout; it answers null
 * on the main thread, on timeout or when the WebView fails. A BitmapCallback, when set, hears the
 * same outcome.
 */
package com.garnelor.manjago.base.html2bitmap

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garnelor.manjago.base.html2bitmap.content.WebViewContent
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

class Html2Bitmap private constructor(
    private val context: Context,
    private val content: WebViewContent,
    private val bitmapWidthDp: Int,
    private val measureDelayMs: Int,
    private val strictMode: Boolean,
    private val timeoutSeconds: Long,
    private val textZoom: Int?,
    private val callback: BitmapCallback?,
) {

    val bitmap: Bitmap?
        get() {
            if (Looper.myLooper() == Looper.getMainLooper()) return null
            val result = AtomicReference<Bitmap?>()
            val done = CountDownLatch(1)
            val main = Handler(Looper.getMainLooper())
            main.post { render(main, result, done) }
            val finished = done.await(timeoutSeconds, TimeUnit.SECONDS)
            val out = result.get()
            if (!finished || out == null) {
                if (strictMode || !finished) callback?.onError(TimeoutException("html2bitmap: no bitmap within ${timeoutSeconds}s"))
                return null
            }
            callback?.onBitmapLoaded(out)
            return out
        }

    @SuppressLint("SetJavaScriptEnabled")
    private fun render(main: Handler, result: AtomicReference<Bitmap?>, done: CountDownLatch) {
        val widthPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, bitmapWidthDp.toFloat(), context.resources.displayMetrics
        ).toInt().coerceAtLeast(1)
        val webView = WebView(context)
        textZoom?.let { webView.settings.textZoom = it }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                content.intercept(context, request.url)

            override fun onPageFinished(view: WebView, url: String?) {
                main.postDelayed({
                    view.measure(
                        View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    val heightPx = view.measuredHeight.coerceAtLeast(1)
                    view.layout(0, 0, widthPx, heightPx)
                    val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    result.set(bitmap)
                    done.countDown()
                }, measureDelayMs.toLong())
            }
        }
        webView.measure(
            View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        webView.layout(0, 0, widthPx, webView.measuredHeight)
        content.loadInto(webView)
    }

    class Builder {
        private var context: Context? = null
        private var content: WebViewContent? = null
        private var bitmapWidth = 480
        private var measureDelay = 300
        private var strictMode = false
        private var timeout = 15L
        private var textZoom: Int? = null
        private var callback: BitmapCallback? = null

        fun setContext(context: Context) = apply { this.context = context }
        fun setContent(content: WebViewContent) = apply { this.content = content }
        fun setBitmapWidth(widthDp: Int) = apply { this.bitmapWidth = widthDp }
        fun setMeasureDelay(millis: Int) = apply { this.measureDelay = millis }
        fun setStrictMode(strict: Boolean) = apply { this.strictMode = strict }
        fun setTimeout(seconds: Long) = apply { this.timeout = seconds }
        fun setTextZoom(zoom: Int) = apply { this.textZoom = zoom }
        fun setBitmapCallback(callback: BitmapCallback?) = apply { this.callback = callback }

        fun build(): Html2Bitmap {
            val ctx = requireNotNull(context) { "context must be set" }
            val c = requireNotNull(content) { "content must be set" }
            return Html2Bitmap(ctx, c, bitmapWidth, measureDelay, strictMode, timeout, textZoom, callback)
        }
    }
}
