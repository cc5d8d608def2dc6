/*
 * Renders cluster and item markers for GoogleMapMarker items. While no background bitmap, text
 * size or text color is set, W and a0 defer to the library's default rendering. Once any of them
 * is set, each cluster's icon is rebuilt from an inflated, sized and styled layout, rasterized by
 * an IconGenerator, and the configured z-index is applied. d0 allows grouping only when clustering
 * is enabled and the group reaches the minimum size, and V copies each item's own prepared
 * options.
 */
package com.garnelor.functionalscreen.view.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.garnelor.functionalscreen.ExtensionsKt;
import com.garnelor.functionalscreen.R;
import com.garnelor.functionalscreen.util.BitmapUtils;

/**
 * Cluster renderer that can draw clusters with a custom icon, text style and z-index
 */
public class GoogleMapMarkerClusterRenderer extends
        DefaultClusterRenderer<GoogleMapMarker> {
    /**
     * d0 reads both values. The minimum starts at 2 and setMinClusterSize may change it at any
     * time.
     */
    private boolean shouldCluster = true;
    private int MIN_CLUSTER_SIZE = 2;
    private final String TAG = this.getClass().getSimpleName();
    private final IconGenerator mIconGenerator;
    private final Context context;

    /**
     * A null bitmap, text size and text color together select the default rendering in W and a0;
     * setting any one of them switches to the custom icon.
     */
    private Bitmap clusterBitmap;
    /**
     * Sizes are in dp and converted to pixels when an icon is built. They stay 0 until
     * setClusterBitmap supplies them.
     */
    private double clusterBitmapHeight;
    private double clusterBitmapWidth;
    private String clusterTextColor;
    private Integer clusterTextSize;
    private boolean showClusterValue;
    /**
     * Applied only on the custom path, and 0 until setClusterBitmap runs.
     */
    private int clusterZIndex;

    public GoogleMapMarkerClusterRenderer(Context context, GoogleMap map,
                                          ClusterManager<GoogleMapMarker> clusterManager) {
        super(context, map, clusterManager);

        mIconGenerator = new IconGenerator(context);
        mIconGenerator.setBackground(null);

        this.context = context;
    }

    /**
     * Inflates a fresh view on every call, so each cluster render builds and rasterizes its own
     * layout.
     */
    private BitmapDescriptor createClusterIcon(Cluster<GoogleMapMarker> cluster) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cluster_view, null, false);
        TextView clusterTextView = view.findViewById(R.id.amu_text);
        ConstraintLayout constraintLayout = view.findViewById(R.id.llCluster);
        // The container and the text view get the same pixel size, both converted from the dp
        // fields, or wrap their content while no size is set.
        constraintLayout.setLayoutParams(new ViewGroup.LayoutParams(sizeToPx(clusterBitmapWidth, constraintLayout.getContext()), sizeToPx(clusterBitmapHeight, constraintLayout.getContext())));


        clusterTextView.getLayoutParams().height = sizeToPx(clusterBitmapHeight, constraintLayout.getContext());
        clusterTextView.getLayoutParams().width = sizeToPx(clusterBitmapWidth, constraintLayout.getContext());

        // A null or empty color, or a null, zero or negative size, keeps the layout's own text
        // style.
        if (clusterTextColor != null && !clusterTextColor.isEmpty()) {
            clusterTextView.setTextColor(ExtensionsKt.parseColorWithAlpha(clusterTextColor, true));
        }
        if (clusterTextSize != null && clusterTextSize > 0) {
            clusterTextView.setTextSize(clusterTextSize);
        }

        if (clusterBitmap != null) {
            constraintLayout.setBackground(new BitmapDrawable(context.getResources(), clusterBitmap));

            new StringBuilder().append("onBeforeClusterRendered - setBackground ").append(clusterBitmap);
        }

        mIconGenerator.setContentView(view);

        // The default label is the item count, for example "5" for five markers.
        Bitmap bitmap = mIconGenerator.makeIcon(String.valueOf(cluster.getSize()));

        // With showClusterValue set, the label becomes the sum of the items' cluster values
        // instead. Values that are null or not all digits, including negatives, are skipped, so
        // values 3, null and 4 give "7". The int sum wraps on overflow.
        if (showClusterValue) {
            int clusterValue = 0;
            for (GoogleMapMarker item : cluster.getItems()) {
                if (item.getClusterValue() != null && isNumeric(item.getClusterValue().toString())) {
                    clusterValue += Integer.parseInt(item.getClusterValue().toString());
                }
            }

            bitmap = mIconGenerator.makeIcon(String.valueOf(clusterValue));
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


    private static int sizeToPx(double dp, Context context) {
        return dp > 0 ? BitmapUtils.dpToPx((float) dp, context) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Accepts only non-empty strings made entirely of Character.isDigit characters, so "-3" and ""
     * both return false.
     */
    private static boolean isNumeric(final String str) {

        // null or empty
        if (str == null || str.isEmpty()) {
            return false;
        }

        for (final char c : str.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Copies title, icon, anchor, position, snippet and z-index from the item's options into the
     * options the library is about to use. Other settings, such as rotation, are not copied.
     */
    private void copyMarkerOptions(MarkerOptions currentOption,
                                   MarkerOptions newOptions) {
        currentOption.title(newOptions.getTitle());
        currentOption.icon(newOptions.getIcon());
        currentOption.anchor(newOptions.getAnchorU(), newOptions.getAnchorV());
        currentOption.position(newOptions.getPosition());
        currentOption.snippet(newOptions.getSnippet());
        currentOption.zIndex(newOptions.getZIndex());
    }

    /**
     * Uses the same three-field test as a0, so a newly created cluster marker and an updated one
     * are styled the same way.
     */
    @Override
    protected void onBeforeClusterRendered(Cluster<GoogleMapMarker> cluster, MarkerOptions markerOptions) {
        if (this.clusterBitmap == null && this.clusterTextSize == null && this.clusterTextColor == null) {
            super.onBeforeClusterRendered(cluster, markerOptions);
        } else {
            markerOptions.icon(createClusterIcon(cluster));
            markerOptions.zIndex(clusterZIndex);

            new StringBuilder().append("onBeforeClusterRendered - clusterZIndex ").append(clusterZIndex)
                    .append(" | size: ").append(cluster.getSize());
        }
    }

    /**
     * Applies the same custom icon and z-index directly to an existing marker.
     */
    @Override
    protected void onClusterUpdated(@NonNull Cluster<GoogleMapMarker> cluster, @NonNull Marker marker) {
        if (this.clusterBitmap == null && this.clusterTextSize == null && this.clusterTextColor == null) {
            super.onClusterUpdated(cluster, marker);
        } else {
            marker.setIcon(createClusterIcon(cluster));
            marker.setZIndex(clusterZIndex);

            new StringBuilder().append("onClusterUpdated - clusterZIndex ").append(clusterZIndex)
                    .append(" | size: ").append(cluster.getSize());
        }
    }

    /**
     * With the default minimum of 2, a group of 1 returns false and a group of 2 returns true.
     * setShouldCluster(false) makes it false for any size.
     */
    @Override
    protected boolean shouldRenderAsCluster(Cluster<GoogleMapMarker> cluster) {
        return this.shouldCluster && cluster.getSize() >= this.MIN_CLUSTER_SIZE;
    }

    @Override
    protected void onBeforeClusterItemRendered(GoogleMapMarker googleMapMarker, MarkerOptions markerOptions) {
        // getMarkerOptions is never null here, because initialize always builds it.
        copyMarkerOptions(markerOptions, googleMapMarker.getMarkerOptions());
    }

    /**
     * Both Double sizes are unboxed, so passing null throws NullPointerException.
     */
    public void setClusterBitmap(Bitmap bitmap, Double clusterBitmapHeight, Double clusterBitmapWidth, int clusterZIndex) {
        this.clusterBitmap = bitmap;
        this.clusterBitmapHeight = clusterBitmapHeight;
        this.clusterBitmapWidth = clusterBitmapWidth;
        this.clusterZIndex = clusterZIndex;
    }

    /**
     * Setting a text color or size here is enough to switch to custom rendering, even without a
     * bitmap.
     */
    public void setClusterTextStyle(String textColor, Integer textSizeRadix, boolean showClusterValue) {
        this.clusterTextColor = textColor;
        this.clusterTextSize = textSizeRadix;
        this.showClusterValue = showClusterValue;
    }

    public void setShouldCluster(boolean shouldCluster) {
        this.shouldCluster = shouldCluster;
    }

    public void setMinClusterSize(int minClusterSize) {
        this.MIN_CLUSTER_SIZE = minClusterSize;
    }
}
