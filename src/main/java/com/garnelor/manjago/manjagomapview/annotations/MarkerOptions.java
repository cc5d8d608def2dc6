/*
 * Value object that describes a marker before it is placed: position, texts, image, anchor,
 * rotation, z-index, id and listeners. Every constructor funnels through setFields, so the
 * defaults live in one place: rotation 0, z-index 1, and anchor 0.5, 0.5 where no anchor is given.
 * The image is either a drawable resource id or a Bitmap. Bitmap constructors set icon to -1, and
 * icon constructors leave bitmap null. After construction only the id and the two listeners can
 * change, through their setters, and they start out null.
 */
package com.garnelor.manjago.manjagomapview.annotations;

import android.graphics.Bitmap;

import com.garnelor.manjago.manjagomapview.listeners.OnMarkerClickListener;
import com.garnelor.manjago.manjagomapview.listeners.OnMarkerInfoWindowStateUpdatedListener;
import com.garnelor.manjago.manjagomapview.model.LatLng;

public class MarkerOptions {
    /**
     * Anchor coordinates, 0.5 on both axes unless a constructor supplies them.
     */
    private float anchorU;
    private float anchorV;
    private Bitmap bitmap;
    /**
     * Drawable resource id, or -1 when the options were built from a Bitmap.
     */
    private int icon;

    private String Id;

    private OnMarkerInfoWindowStateUpdatedListener mOnInfoWindowStateUpdatedListener;

    private OnMarkerClickListener mOnMarkerClickListener;
    private LatLng position;
    private float rotation;
    private String snippet;
    private String title;
    private float zIndex;

    /**
     * Icon constructor with an explicit anchor; rotation becomes 0 and z-index becomes 1.
     */
    public MarkerOptions(int iconResId, LatLng position, String title, String snippet, float anchorU, float anchorV) {
        this.icon = iconResId;
        setFields(position, 0.0f, 1.0f, title, snippet, anchorU, anchorV);
    }

    /**
     * Every constructor calls this. It leaves icon, bitmap, id and listeners untouched, so each
     * constructor must set the image itself before calling it.
     */
    private void setFields(LatLng position, float rotation, float zIndex, String title, String snippet, float anchorU, float anchorV) {
        this.title = title;
        this.snippet = snippet;
        this.position = position;
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.rotation = rotation;
        this.zIndex = zIndex;
    }

    public float getAnchorU() {
        return this.anchorU;
    }

    public float getAnchorV() {
        return this.anchorV;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.Id;
    }

    public OnMarkerInfoWindowStateUpdatedListener getInfoWindowStateListener() {
        return this.mOnInfoWindowStateUpdatedListener;
    }

    public OnMarkerClickListener getMarkerClickListener() {
        return this.mOnMarkerClickListener;
    }

    public LatLng getPosition() {
        return this.position;
    }

    public float getRotation() {
        return this.rotation;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public String getTitle() {
        return this.title;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setInfoWindowStateListener(OnMarkerInfoWindowStateUpdatedListener onMarkerInfoWindowStateUpdatedListener) {
        this.mOnInfoWindowStateUpdatedListener = onMarkerInfoWindowStateUpdatedListener;
    }

    public void setMarkerClickListener(OnMarkerClickListener onMarkerClickListener) {
        this.mOnMarkerClickListener = onMarkerClickListener;
    }

    public MarkerOptions(Bitmap bitmap, LatLng position, String title, String snippet, float anchorU, float anchorV) {
        this.icon = -1;
        this.bitmap = bitmap;
        setFields(position, 0.0f, 1.0f, title, snippet, anchorU, anchorV);
    }

    /**
     * Same as the Bitmap-with-anchor form, but with a caller-chosen z-index instead of the default
     * 1.
     */
    public MarkerOptions(Bitmap bitmap, LatLng position, float zIndex, String title, String snippet, float anchorU, float anchorV) {
        this.icon = -1;
        this.bitmap = bitmap;
        setFields(position, 0.0f, zIndex, title, snippet, anchorU, anchorV);
    }

    public MarkerOptions(Bitmap bitmap, LatLng position, float zIndex, String title, String snippet) {
        this.icon = -1;
        this.bitmap = bitmap;
        setFields(position, 0.0f, zIndex, title, snippet, 0.5f, 0.5f);
    }

    /**
     * Example: new MarkerOptions(iconRes, pos, "Stop", null) gives icon iconRes, bitmap null,
     * anchor 0.5/0.5, rotation 0 and z-index 1.
     */
    public MarkerOptions(int iconResId, LatLng position, String title, String snippet) {
        this.icon = iconResId;
        setFields(position, 0.0f, 1.0f, title, snippet, 0.5f, 0.5f);
    }

    /**
     * The only constructor that sets rotation; all others pass 0.
     */
    public MarkerOptions(int iconResId, LatLng position, float rotation, float zIndex, String title, String snippet) {
        this.icon = iconResId;
        setFields(position, rotation, zIndex, title, snippet, 0.5f, 0.5f);
    }

    public MarkerOptions(Bitmap bitmap, LatLng position, String title, String snippet) {
        this.icon = -1;
        this.bitmap = bitmap;
        setFields(position, 0.0f, 1.0f, title, snippet, 0.5f, 0.5f);
    }
}
