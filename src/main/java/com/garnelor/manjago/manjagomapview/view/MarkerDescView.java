/*
 * Marker callout that inflates one layout and shows a single description in its title text view.
 */
package com.garnelor.manjago.manjagomapview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;

public class MarkerDescView extends LinearLayout {

	public interface Listener {
		void onClick(View v);
	}

	private TextView textViewTitle;

	public MarkerDescView(Context context) {
		super(context);
		initView(context);
	}

	public MarkerDescView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {

		// Attaches the inflated children to this layout, which has to happen before findViewById
		// can find textViewTitle.
		LayoutInflater.from(context).inflate(R.layout.marker_desc, this, true);

		this.textViewTitle = (TextView)findViewById(R.id.textViewTitle);

		// Caps the title at half the screen width in pixels, for example 540 px on a 1080 px
		// display, so long descriptions wrap.
		this.textViewTitle.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);

	}

	public void setInfo(String description) {
		this.textViewTitle.setText(description);
	}

}
