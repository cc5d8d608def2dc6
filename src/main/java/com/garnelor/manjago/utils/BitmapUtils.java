/*
 * Image helpers for the app's views: dp/px conversion, loading remote images into ImageViews with
 * Glide (scale type and load callbacks), shaping loaded bitmaps for display (rounded thumbnails,
 * round avatars, a plain background behind transparent icons), and drawing the map and list icons
 * of the transport modes and the coloured stop, leg and transfer dots.
 */
package com.garnelor.manjago.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.html2bitmap.Html2Bitmap;
import com.garnelor.manjago.base.html2bitmap.content.WebViewContent;
import com.garnelor.manjago.publictransport.ModeOfTransport;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds only static helpers behind a private constructor. Many public methods are same-signature
 * aliases that forward to a single implementing method, so a change in behaviour belongs in that
 * method and reaches every alias.
 */
public final class BitmapUtils {

    /** How a loaded image fills its view. */
    public enum ScaleType {
        /**
         * options() reaches FIT_CENTER through its default branch, because every other value has
         * its own case. A null scale type is different: it gets no transform at all.
         */
        FIT_CENTER,
        CENTER_INSIDE,
        CENTER_CROP,
        /**
         * Maps to Glide's circleCrop. The decoded bitmap itself is cut to a circle, so a listener
         * receives the round image, not a square one.
         */
        CIRCLE
    }

    /** Told once per load: the decoded bitmap, or that the image could not be had. */
    public interface LoadImageListener {
        /**
         * In loadImage the view already shows this bitmap when the call arrives, so a listener
         * that wants something else shown must replace it.
         */
        void onImageLoaded(Bitmap bitmap);

        /**
         * Also called at once, before any request is made, when loadImage gets a null or empty
         * URL.
         */
        void onLoadImageFailed();
    }

    /** Corner radius of shaped thumbnails, in dp. */
    private static final float THUMBNAIL_CORNER_DP = 8f;
    /** Size of the drawn mode icons and markers, in dp. */
    private static final float MODE_ICON_DP = 24f;
    /**
     * Diameter of the coloured disc behind a map marker. The mode icon inside it is inset by a
     * fifth of this size on each side.
     */
    private static final float MARKER_DP = 32f;
    /** Size of the stop, leg and transfer dots, in dp. */
    private static final float DOT_DP = 12f;
    /**
     * Diameter of the ringed stop dots made by createColorBitmap, createStopBitmap and
     * getIconBitmap.
     */
    private static final float STOP_DP = 16f;
    /**
     * Diameter of the ringed transfer dot, the largest of the dots.
     */
    private static final float TRANSFER_DP = 20f;

    private BitmapUtils() {
    }

    // ---- dp and px ----

    public static int dpToPx(float dp, Context context) {
        // applyDimension multiplies dp by the screen density, and the result is rounded to the
        // nearest pixel. For example, 12 dp at density 2.75 gives 33 px. Unlike px() further down,
        // this can return 0 for very small values.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dpToPixels(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int toPixels(float dp, Context context) {
        return dpToPx(dp, context);
    }

    /**
     * Divides by the density and rounds, the inverse of dpToPx. For example, 33 px at density 2.75
     * gives 12 dp.
     */
    public static int pxToDp(int px, Context context) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int toDpHeight(int px, Context context) {
        return pxToDp(px, context);
    }

    /**
     * Renders the page at the given width (dp) off screen and answers its height in dp, 0 when it
     * could not be rendered. Blocks: call it off the main thread.
     */
    public static int measureWebViewHeight(Context context, String url, int widthDp) {
        try {
            Bitmap bitmap = new Html2Bitmap.Builder()
                    .setContext(context)
                    .setContent(WebViewContent.url(new URL(url)))
                    .setBitmapWidth(widthDp)
                    .setStrictMode(true)
                    .build()
                    .getBitmap();
            // A null bitmap and a malformed URL both come back as 0, so callers cannot tell the
            // two cases apart.
            return bitmap == null ? 0 : pxToDp(bitmap.getHeight(), context);
        } catch (MalformedURLException e) {
            // Only a malformed URL is caught here. Any other exception thrown while rendering
            // reaches the caller.
            return 0;
        }
    }

    // ---- loading remote images ----

    public static void loadImage(ImageView imageView, String url) {
        // A null view is ignored silently. This form has no listener to tell.
        if (imageView == null) {
            return;
        }
        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk.
        // Loading straight into the view lets Glide replace any earlier request for the same view,
        // so reused rows don't show stale images.
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * The aliases loadUrl, setImageUrl and displayImage all behave exactly like the two-argument
     * loadImage.
     */
    public static void loadUrl(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public static void setImageUrl(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public static void displayImage(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    /**
     * Unlike the two-argument form, this goes through the bitmap path with FIT_CENTER. A GIF
     * therefore shows only its first frame.
     */
    public static void loadImage(ImageView imageView, String url, LoadImageListener listener) {
        loadImage(imageView, url, ScaleType.FIT_CENTER, listener);
    }

    public static void loadImageWithListener(ImageView imageView, String url, LoadImageListener listener) {
        loadImage(imageView, url, ScaleType.FIT_CENTER, listener);
    }

    /**
     * Decodes the image at the view's scale type, shows it in the view and hands the bitmap to the
     * listener, which may show it otherwise; a failed or empty URL reports onLoadImageFailed.
     */
    public static void loadImage(ImageView imageView, String url, ScaleType scaleType, LoadImageListener listener) {
        // A null view returns without telling the listener, unlike a missing URL.
        if (imageView == null) {
            return;
        }
        // A null or empty URL fails at once, on the calling thread, without starting a Glide
        // request.
        if (url == null || url.isEmpty()) {
            if (listener != null) listener.onLoadImageFailed();
            return;
        }
        RequestOptions options = options(scaleType);
        // asBitmap decodes to a Bitmap even for animated sources. The no-argument CustomTarget
        // asks for the image's original size rather than the view's, so the listener gets the
        // full-size bitmap.
        Glide.with(imageView.getContext()).asBitmap().load(url).apply(options)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The view is set first, so a listener that shows the bitmap differently
                        // overrides this.
                        imageView.setImageBitmap(resource);
                        if (listener != null) listener.onImageLoaded(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The error drawable is ignored, and the view keeps whatever it showed
                        // before.
                        if (listener != null) listener.onLoadImageFailed();
                    }

                    // Left empty, so clearing this target does not change the view.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Both this method and loadScaledImage forward unchanged to the four-argument loadImage.
     */
    public static void loadImageWithScaleType(ImageView imageView, String url, ScaleType scaleType, LoadImageListener listener) {
        loadImage(imageView, url, scaleType, listener);
    }

    public static void loadScaledImage(ImageView imageView, String url, ScaleType scaleType, LoadImageListener listener) {
        loadImage(imageView, url, scaleType, listener);
    }

    /** Shows the image (animated when it is a GIF) in the view; only a failure is reported. */
    public static void displayImageOrGif(ImageView imageView, String url, LoadImageListener listener) {
        // Same null-view rule as loadImage, but an empty URL is not checked here; it goes to Glide
        // as given.
        if (imageView == null) {
            return;
        }
        // Loading as a Drawable, not asBitmap, lets an animated GIF play in the view.
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model,
                                                @NonNull com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) listener.onLoadImageFailed();
                        // Returning false lets Glide go on with its normal failure handling on the
                        // view; true would mean the listener had handled it.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
                                                   com.bumptech.glide.request.target.Target<Drawable> target,
                                                   @NonNull com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // Success is not reported. Returning false lets Glide put the drawable
                        // into the view itself.
                        return false;
                    }
                });
        request.into(imageView);
    }

    /**
     * The cross-fade runs for durationMillis milliseconds. No listener is told about the result.
     */
    public static void loadImageWithFadeIn(ImageView imageView, String url, int durationMillis) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade(durationMillis))
                .into(imageView);
    }

    /**
     * Each call builds fresh options with the disk-cache policy. A null scale type returns them
     * with no transform, and every other value adds exactly one transform.
     */
    private static RequestOptions options(ScaleType scaleType) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (scaleType == null) {
            return options;
        }
        switch (scaleType) {
            case CENTER_CROP:
                return options.centerCrop();
            case CENTER_INSIDE:
                return options.centerInside();
            case CIRCLE:
                return options.circleCrop();
            default:
                return options.fitCenter();
        }
    }

    // ---- shaping loaded bitmaps ----

    /** The bitmap with rounded corners, as thumbnails are shown. */
    public static Bitmap transformBitmap(Context context, Bitmap bitmap) {
        // Null in gives null out.
        if (bitmap == null) {
            return null;
        }
        // The radius is in pixels, for example 8 dp at density 3 gives 24 px.
        float radius = dpToPx(THUMBNAIL_CORNER_DP, context);
        // ARGB_8888 keeps the area outside the rounded corners transparent.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Draws the opaque rounded mask first. The bitmap must come after it, because SRC_IN keeps
        // the source only where something is already drawn.
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With SRC_IN the source pixels survive only inside the mask, so the corners stay cut.
        // Without it the bitmap would cover the mask and the corners would stay square.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Drawn at the origin at the same size. The input bitmap is read, not changed.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /**
     * prepareBitmap and processBitmap are aliases of transformBitmap.
     */
    public static Bitmap prepareBitmap(Context context, Bitmap bitmap) {
        return transformBitmap(context, bitmap);
    }

    public static Bitmap processBitmap(Context context, Bitmap bitmap) {
        return transformBitmap(context, bitmap);
    }

    /** A copy scaled down so neither side exceeds the thumbnail size the rows show. */
    public static Bitmap compressBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The limit is 120 dp in pixels, for example 240 px at density 2.
        int max = dpToPx(120f, context);
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // When the longer side already fits, the same bitmap object comes back unscaled.
        if (longest <= max) {
            return bitmap;
        }
        // Both sides share one factor, so the aspect ratio holds. For example, 960×480 at a 240 px
        // limit gives a scale of 0.25 and a result of 240×120.
        float scale = max / (float) longest;
        // max(1, …) keeps a very thin side from rounding to 0, which createScaledBitmap rejects.
        // For example, 2000×3 scaled by 0.12 would give a height of 0.36, which rounds to 0 and is
        // raised to 1. The final true turns on filtering for smoother downscaling.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The bitmap drawn over the app's light image background, so transparent icons stay visible. */
    public static Bitmap withDefaultBackground(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The whole canvas is filled first, so transparent pixels of the bitmap drawn over it show
        // this colour.
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    /** A round drawable of the bitmap, as avatars and channel logos are shown. */
    public static Drawable createDrawable(Context context, Bitmap bitmap) {
        // setCircular rounds with half the shorter side, so a non-square bitmap is shown as a
        // circle.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCircular(true);
        return drawable;
    }

    /**
     * Wraps the bitmap with no shaping, sized by the resources' density.
     */
    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    // ---- transport mode icons ----

    private static int modeIcon(ModeOfTransport mode) {
        // A null mode gets the bus icon, the same as any mode without its own case.
        if (mode == null) {
            return R.drawable.ic_itinerary_trip_transport_bus;
        }
        // Subway and rail share the train icon, and both bike modes share the bike icon.
        switch (mode) {
            case WALK:
                return R.drawable.ic_itinerary_trip_walk;
            case SUBWAY:
            case RAIL:
                return R.drawable.ic_itinerary_trip_transport_train;
            case LRT:
                return R.drawable.ic_lrt_icon_front;
            case BIKE:
            case BIKE_PUBLIC_TRANSPORT:
                return R.drawable.ic_itinerary_trip_transport_bike;
            case TAXI:
                return R.drawable.ic_itinerary_trip_transport_taxi;
            case CAR:
                return R.drawable.ic_itinerary_car_active;
            default:
                return R.drawable.ic_itinerary_trip_transport_bus;
        }
    }

    /**
     * Draws any drawable resource, vector or bitmap, into a new square bitmap of sizePx pixels.
     */
    private static Bitmap drawableBitmap(Context context, int resId, int sizePx) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // An unresolvable resource gives null, so callers must check the result;
        // getModeMarkerBitmap does.
        if (drawable == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        // Bounds must be set before draw(), because a drawable with empty bounds draws nothing.
        // Setting them to the full square stretches the drawable to fill it.
        drawable.setBounds(0, 0, sizePx, sizePx);
        drawable.draw(new Canvas(out));
        return out;
    }

    /** The icon of a transport mode, as lists and itineraries show it. */
    public static Bitmap getModeOfTransportBitmap(Context context, ModeOfTransport mode) {
        // Each call makes a new 24 dp square bitmap.
        return drawableBitmap(context, modeIcon(mode), dpToPx(MODE_ICON_DP, context));
    }

    /**
     * This and the next four methods are aliases of getModeOfTransportBitmap, each returning a new
     * bitmap.
     */
    public static Bitmap getTransportModeBitmap(Context context, ModeOfTransport mode) {
        return getModeOfTransportBitmap(context, mode);
    }

    public static Bitmap getModeBitmap(Context context, ModeOfTransport mode) {
        return getModeOfTransportBitmap(context, mode);
    }

    public static Bitmap getTransportBitmap(Context context, ModeOfTransport mode) {
        return getModeOfTransportBitmap(context, mode);
    }

    public static Bitmap getBitmap(Context context, ModeOfTransport mode) {
        return getModeOfTransportBitmap(context, mode);
    }

    public static Bitmap createModeBitmap(Context context, ModeOfTransport mode) {
        return getModeOfTransportBitmap(context, mode);
    }

    /** A map marker for a transport mode: its icon on a disc of the mode's colour. */
    public static Bitmap getModeMarkerBitmap(Context context, ModeOfTransport mode) {
        // For example, 32 dp at density 3 gives a 96 px square.
        int size = dpToPx(MARKER_DP, context);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A null mode gets a dark grey disc and, through modeIcon, the bus icon.
        paint.setColor(mode == null ? Color.DKGRAY : TransportModeUtils.getModeColor(context, mode));
        // The radius is half the size, so the disc touches all four edges.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        Bitmap icon = getModeOfTransportBitmap(context, mode);
        if (icon != null) {
            // Integer division: with a size of 96 the inset is 19, so the 72 px icon is scaled
            // into a 58 px square at 19..77.
            int inset = size / 5;
            canvas.drawBitmap(icon, null, new Rect(inset, inset, size - inset, size - inset), null);
        }
        return out;
    }

    /**
     * Alias of getModeMarkerBitmap.
     */
    public static Bitmap getTransportMarkerBitmap(Context context, ModeOfTransport mode) {
        return getModeMarkerBitmap(context, mode);
    }

    // ---- coloured dots ----

    /** A filled disc of the colour with a white ring, diameter in px. */
    private static Bitmap disc(int diameter, int color, boolean ring) {
        Bitmap out = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // r starts at the full radius and shrinks when a ring is drawn.
        float r = diameter / 2f;
        if (ring) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(r, r, r, paint);
            // The coloured disc takes three quarters of the radius. At 32 px that leaves a white
            // ring 4 px wide, around a coloured disc of radius 12.
            r = r * 0.75f;
        }
        paint.setColor(color);
        // The centre comes from the diameter, not r, because r may have been reduced above.
        canvas.drawCircle(diameter / 2f, diameter / 2f, r, paint);
        return out;
    }

    private static int px(Resources resources, float dp) {
        // Unlike dpToPx, this takes Resources and never returns less than 1, because createBitmap
        // rejects a zero size.
        return Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics())));
    }

    /**
     * createDotBitmap and createCircleBitmap give the same plain 12 dp dot, with no ring.
     */
    public static Bitmap createDotBitmap(Resources resources, int color) {
        return disc(px(resources, DOT_DP), color, false);
    }

    public static Bitmap createCircleBitmap(Resources resources, int color) {
        return disc(px(resources, DOT_DP), color, false);
    }

    /**
     * createColorBitmap, createStopBitmap and getIconBitmap give the same ringed 16 dp stop dot.
     */
    public static Bitmap createColorBitmap(Resources resources, int color) {
        return disc(px(resources, STOP_DP), color, true);
    }

    public static Bitmap createStopBitmap(Resources resources, int color) {
        return disc(px(resources, STOP_DP), color, true);
    }

    public static Bitmap getIconBitmap(Resources resources, int color) {
        return disc(px(resources, STOP_DP), color, true);
    }

    public static Bitmap createLegPointBitmap(Resources resources, int color) {
        // Ringed like a stop, but at the smaller 12 dp dot size.
        return disc(px(resources, DOT_DP), color, true);
    }

    public static Bitmap createTransferBitmap(Resources resources, int color) {
        // Ringed, at the 20 dp transfer size.
        return disc(px(resources, TRANSFER_DP), color, true);
    }
}
