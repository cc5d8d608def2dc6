/*
 * Shows a header with the last update time and either a refresh icon or a progress spinner. A
 * click anywhere on the header calls RefreshListener.onRefresh, except while the spinner is
 * visible, so extra clicks during an update are ignored once showUpdating has run. Callers are
 * expected to call showUpdating when a refresh starts and showLastUpdated when it finishes. Each
 * of these swaps which of the icon and spinner is visible and rewrites the status text.
 */
package com.garnelor.manjago.publictransport.stop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnelor.manjago.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A custom view for a refresh header showing the last update time.
 */

public class RefreshHeader extends RelativeLayout {

    private TextView lastUpdate;
    private ImageView buttonRefresh;
    private int textColor;
    private ProgressBar progressBar;
    private RefreshListener refreshListener;

    private Context mContext;
    /**
     * The pattern gives 24-hour hours and minutes, so 2:05 pm prints as 14:05, using the default
     * time zone.
     */
    public static final SimpleDateFormat LAST_UPDATE_FORMAT = new SimpleDateFormat("HH:mm");

    public RefreshHeader(Context context) {
        super(context);
        // This constructor reads no attributes, so initView applies textColor at its default int
        // value 0.
        initView(context);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes must be read before initView, because initView applies textColor to the
        // label.
        readAttributes(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.refresh_header, this, true);
        lastUpdate = (TextView) findViewById(R.id.textViewLastUpdate);
        buttonRefresh = (ImageView) findViewById(R.id.buttonRefresh);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Starts hidden so the first click is accepted by the guard in the click listener.
        progressBar.setVisibility(INVISIBLE);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible spinner means an update is in progress, so the click is dropped; a
                // header with no listener set ignores clicks.
                if(refreshListener != null && progressBar.getVisibility() != VISIBLE) {
                    refreshListener.onRefresh();
                }
            }
        });

        lastUpdate.setTextColor(textColor);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Read XML attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RefreshHeader, 0, 0);
        // Index 0 is the first attribute in the RefreshHeader styleable; when the XML does not set
        // it, the secondary text color is used.
        textColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.bus_stop_secondary_text_color));
        typedArray.recycle();
    }

    public void showLastUpdated() {
        buttonRefresh.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
        // Builds the label as the "updated" string, a space, and the current time, for example the
        // string followed by " 09:30".
        lastUpdate.setText(mContext.getString(R.string.refresh_header_updated) + " " + LAST_UPDATE_FORMAT.format(new Date()));
    }

    public void showUpdating() {
        buttonRefresh.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
        lastUpdate.setText(mContext.getString(R.string.refresh_header_updating));
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        public void onRefresh();
    }
}
