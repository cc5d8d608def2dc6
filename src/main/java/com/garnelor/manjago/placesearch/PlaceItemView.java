/*
 * Renders one row of a place-search list as either a transit stop (bindStop, bindStopDetails) or a
 * saved or searched place (bindPlace, setPlace, bindPlaceDetails). It fills in the name, the
 * address, the stop code and a distance measured from the user's last location in UserSession.
 * Each bind first resets the visibility of every optional widget. It then starts an icon request
 * through OTPWSRespository, applies the result on the main thread and keeps the Disposable in
 * disposableBag. Taps on the right-hand button and on the check-stop link go to the Listener,
 * which must be set with setListener before either can be clicked.
 */
package com.garnelor.manjago.placesearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.R;
import com.garnelor.manjago.UserSession;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.messaging.api.MessageAPIService;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.model.GetIconResponse;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.publictransport.trip.ItineraryUtils;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.MiscUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PlaceItemView extends RelativeLayout {

    private Context mContext;
    /**
     * Decides which optional rows bindPlaceDetails shows: only TRANSIT_STATION keeps the stop-code
     * row, and ADDRESS always hides the address row.
     */
    public enum Category
    {
       TRANSIT_STATION,
       PLACE,
       ADDRESS;
    }

    /**
     * Self reference for the anonymous click listener in init, where this would name the listener
     * rather than the view.
     */
    private PlaceItemView mCurrentPlaceItemView;
    private TextView mCheckBusStop;
    private Category mPlaceCategory;
    private TextView mTextViewName;
    private TextView mTextViewAddress;
    private TextView mTextViewDistance;
    private TextView mTextViewBusStopCode;
    private ImageView mImageViewPlaceTypeIcon;

    private ImageView mImageViewRightIcon;
    private ImageView mImageViewYouAreHere;
    private ImageView mIconBusStopCode;
    private ImageView mIconDistance;
    private ImageView mIconAddress;
    public View mSeparatorView;
    public FrameLayout mYouAreHereFrameLayout;
    public  ImageView mYouAreHereImageView;
    private View mBusItemTopSpaceHolder;

    /**
     * Right-hand button whose image is star_selector for stops and ordinary places, or an edit
     * icon for home and work places.
     */
    public ImageButton mMenuPopuButton;

    /**
     * Holds the Disposable of every icon request started by the bind methods; clearDisposables is
     * the only caller of its e method.
     */
    private CompositeDisposable disposableBag;

    private Listener mListener;

    MessageAPIService messageAPIServiceService;

    /**
     * Receives the row's user actions; onMenuClicked is given the view's own id from getId as
     * topStopId, together with the button and the row.
     */
    public interface Listener {
        void onMenuClicked(int topStopId, ImageButton menuShowButton, PlaceItemView itemView);
        void onStopLinkClicked(StopModel aStop);
    }

    public PlaceItemView(Context context) {
        super(context);
        // init is skipped in the layout editor, so the child views stay null there.
        if (!isInEditMode()) {
            init(context);
        }

    }

    public PlaceItemView(Context context, AttributeSet set) {
        super(context, set);
        if (!isInEditMode()) {
            init(context);
        }
    }


    /**
     * Builds a Location for the given point, measures the straight-line distance in metres to
     * hereLocation with Location.distanceTo, and has ItineraryUtils format it; a null hereLocation
     * yields an empty string.
     */
    private String formatDistance(double bpLat, double bpLon, Location hereLocation)
    {
            if (hereLocation != null) {
                Location busPointlocation = new Location("");
                busPointlocation.setLatitude(bpLat);
                busPointlocation.setLongitude(bpLon);
                float distance = busPointlocation.distanceTo( hereLocation );
                return ItineraryUtils.formatDistance(distance);
            }

        return "";
    }

    /**
     * Inflates layout_place_item with this view as the attached root, so the children found below
     * live directly inside this RelativeLayout; every other method relies on these lookups having
     * run.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_place_item,this,true);

        mCurrentPlaceItemView = this;

        mTextViewName = (TextView) findViewById(R.id.textViewName);
        mTextViewAddress = (TextView) findViewById(R.id.textViewAddress);
        mTextViewDistance = (TextView) findViewById(R.id.textViewDistance);
        mTextViewBusStopCode = (TextView) findViewById(R.id.textViewBusStopCode);

        mImageViewPlaceTypeIcon = (ImageView) findViewById(R.id.imageViewPlaceTypeIcon);


        mIconBusStopCode = (ImageView) findViewById(R.id.iconBusStopCode);
        mIconDistance = (ImageView) findViewById(R.id.iconDistance);
        mIconAddress = (ImageView) findViewById(R.id.iconAddress);
        mYouAreHereImageView = (ImageView) findViewById(R.id.youareHereImage);
        mYouAreHereFrameLayout = (FrameLayout) findViewById(R.id.youAreHereImageContainer);
        mBusItemTopSpaceHolder = findViewById(R.id.viewSpaceHolder);

        mMenuPopuButton = (ImageButton) findViewById(R.id.imageViewRightIcon);
        // The click calls mListener without a null check, so setListener must be called before the
        // row can be tapped.
        mMenuPopuButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                        mListener.onMenuClicked(getId(),mMenuPopuButton,mCurrentPlaceItemView);
            }
        });

        this.setBackgroundColor(Color.parseColor("#ffffff") );
        mCheckBusStop = (TextView)findViewById(R.id.checkStop);
        // The check-stop link starts hidden; only setupBusStopLayout shows it.
        mCheckBusStop.setVisibility(View.GONE);
        mSeparatorView = (View)findViewById(R.id.itemBottomLine);

        mImageViewYouAreHere = (ImageView) findViewById(R.id.iconYouAreHere);
        disposableBag = new CompositeDisposable();
    }

    /**
     * Applies the stop icon response by loading the bitmap at its url. The icon becomes visible
     * again on both success and failure, so after a failure the view shows whatever image it held
     * before.
     */
    private void loadStopIcon(GetIconResponse getIconResponse) throws Exception
    {
        BitmapUtils.loadImage(mImageViewPlaceTypeIcon, getIconResponse.url,
                new BitmapUtils.LoadImageListener(){
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        mImageViewPlaceTypeIcon.setImageBitmap(bitmap);
                        mImageViewPlaceTypeIcon.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onLoadImageFailed() {
                        mImageViewPlaceTypeIcon.setVisibility(View.VISIBLE);
                        FirebaseCrashlytics.getInstance().log("Load stop icon failed");
                    }
                });
    }

    /**
     * Error path of the icon stream itself. It records the throwable instead of logging a line,
     * and loadStopIcon never runs, so the icon stays INVISIBLE.
     */
    private static void recordStopIconError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Works like loadStopIcon, but on failure the placeholder set in bindPlaceDetails stays shown
     * and the log line includes the place's icon key.
     */
    private void loadPlaceIcon(final PlaceModel place, GetIconResponse getIconResponse) throws Exception
    {
        BitmapUtils.loadImage(mImageViewPlaceTypeIcon, getIconResponse.url,
                new BitmapUtils.LoadImageListener(){
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        mImageViewPlaceTypeIcon.setImageBitmap(bitmap);
                        mImageViewPlaceTypeIcon.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onLoadImageFailed() {
                        mImageViewPlaceTypeIcon.setVisibility(View.VISIBLE);

                        FirebaseCrashlytics.getInstance().log("Load place icon failed - " + place.getIconResourceId());
                    }
                });
    }

    private static void recordPlaceIconError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Hides the distance row when no last location is known or the point is exactly 0,0. Otherwise
     * it shows the row, then either marks the point as the user's position when
     * MiscUtils.isWithinDistanceThreshold holds, or fills view_place_item_away with the formatted
     * distance. For example, a stop at 0.0, 0.0 shows no distance even when a location is saved.
     */
    private void updateDistance(double latitude, double longitude)
    {
        com.garnelor.manjago.placesearch.model.Location lastLocation = UserSession.getInstance().getLastLocation();
        if ( (lastLocation == null) || (latitude == 0 && longitude == 0)) {
            mImageViewYouAreHere.setVisibility(View.GONE);
            mIconDistance.setVisibility(View.GONE);
            mTextViewDistance.setVisibility(View.GONE);
        } else {
            mIconDistance.setVisibility(View.VISIBLE);
            mTextViewDistance.setVisibility(View.VISIBLE);
            Location currentUserlocation = new Location("");
            currentUserlocation.setLatitude(lastLocation.getLatitude());
            currentUserlocation.setLongitude(lastLocation.getLongitude());
            Location busPointlocation = new Location("");
            busPointlocation.setLatitude(latitude);
            busPointlocation.setLongitude(longitude);

            if (MiscUtils.isWithinDistanceThreshold(busPointlocation,currentUserlocation)) {
                setYouAreHere(true);
            } else {
                // Hiding the inline marker here matters because a row bound near the user on an
                // earlier bind would otherwise keep it.
                mImageViewYouAreHere.setVisibility(View.GONE);
                mTextViewDistance.setText(String.format(
                        getResources().getString(R.string.view_place_item_away),
                        formatDistance(latitude,longitude,currentUserlocation)));
            }

        }
    }

    /**
     * The container is always made visible; the flag only toggles the image inside it.
     */
    public void setYouAreHereVisibility(boolean visible)
    {
        mYouAreHereFrameLayout.setVisibility(View.VISIBLE);

        if (visible) {
            mYouAreHereImageView.setVisibility(View.VISIBLE);
        } else {
            mYouAreHereImageView.setVisibility(View.GONE);
        }
    }

    public void clearDisposables()
    {
        disposableBag.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Always shows the check-stop link; the last argument is the favourite state passed to
     * setFavourite.
     */
    public void bindStop( String contextPlace, final StopModel stop, boolean hasBookmarkedUseZero)
    {
        bindStopDetails(contextPlace, stop, true, hasBookmarkedUseZero);
    }

    public void bindStopDetails( String contextPlace, final StopModel stop, boolean showBusStopLink, boolean hasBookmarked)
    {
        // Everything is set visible first because bindPlaceDetails may have hidden these rows on
        // an earlier bind. When showBusStopLink is false, the check-stop link keeps the
        // visibility, text and click target it had before.
        mTextViewBusStopCode.setVisibility(View.VISIBLE);
        mIconBusStopCode.setVisibility(View.VISIBLE);
        mTextViewAddress.setVisibility(View.VISIBLE);
        mIconAddress.setVisibility(View.VISIBLE);

        mTextViewName.setText(contextPlace);

        mTextViewAddress.setText(stop.Description);

        // A null code becomes empty text so the previous stop's code is not left on screen.
        if (stop.Code != null) {
            mTextViewBusStopCode.setText(stop.Code);
        } else {
            mTextViewBusStopCode.setText("");
        }
        updateDistance(stop.Lat,stop.Lon);

        TransportStopType stopType = stop.getStopType();
        if (showBusStopLink) {

            SafeOnClickListener onBusStopLink =  new SafeOnClickListener() {
                @Override
                public void onSafeClick(View v) {
                    mListener.onStopLinkClicked(stop);
                }
            };

            setupBusStopLayout(onBusStopLink);

            String busLinkText = null;
            // The label follows the stop type: SUBWAY gets the MRT string, LRT gets the LRT
            // string, and any other type, null included, gets the bus string.
            if (stopType == TransportStopType.SUBWAY) {
                busLinkText = getResources().getString(R.string.place_list_search_check_mrt_stop);
            } else if (stopType == TransportStopType.LRT) {
                busLinkText = getResources().getString(R.string.place_list_search_check_lrt_stop);
            } else {
                busLinkText = getResources().getString(R.string.place_list_search_check_bus_stop);
            }

            mCheckBusStop.setText(busLinkText);
        }

        String stopIcon;
        // Same mapping as the link label, applied to the icon key that is requested remotely.
        if (stopType == TransportStopType.SUBWAY) {
            stopIcon = "ic_stop_mrt";
        } else if (stopType == TransportStopType.LRT){
            stopIcon = "ic_stop_lrt";
        } else {
            stopIcon = "ic_stop_bus";
        }

        // Hidden while keeping its space until the 35 by 35 icon arrives; the response goes to
        // loadStopIcon and a stream error goes to recordStopIconError.
        mImageViewPlaceTypeIcon.setVisibility(View.INVISIBLE);
        Disposable disposable = OTPWSRespository.getInstance().getIcon(stopIcon,35,35)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadStopIcon, PlaceItemView::recordStopIconError);
        // Kept in disposableBag together with the requests of earlier binds on this view.
        disposableBag.add(disposable);

        //favourite icon

        mMenuPopuButton.setImageResource(R.drawable.star_selector);
        // Stops always show the star, and its selected state carries the bookmark flag.
        setFavourite(hasBookmarked);
    }

    /**
     * Always binds with the favourite flag cleared.
     */
    public void bindPlace( PlaceModel place, Category category)
    {
        bindPlaceDetails(place,category,false);
    }


    /**
     * The selected state is what the star_selector drawable reacts to, and it is set on every
     * call, so a recycled star never keeps an old value.
     */
    public void setFavourite( boolean favourite)
    {
        if (favourite)
        {
            mMenuPopuButton.setSelected(true);
        } else {
            mMenuPopuButton.setSelected(false);

        }
    }

    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    /**
     * Same as bindPlace with Category.PLACE.
     */
    public void setPlace(PlaceModel place)
    {
        bindPlaceDetails(place,Category.PLACE,false);
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to both the icon and the
     * text, overriding what updateDistance chose.
     */
    public void setPlaceDistanceVisibility(int visibility)
    {
        mIconDistance.setVisibility(visibility);
        mTextViewDistance.setVisibility(visibility);
    }

    public void setSeparatorVisible(final boolean visible )
    {
        mSeparatorView.setVisibility(visible ? View.VISIBLE : View.GONE );
    }

    /**
     * Hides the image inside the container and shows the inline marker instead; with withDistance
     * false the distance text keeps its previous value.
     */
    public void setYouAreHere( boolean withDistance )
    {
        mYouAreHereImageView.setVisibility(View.GONE);
        mImageViewYouAreHere.setVisibility(View.VISIBLE);

        if (withDistance) {
            mTextViewDistance.setText(R.string.view_place_item_you_are_here);
        }
    }

    /**
     * Shows the link and the spacer above it and sets the click target; bindPlaceDetails hides
     * both again.
     */
    public void setupBusStopLayout( SafeOnClickListener onClickListener ) {
        mCheckBusStop.setVisibility(View.VISIBLE);
        mBusItemTopSpaceHolder.setVisibility(View.VISIBLE);
        mCheckBusStop.setOnClickListener(onClickListener);
    }

    /**
     * placeModel.Address must be non-null, because isEmpty is called on it. Home takes precedence
     * over work, and work over my location, and only the remaining places fetch an icon remotely.
     */
    public void bindPlaceDetails( PlaceModel placeModel, Category placeCategory, boolean hasBookmarked)
    {
        double latitude = placeModel.Latitude;
        double longitude = placeModel.Longitude;

        if (placeCategory != Category.TRANSIT_STATION) {
            mTextViewBusStopCode.setVisibility(View.GONE);
            mIconBusStopCode.setVisibility(View.GONE);
        } else {
            mTextViewBusStopCode.setVisibility(View.VISIBLE);
            mIconBusStopCode.setVisibility(View.VISIBLE);
        }

        if ((placeCategory == Category.ADDRESS) || (placeModel.Address.isEmpty())) {
            mTextViewAddress.setVisibility(View.GONE);
            mIconAddress.setVisibility(View.GONE);
        } else {
            mTextViewAddress.setVisibility(View.VISIBLE);
            mIconAddress.setVisibility(View.VISIBLE);
        }

        //right icon
        //home/work icon
        mImageViewPlaceTypeIcon.setVisibility(View.VISIBLE);
        if (placeModel.isHome()) {
            mImageViewPlaceTypeIcon.setImageResource(R.drawable.ic_home);
            mMenuPopuButton.setImageResource(R.drawable.ic_listing_edit);
        }
        else if (placeModel.isWork()) {
            mImageViewPlaceTypeIcon.setImageResource(R.drawable.ic_work);
            mMenuPopuButton.setImageResource(R.drawable.ic_listing_edit);

        }
        else if (placeModel.isMyLocation()) {
            mImageViewPlaceTypeIcon.setImageResource(R.drawable.ic_current_location);
        }
        else {
            mMenuPopuButton.setImageResource(R.drawable.star_selector);

            String placeKey = placeModel.getIconResourceId();
            // Placeholder that becomes visible if the remote icon later fails to load; until a
            // response or failure arrives it stays hidden.
            mImageViewPlaceTypeIcon.setImageDrawable(
                    mContext.getResources().getDrawable(R.drawable.ic_place_random_location));

            mImageViewPlaceTypeIcon.setVisibility(View.INVISIBLE);
            Disposable disposable = OTPWSRespository.getInstance().getIcon( placeKey, 35, 35)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> loadPlaceIcon(placeModel,response), PlaceItemView::recordPlaceIconError);
            disposableBag.add(disposable);
        }

        //favourite icon
        setFavourite(hasBookmarked);

        mTextViewName.setText(placeModel.Name);
        mTextViewAddress.setText(placeModel.Address);
        updateDistance(latitude,longitude);

        // Place rows never show the check-stop link or its spacer, even if this view was bound to
        // a stop earlier.
        mCheckBusStop.setVisibility(View.GONE);
        mBusItemTopSpaceHolder.setVisibility(View.GONE);
    }
}
