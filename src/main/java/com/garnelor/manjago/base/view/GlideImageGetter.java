/*
 * Supplies an ImageGetter for Html text that returns an empty placeholder drawable at once for
 * each image source and fills it in later. The placeholder is also the Glide Target. It reports
 * the TextView's current width and height as the wanted size. On load start, failure, clear or
 * success it takes the given drawable, resizes itself to fit, and re-sets the TextView's text so
 * the new size is laid out.
 */
package com.garnelor.manjago.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

// Loads the images of an HTML text with Glide and redraws the TextView once they arrive.
public class GlideImageGetter implements Html.ImageGetter {

    /**
     * Used for the Glide request and for Resources when wrapping bitmaps.
     */
    private Context context;
    /**
     * Supplies the size for Glide and the width limit, and is the view whose text is re-set after
     * each image change.
     */
    private TextView textView;


    public GlideImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A new placeholder is made per call, so each image tag gets its own target.
        BitmapDrawablePlaceholder drawable = new BitmapDrawablePlaceholder();
        Glide.with(context)
                .asBitmap()
                .load(source)
                .into(drawable)
        ;
        // Returned before the load finishes; its contents and bounds change later through
        // applyDrawable.
        return drawable;
    }

    private class BitmapDrawablePlaceholder extends BitmapDrawable implements Target<Bitmap> {

        protected Drawable drawable;


        BitmapDrawablePlaceholder() {
            // The 1×1 bitmap only gives the BitmapDrawable constructor a valid bitmap; draw is
            // overridden, so it is never painted.
            super(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void draw(final Canvas canvas) {
            // Nothing is drawn until applyDrawable has stored a drawable.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void removeCallback(@NonNull SizeReadyCallback cb) {

        }

        private void reportSize(SizeReadyCallback cb) {
            cb.onSizeReady(textView.getWidth(), textView.getHeight());
        }

        @Override
        public void getSize(@NonNull SizeReadyCallback cb) {
            // The size is read later on the TextView's message queue rather than right away, so a
            // pending layout can finish first.
            textView.post(() -> reportSize(cb));
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            // A null placeholder is skipped, so applyDrawable never receives null.
            if (placeholder != null) {
                applyDrawable(placeholder);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable placeholder) {
            if (placeholder != null) {
                applyDrawable(placeholder);
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            if (placeholder != null) {
                applyDrawable(placeholder);
            }
        }

        /**
         * No request is stored, so getRequest hands Glide null.
         */
        @Override
        public void setRequest(@Nullable Request request) {

        }

        @Override
        public @Nullable
        Request getRequest() {
            return null;
        }

        /**
         * Lifecycle callbacks need no work here.
         */
        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
            // Wraps the bitmap with the app's Resources so its intrinsic size follows screen
            // density.
            applyDrawable(new BitmapDrawable(context.getResources(), resource));
        }

        // Scales the drawable down to the TextView's width if it is wider, then forces a redraw of the text.
        private void applyDrawable(Drawable newDrawable) {
            this.drawable = newDrawable;
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();


            // Before the TextView is measured dw is 0, so any image with a positive width gets
            // bounds of 0 by 0.
            int dw = textView.getMeasuredWidth();
            if (w > dw) {
                // Keeps the aspect ratio; for example w = 800, h = 600 and dw = 400 give dh = 600
                // × 400 / 800 = 300.
                int dh = h * dw / w;
                newDrawable.setBounds(0, 0, dw, dh);
                // Both get the same bounds: the text layout reserves space from this wrapper,
                // while draw paints the inner drawable.
                setBounds(0, 0, dw, dh);
            } else {
                newDrawable.setBounds(0, 0, w, h);
                setBounds(0, 0, w, h);
            }
            // Setting the same text again makes the TextView lay out its spans afresh and pick up
            // the new bounds.
            textView.setText(textView.getText());
        }
    }

}
