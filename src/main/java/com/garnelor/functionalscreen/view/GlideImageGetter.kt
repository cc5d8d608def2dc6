/*
 * Shows inline images for HTML text inside a TextView. getDrawable returns a 1x1 placeholder at
 * once and hands the same object, as a Target<Bitmap>, to a Glide call chain. When a bitmap or
 * drawable reaches its callbacks, applyDrawable fits the stored drawable and the placeholder's
 * bounds to the TextView's width and reassigns the text. The placeholder's draw paints whatever
 * was stored last, so it paints nothing until then.
 */
package com.garnelor.functionalscreen.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

class GlideImageGetter(
    private val context: Context,
    private val textView: TextView
) : Html.ImageGetter {

    // 1x1 placeholder that draws the loaded image once Glide delivers it
    private inner class BitmapDrawablePlaceholder : BitmapDrawable(context.resources, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)),
        Target<Bitmap> {

        /**
         * Stays null until applyDrawable stores one, so draw is a no-op before any image arrives.
         */
        private var mDrawable: Drawable? = null

        fun setDrawable(drawable: Drawable?) {
            mDrawable = drawable
        }

        // Scales the drawable down to the TextView's width if it is wider
        fun applyDrawable(drawable: Drawable) {
            setDrawable(drawable)

            val imageWidth = drawable.intrinsicWidth
            val imageHeight = drawable.intrinsicHeight
            val maxWidth = textView.measuredWidth

            // imageWidth is positive whenever this branch runs, because maxWidth is never
            // negative, so the division cannot be by zero. Example: a 1200x800 image in a
            // 600px-wide view gives scaledHeight 800*600/1200 = 400.
            if (imageWidth > maxWidth) {
                val scaledHeight = imageHeight * maxWidth / imageWidth
                drawable.setBounds(0, 0, maxWidth, scaledHeight)
                // The placeholder's own bounds must match as well, because the TextView lays out
                // the drawable that getDrawable returned, not the inner one.
                this.setBounds(0, 0, maxWidth, scaledHeight)
            } else {
                drawable.setBounds(0, 0, imageWidth, imageHeight)
                this.setBounds(0, 0, imageWidth, imageHeight)
            }
            // Re-assign text to invalidate/redraw the TextView
            textView.text = textView.text
        }

        // Target<Bitmap> Overrides

        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
            // Wraps the bitmap with the context's resources, then goes through the same sizing
            // path as a drawable.
            val drawable = BitmapDrawable(context.resources, bitmap)
            applyDrawable(drawable)
        }

        /**
         * onLoadStarted, onLoadFailed and onLoadCleared all skip null and otherwise show the given drawable with the same sizing.
         */
        override fun onLoadStarted(drawable: Drawable?) {
            if (drawable != null) applyDrawable(drawable)
        }
        override fun onLoadFailed(drawable: Drawable?) {
            if (drawable != null) applyDrawable(drawable)
        }
        override fun onLoadCleared(drawable: Drawable?){
            if (drawable != null) applyDrawable(drawable)
        }

        override fun getSize(cb: SizeReadyCallback) {
            // Report the TextView's size once it has been laid out
            textView.post {
                cb.onSizeReady(textView.width, textView.height)
            }
        }

        override fun removeCallback(cb: SizeReadyCallback) {
        }

        /**
         * setRequest keeps the request Glide assigns and getRequest returns it, so Glide can clear it.
         */
        private var mRequest: Request? = null
        override fun setRequest(request: Request?) {
            mRequest = request
        }
        override fun getRequest(): Request? = mRequest
        override fun onStart() {}
        override fun onStop() {}
        override fun onDestroy() {}


        // Override draw to draw the underlying loaded Drawable
        override fun draw(canvas: Canvas) {
            mDrawable?.draw(canvas)
        }
    }


    /**
     * Each call builds a fresh holder, so every image tag gets its own drawable, while all of them
     * redraw the same textView.
     */
    override fun getDrawable(url: String): Drawable {
        val holder = BitmapDrawablePlaceholder()

        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(holder)
        return holder
    }
}
