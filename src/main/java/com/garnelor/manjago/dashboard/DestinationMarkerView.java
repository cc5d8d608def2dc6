/*
 * A map marker view that shows a place name and an ETD area, and whose background drawable points
 * in one of eight directions. Every constructor runs inflateView, which picks a full or compact
 * layout and looks up the name text, ETD text, ETD icon and progress bar that the public methods
 * rely on. The ETD area has three states. After inflation it is hidden; showProgress turns it into
 * a spinner; setEtd shows the time and icon. The background starts pointing down and changes only
 * through updateBackgroundForDirection.
 */
package com.garnelor.manjago.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Marker view used to display a destination on the map. It shows a place name plus an ETD.
 */
public class DestinationMarkerView extends RelativeLayout {

    /**
     * One static formatter serves every marker; the 24-hour pattern turns 2:05 pm into "14:05".
     */
    private static final SimpleDateFormat ETD_FORMAT = new SimpleDateFormat("HH:mm");
    private TextView mEtdTextView;
    private TextView mPlaceNameTextView;
    private View mEtdIcon;
    private ProgressBar mProgressBar;

    public DestinationMarkerView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Only this constructor can pick the compact layout; every other constructor goes through
     * initView and always gets the full-size one.
     */
    public DestinationMarkerView(Context context, boolean isSmall) {
        super(context);
        inflateView(context, isSmall);
    }

    public DestinationMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DestinationMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflateView(context, false);
    }

    private void inflateView(Context context, boolean isSmall) {
        int layout;
        if (isSmall) {
            layout = R.layout.marker_info_view_destination_small;
        } else {
            layout = R.layout.marker_info_view_destination;
        }
        // With attachToRoot true, the layout's children are added to this view and the returned
        // view is this marker, so the lookups below search the marker's own children.
        View view = LayoutInflater.from(context).inflate(layout, this, true);
        this.mPlaceNameTextView = (TextView) view.findViewById(R.id.textViewName);
        this.mEtdTextView = (TextView) view.findViewById(R.id.textViewEtd);
        this.mEtdIcon = view.findViewById(R.id.etdSignalAnimationView);
        this.mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // New markers show only the name until showProgress or setEtd is called.
        hideEtdViews();
        this.setBackgroundResource(R.drawable.ic_map_etd_down);
    }

    /**
     * GONE takes the ETD views out of layout, so the marker shrinks to the name; showProgress and
     * setEtd use INVISIBLE instead, which keeps their space.
     */
    public void hideEtdViews() {
        this.mEtdTextView.setVisibility(View.GONE);
        this.mEtdIcon.setVisibility(View.GONE);
        this.mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Updates the background to point in the given direction.
     * Any combination not listed below points down.
     *
     * @param x -1 for left, 1 for right and 0 for centre
     * @param y -1 for top, 1 for bottom and 0 for middle
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public void updateBackgroundForDirection(int x, int y) {
        // Example: x=1, y=-1 selects top_right. Inputs with no match, such as (0, 1), (0, 0) or
        // values outside -1..1, fall through to the down drawable.
        int resource;
        if (x == -1 && y == 0) {
            resource = R.drawable.ic_map_etd_left;
        } else if (x == -1 && y == -1) {
            resource = R.drawable.ic_map_etd_top_left;
        } else if (x == 0 && y == -1) {
            resource = R.drawable.ic_map_etd_up;
        } else if (x == 1 && y == 0) {
            resource = R.drawable.ic_map_etd_right;
        } else if (x == 1 && y == -1) {
            resource = R.drawable.ic_map_etd_top_right;
        } else if (x == 1 && y == 1) {
            resource = R.drawable.ic_map_etd_bottom_right;
        } else if (x == -1 && y == 1) {
            resource = R.drawable.ic_map_etd_bottom_left;
        } else {
            resource = R.drawable.ic_map_etd_down;
        }
        setBackgroundResource(resource);
    }

    /**
     * INVISIBLE keeps the text and icon sizes in layout, so switching between spinner and time
     * does not resize the marker.
     */
    public void showProgress() {
        this.mEtdTextView.setVisibility(View.INVISIBLE);
        this.mEtdIcon.setVisibility(View.INVISIBLE);
        this.mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A null date shows the na string instead of a time; in both cases the text and icon become
     * visible and the spinner is hidden.
     */
    public void setEtd(Date etd) {
        if (etd != null) {
            this.mEtdTextView.setText(ETD_FORMAT.format(etd));
        } else {
            this.mEtdTextView.setText(R.string.na);
        }
        this.mEtdTextView.setVisibility(View.VISIBLE);
        this.mEtdIcon.setVisibility(View.VISIBLE);
        this.mProgressBar.setVisibility(View.INVISIBLE);
    }

    public void setPlaceName(String placeName) {
        this.mPlaceNameTextView.setText(placeName);
    }
}
