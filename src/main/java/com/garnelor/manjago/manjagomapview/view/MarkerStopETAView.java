/*
 * Marker callout that shows a stop's title and subtitle next to either a progress bar or a
 * NearbyStopETA view. setStopETA chooses between the two by whether ETA data is present. It can be
 * called first with null, which shows the progress bar, and again once the data is available.
 */
package com.garnelor.manjago.manjagomapview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.prejourney.ETAViewData;
import com.garnelor.manjago.publictransport.NearbyStopETA;

public class MarkerStopETAView extends LinearLayout {

	public interface Listener {
		void onClick(View v);
	}

	private TextView textViewTitle;
	private TextView textViewSubTitle;
	private ProgressBar progressBar;
	private NearbyStopETA etaView;

	public MarkerStopETAView(Context context) {
		super(context);
		initView(context);
	}

	public MarkerStopETAView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {

		LayoutInflater.from(context).inflate(R.layout.marker_info_eta, this, true);

		this.progressBar = (ProgressBar)findViewById(R.id.progressBar);
		this.etaView = (NearbyStopETA)findViewById(R.id.eta);
		this.textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		this.textViewSubTitle = (TextView)findViewById(R.id.textViewSubTitle);

		// Title is capped at half the screen width in pixels, for example 360 px on a 720 px
		// display.
		this.textViewTitle.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);

	}

	public void setStopETA(String title, String subTitle, ETAViewData etaViewData) {
		this.textViewTitle.setText(title);
		this.textViewSubTitle.setText(subTitle);
		// After each call exactly one of progressBar and etaView is visible; when data is present,
		// etaViewData.eta is set before enableStaticEta runs.
		if (etaViewData != null) {
			this.progressBar.setVisibility(GONE);
			this.etaView.setVisibility(VISIBLE);
            this.etaView.setETA(etaViewData.eta);
			this.etaView.enableStaticEta();
		} else {
			this.progressBar.setVisibility(VISIBLE);
			this.etaView.setVisibility(GONE);
		}
	}

}
