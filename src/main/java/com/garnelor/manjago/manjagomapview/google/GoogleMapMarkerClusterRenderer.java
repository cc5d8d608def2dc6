/*
 * Draws GoogleMapMarker items for the clustering library. A group is drawn as a cluster only while
 * clustering is enabled and only when it holds at least two items. Each single item is drawn from
 * the MarkerOptions its wrapper built, so its icon, anchor, title, snippet and position match an
 * unclustered marker.
 */
package com.garnelor.manjago.manjagomapview.google;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class GoogleMapMarkerClusterRenderer extends DefaultClusterRenderer<GoogleMapMarker> {

    private static final int MIN_CLUSTER_SIZE = 1;

    private boolean shouldCluster = true;

    public GoogleMapMarkerClusterRenderer(Context context, GoogleMap map, ClusterManager<GoogleMapMarker> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<GoogleMapMarker> aCluster) {
        // With MIN_CLUSTER_SIZE 1, a group of 2 is drawn as a cluster and a lone item as its own
        // marker. After setShouldCluster(false), every group is drawn as separate markers.
        return shouldCluster && aCluster.getSize() > MIN_CLUSTER_SIZE;
    }

    @Override
    protected void onBeforeClusterItemRendered(GoogleMapMarker item, MarkerOptions markerOptions) {
        copyOptions(markerOptions, item.getMarkerOptions());
    }

    /**
     * Rotation and z-index are not copied, so items drawn by this renderer keep the defaults of
     * the options the library passes in.
     */
    private void copyOptions(MarkerOptions aMarkerOptions, MarkerOptions aMarkerOptions1) {
        aMarkerOptions.title(aMarkerOptions1.getTitle());
        aMarkerOptions.icon(aMarkerOptions1.getIcon());
        aMarkerOptions.anchor(aMarkerOptions1.getAnchorU(), aMarkerOptions1.getAnchorV());
        aMarkerOptions.position(aMarkerOptions1.getPosition());
        aMarkerOptions.snippet(aMarkerOptions1.getSnippet());
    }

    public void setShouldCluster(boolean toCluster) {
        shouldCluster = toCluster;
    }
}
