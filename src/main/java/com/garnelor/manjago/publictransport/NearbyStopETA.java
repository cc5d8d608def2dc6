/*
 * Shows one arrival estimate as minutes until arrival, an arrival label, a clock time or a
 * not-available text. It also shows a real-time signal, a wheelchair icon and a load level on the
 * container background. inflateLayout must run first, since every other method uses the views it
 * looks up. setETA is the main entry: it calls showContainer, then showEta picks the visible time
 * view, and setRealTime, setLoad and setWheelChairImage update the rest. showAbsoluteTime and
 * showPlaceholder are other states that also reset the signal, load and wheelchair parts.
 */
package com.garnelor.manjago.publictransport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.api.OTPAPIUtil;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.trip.ItineraryUtils;

public class NearbyStopETA extends FrameLayout {

    public static final String MIN = "MIN";
    public static final String ARR = "Arr";
    /**
     * Levels passed to the container background's Drawable.setLevel, one per load status; level 1
     * is also set right after inflation.
     */
    private static int LOAD_SEATS_AVAILABLE = 2;
	private static int LOAD_STANDING_AVAILABLE = 3;
	private static int LOAD_LIMITED_STANDING = 4;
	private static int LOAD_INFO_NOT_AVAILABLE = 1;
    private TextView m24HoursTime;
    private RelativeLayout mContainer;
    private ImageView mImageViewWheelChair;
    public TextView mMin;
	private Drawable background;
	/**
	 * When true, real-time ETAs show the static signal image instead of the animated view;
	 * enableStaticEta is the only shown code that sets it.
	 */
	boolean showStaticETA;
    private TextView mFirstETA;
    private TextView mArr;
	private View mRealTimeSignalAnimationView;
	private ImageView mStaticSignalImageView;
	private Context mContext;

    public NearbyStopETA(Context context) {
        super(context);
        initFromAttributes(context, null);

    }

    /**
     * The int is a layout resource id passed straight to inflateLayout, not an inflater.
     */
    public NearbyStopETA(Context context, int inflater) {
        super(context);
        inflateLayout(context, inflater);
    }

    public NearbyStopETA(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(final Context context, final AttributeSet attrs) {
        int layoutId = R.layout.eta;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NearbyStopETA);
            // Index 0 is the first attribute declared in the NearbyStopETA styleable; when it is
            // absent, or attrs is null, R.layout.eta is used.
            layoutId = a.getResourceId(0, R.layout.eta);
            a.recycle();
        }
        inflateLayout(context, layoutId);
    }

    /**
     * Any value below 60 other than 0 is shown as a count next to the unit view, while 60 and
     * above switch to arrivalTime as a clock time. For example, eta 45 shows "45", but eta 75
     * shows formatArrivalTime(arrivalTime).
     */
    private void showEta(int eta, long arrivalTime) {
        if (eta == 0) {
            showArrivalLabel();
        } else if (eta < 60) {
            setMinETA(eta);
        } else {
            set24HoursTime(arrivalTime);
        }
    }

    private void showArrivalLabel() {
        mArr.setVisibility(View.VISIBLE);
        mFirstETA.setVisibility(View.GONE);
        mMin.setVisibility(View.GONE);
        m24HoursTime.setVisibility(View.GONE);
    }

    private void set24HoursTime(long arrivalTime) {
        mArr.setVisibility(View.GONE);
        mFirstETA.setVisibility(View.GONE);
        mMin.setVisibility(View.GONE);
        m24HoursTime.setVisibility(View.VISIBLE);
        m24HoursTime.setText(formatArrivalTime(arrivalTime));
    }

    /**
     * null and NO_INFO both reset to the not-available level; a status matching none of the
     * branches leaves the current level unchanged.
     */
    private void setLoad(OTPAPIUtil.LoadStatus loadStatus) {
        if (loadStatus == null || loadStatus == OTPAPIUtil.LoadStatus.NO_INFO) {
            background.setLevel(LOAD_INFO_NOT_AVAILABLE);
        } else if (loadStatus == OTPAPIUtil.LoadStatus.SEATS_AVAILABLE) {
            background.setLevel(LOAD_SEATS_AVAILABLE);
        } else if (loadStatus == OTPAPIUtil.LoadStatus.STANDING_AVAILABLE) {
            background.setLevel(LOAD_STANDING_AVAILABLE);
        } else if (loadStatus == OTPAPIUtil.LoadStatus.LIMITED_STANDING) {
			background.setLevel(LOAD_LIMITED_STANDING);
		}
    }

    private void setMinETA(int eta) {
        mArr.setVisibility(View.GONE);
        mFirstETA.setVisibility(View.VISIBLE);
        mFirstETA.setText(Integer.toString(eta));
        mMin.setVisibility(View.VISIBLE);
        m24HoursTime.setVisibility(View.GONE);
    }

	/**
	 * At most one signal view is visible: the one chosen by showStaticETA, and only when realTime
	 * is true. The other is always made INVISIBLE, so it keeps its space.
	 */
	private void setRealTime(boolean realTime) {
        if (showStaticETA) {
            if (realTime) {
                mStaticSignalImageView.setVisibility(VISIBLE);
            } else {
                mStaticSignalImageView.setVisibility(INVISIBLE);
            }
            mRealTimeSignalAnimationView.setVisibility(INVISIBLE);
        } else {
            if (realTime) {
                mRealTimeSignalAnimationView.setVisibility(VISIBLE);
            } else {
                mRealTimeSignalAnimationView.setVisibility(INVISIBLE);
            }
            mStaticSignalImageView.setVisibility(INVISIBLE);
        }
    }

    /**
     * The layout must contain the arrivaltimes container with a background drawable, because its
     * level is set here before any ETA is shown.
     */
    protected void inflateLayout(final Context context, int layout) {
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(layout, this, true);

        mContainer = (RelativeLayout) findViewById(R.id.arrivaltimes);
        background = mContainer.getBackground();
        background.setLevel(LOAD_INFO_NOT_AVAILABLE);

        mMin = (TextView) findViewById(R.id.textViewETAUnit);
        mImageViewWheelChair = (ImageView) findViewById(R.id.imageViewWheelChair);
        mFirstETA = (TextView) findViewById(R.id.textViewETA);
		mRealTimeSignalAnimationView = findViewById(R.id.etdSignalAnimationView);
        mStaticSignalImageView = (ImageView) findViewById(R.id.signalStatic);
        mArr = (TextView) findViewById(R.id.textViewArr);
        m24HoursTime = (TextView) findViewById(R.id.textView24HourTime);
    }

    public void hide() {
        mContainer.setVisibility(View.GONE);
    }
    
    /**
     * Unlike setETA, this shows only the formatted time and clears the real-time, load and
     * accessibility indicators.
     */
    public void showAbsoluteTime(long time){
    	showContainer();
    	m24HoursTime.setVisibility(View.VISIBLE);
        m24HoursTime.setText(formatEtaTime(time));
        mFirstETA.setVisibility(View.GONE);
        mArr.setVisibility(View.GONE);
        mMin.setVisibility(View.GONE);
        setRealTime(false);
        setWheelChairImage(false);
        setLoad(null);
    }

    /**
     * Both formatters are protected and delegate to ItineraryUtils.formatTime, so a subclass can
     * change either format on its own.
     */
    protected String formatArrivalTime(long arrivalTime) {
        return ItineraryUtils.formatTime(arrivalTime);
    }

	protected String formatEtaTime(long time){
		return ItineraryUtils.formatTime(time);
	}

    public void showContainer() {
        mContainer.setVisibility(View.VISIBLE);
        mFirstETA.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the number and unit views' space, so the row does not shift
     * when a real ETA replaces the placeholder.
     */
    public void showPlaceholder() {
        mContainer.setVisibility(View.VISIBLE);
    	mMin.setVisibility(View.INVISIBLE);
        mFirstETA.setVisibility(View.INVISIBLE);
        mArr.setVisibility(View.GONE);
        m24HoursTime.setVisibility(View.GONE);
		setRealTime(false);
        setLoad(null);
        setWheelChairImage(false);
    }

    public void enableStaticEta() {
        showStaticETA = true;
        setRealTime(true);
    }
	
    /**
     * showContainer makes the number view visible first; showEta or the null branch then hides it
     * again when another time view is used. A null model shows the not-available string in the
     * clock-time view.
     */
    public void setETA(ETAModel eta) {
		showContainer();

        if (eta != null) {
        	showEta(eta.ETA, eta.estimatedArrival);
            setRealTime(eta.isRealTime);
            setLoad(eta.loadStatus);
            // The icon is cleared first so a previous ETA's icon does not remain; any
            // WHEELCHAIR_ACCESSIBLE feature turns it back on. eta.features must not be null.
            setWheelChairImage(false);
            for (OTPAPIUtil.Feature f : eta.features) {
                if (f == OTPAPIUtil.Feature.WHEELCHAIR_ACCESSIBLE)
                    setWheelChairImage(true);
            }
        }
        else {
			setRealTime(false);
        	m24HoursTime.setText(R.string.na);
        	m24HoursTime.setVisibility(View.VISIBLE);
            mFirstETA.setVisibility(View.GONE);
            mArr.setVisibility(View.INVISIBLE);
            mMin.setVisibility(View.INVISIBLE);
            setLoad(null);
            setWheelChairImage(false);
        }
    }

    public void setWheelChairImage(boolean visible){
    	if (visible) {
            mImageViewWheelChair.setImageResource(R.drawable.ic_wheelchair);
            mImageViewWheelChair.setVisibility(VISIBLE);
    	}
    	else {
    		mImageViewWheelChair.setImageDrawable(null);
    		mImageViewWheelChair.setVisibility(INVISIBLE);
    	}
    }
}
