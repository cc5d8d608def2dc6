/*
 * Minimal marker callout that inflates marker_info and shows only a name as the title and a code
 * as the subtitle.
 */
package com.garnelor.manjago.manjagomapview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;

public class MarkerStopSimpleView extends LinearLayout {

	public interface Listener {
		void onClick(View v);
	}

	private TextView textViewTitle;
	private TextView textViewSubTitle;

	public MarkerStopSimpleView(Context context) {
		super(context);
		initView(context);
	}

	public MarkerStopSimpleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {

		LayoutInflater.from(context).inflate(R.layout.marker_info, this, true);

		this.textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		this.textViewSubTitle = (TextView)findViewById(R.id.textViewSubTitle);

		// The widest the title can grow is half the screen width in pixels, for example 540 px on
		// a 1080 px display.
		this.textViewTitle.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);

	}

	/**
	 * Only the text changes here; both views keep the visibility their layout gives them.
	 */
	public void setInfo(String name, String code) {
		this.textViewTitle.setText(name);
		this.textViewSubTitle.setText(code);
	}

}
