/*
 * Marker callout that holds a single NearbyStopETA view and fills it from an ETAModel.
 */
package com.garnelor.manjago.manjagomapview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garnelor.manjago.R;
import com.garnelor.manjago.publictransport.NearbyStopETA;
import com.garnelor.manjago.publictransport.model.ETAModel;

public class MarkerETAView extends LinearLayout {

	private NearbyStopETA etaView;

	public MarkerETAView(Context context) {
		super(context);
		initView(context);
	}

	public MarkerETAView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {

		LayoutInflater.from(context).inflate(R.layout.marker_eta, this, true);

		this.etaView = (NearbyStopETA)findViewById(R.id.eta);
	}

	/**
	 * Each call runs setETA first and enableStaticEta second on the view that initView looked up
	 * once.
	 */
	public void setInfo(ETAModel etaModel) {
		this.etaView.setETA(etaModel);
		this.etaView.enableStaticEta();
	}
}
