/*
 * Builds a horizontal row that shows a transport-mode icon next to a RouteNumber view. Both are
 * inflated from a layout into this LinearLayout. Every constructor runs initViews first, because
 * icon and routeNumber are only looked up there and every setter uses them. The programmatic
 * constructors then set the icon from a ModeOfTransport and choose a route-number color. The XML
 * constructors leave both unset until setModeOfTransport and setColor are called.
 */
package com.garnelor.manjago.publictransport;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnelor.manjago.R;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.TransportModeUtils;

public class ModeIconView extends LinearLayout {

	private LayoutInflater mInflater;
	
	private ImageView icon;
	private int mIconResId;
	private RouteNumber routeNumber;
	
	/**
	 * Only rail modes, as decided by TransportModeUtils.isRailMode, get routeColor; every other
	 * mode passes null as the route-number color.
	 */
	public ModeIconView(Context context, int routeColor, ModeOfTransport modeOfTransport, LayoutInflater inflater) {
		super(context);
		mInflater = inflater;
		initViews(context);
		setModeOfTransport(modeOfTransport);

		if (TransportModeUtils.isRailMode(modeOfTransport)){
			routeNumber.setColorForTheRouteNumberLayout(routeColor);
		} else {
			routeNumber.setColorForTheRouteNumberLayout(null);
		}
	}
	
	public ModeIconView(Context context, ModeOfTransport modeOfTransport, LayoutInflater inflater) {
		super(context);
		mInflater = inflater;
		initViews(context);
		setModeOfTransport(modeOfTransport);
		routeNumber.setColorForTheRouteNumberLayout(null);
	}

	public ModeIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context);
	}
	
	public ModeIconView(Context context) {
		super(context);
		
		initViews(context);
	}
	

	/**
	 * A caller-supplied inflater is kept; the XML constructors never set one, so they always
	 * inflate from the context. Inflating with attachToRoot true makes the layout's views children
	 * of this view, which is why findViewById on this finds them.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initViews(Context context) {
		if (mInflater == null)
			mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.itinerary_mode_icon, this, true);
		
        icon = (ImageView) findViewById(R.id.imageViewBusIcon);
        routeNumber= (RouteNumber)findViewById(R.id.routeNumber);
        
        setOrientation(HORIZONTAL);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setColor(Integer color) {
            routeNumber.setColorForTheRouteNumberLayout(color);
	}
	
	/**
	 * Width and height both get the same pixel count, so the icon stays square.
	 */
	public void setHeight(int pixels){
		LinearLayout.LayoutParams lp = (LayoutParams) icon.getLayoutParams();
		lp.height = pixels;
		lp.width = pixels;
	}
	
	public void setModeOfTransport(ModeOfTransport modeOfTransport){
		Bitmap bmp = BitmapUtils.getModeOfTransportBitmap(mInflater.getContext(), modeOfTransport);
		
		// set the default image to be bus if there are no images
		if (bmp == null) {
			bmp = BitmapUtils.getModeOfTransportBitmap(mInflater.getContext(), ModeOfTransport.BUS);
		}
		
		// bmp is the requested mode's bitmap or, when that is null, the BUS bitmap, so a mode
		// without an image still shows an icon.
		icon.setImageBitmap(bmp);
	}

	public void setText(String route) {
		routeNumber.setRoute(route);
	}
}
