/*
 * Marker callout with a title, a subtitle and an optional thumbnail, inflated from
 * marker_thumbnail_view. Text and image are set independently, through setTitleInfo and
 * setThumbnail.
 */
package com.garnelor.manjago.manjagomapview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;

public class MarkerThumbnailView extends LinearLayout {

	public interface Listener {
		void onClick(View v);
	}

	private TextView textViewTitle;
	private TextView textViewSubTitle;
	private ImageView imageViewThumbnail;

	public MarkerThumbnailView(Context context) {
		super(context);
		initView(context);
	}

	public MarkerThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {

		LayoutInflater.from(context).inflate(R.layout.marker_thumbnail_view, this, true);

		this.textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		this.textViewSubTitle = (TextView)findViewById(R.id.textViewSubTitle);
		this.imageViewThumbnail = (ImageView)findViewById(R.id.imageThumbnail);

		// Title is capped at half the screen width in pixels.
		this.textViewTitle.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);

	}

	public void setTitleInfo(String title, String subTitle) {
		this.textViewTitle.setText(title);
		this.textViewSubTitle.setText(subTitle);
	}

	/**
	 * A null bitmap takes the image view out of the layout with GONE, unlike
	 * MarkerInfoView.setThumbnail, which shows it either way. A non-null bitmap makes the view
	 * visible and displays it.
	 */
	public void setThumbnail(Bitmap bitmap) {
		if (bitmap != null) {
			this.imageViewThumbnail.setVisibility(VISIBLE);
			this.imageViewThumbnail.setImageBitmap(bitmap);
		} else {
			this.imageViewThumbnail.setVisibility(GONE);
		}

	}
}
