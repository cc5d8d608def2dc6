/*
 * Expanded marker callout for a stop, showing its name as the title, its display code as the
 * subtitle and its route names joined on one line. The "more" text and divider are always shown.
 * setInfo makes every row visible before filling in the text, so it works the same whatever state
 * the view was in.
 */
package com.garnelor.manjago.manjagomapview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;

public class MarkerStopDetailedView extends LinearLayout {

	private TextView textViewTitle;
	private TextView textViewSubTitle;
	private TextView textViewContent;
	private TextView textViewMore;
	private View viewLine;

	public MarkerStopDetailedView(Context context) {
		super(context);
		initView(context);
	}

	public MarkerStopDetailedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Inflates marker_stop_detailed into this layout, keeps references to its five children and
	 * caps the title at half the screen width in pixels.
	 */
	private void initView(Context context) {

		LayoutInflater.from(context).inflate(R.layout.marker_stop_detailed, this, true);

		this.textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		this.textViewSubTitle = (TextView)findViewById(R.id.textViewSubTitle);
		this.textViewContent = (TextView)findViewById(R.id.textViewContent);
		this.textViewMore = (TextView)findViewById(R.id.textViewMore);
		this.viewLine = findViewById(R.id.viewLine);

		this.textViewTitle.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);

	}

	public void setInfo(StopModel stopModel) {
		this.textViewTitle.setVisibility(VISIBLE);
		this.textViewSubTitle.setVisibility(VISIBLE);
		this.textViewContent.setVisibility(VISIBLE);
		this.textViewMore.setVisibility(VISIBLE);
		this.viewLine.setVisibility(VISIBLE);

		this.textViewTitle.setText(stopModel.Name);
		this.textViewSubTitle.setText(stopModel.getCodeForDisplay());

		StringBuilder builder = new StringBuilder();
		// Routes "7" and "21" give "7, 21", because the comma is appended only while the
		// incremented index is below the size. A null route list leaves the content text as it
		// was, and an empty list blanks it.
		if (stopModel.Routes != null) {
			int _len = stopModel.Routes.size();
			for (int _itr = 0; _itr < _len; ) {
				builder.append(((RouteModel) stopModel.Routes.get(_itr)).Route);
				if (++_itr != _len) {
					builder.append(", ");
				}
			}
			this.textViewContent.setText(builder.toString());
		}

		this.textViewContent.setVisibility(VISIBLE);
		this.textViewMore.setVisibility(VISIBLE);
		this.viewLine.setVisibility(VISIBLE);
	}

}
