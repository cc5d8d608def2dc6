/*
 * Base for place search screens. It binds the fragment to a host that receives selection
 * callbacks, tracks the device location while the screen is visible, and offers subclasses a stop
 * search. onAttach casts the host to Listener, onCreate sets up a Places client and session token,
 * onResume starts location updates and onStop ends them. The location listener writes each fix
 * into mCurrentLocation, which subclasses can pass to searchStops.
 */
package com.garnelor.manjago.placesearch;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.location.LocationListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.garnelor.manjago.Constant;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.messaging.repository.OTPWSRespository;
import com.garnelor.manjago.placesearch.model.Address;
import com.garnelor.manjago.placesearch.model.StopsResponse;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.publictransport.model.StopModel;

import io.reactivex.Single;

import java.util.ArrayList;

public abstract class BasePlaceFragment extends BaseFragment {

    protected Listener mCallback;
    /**
     * Stays null until the first fix arrives after onResume. It is not cleared in onStop, so it
     * may still hold an older location.
     */
    protected Location mCurrentLocation;
    private PlacesClient placesClient;
    private AutocompleteSessionToken token;

    // Listeners
    protected LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mCurrentLocation = location;
        }
    };

    /**
     * Searches stops around a location
     *
     * @param city        the city id
     * @param location    the current location, or null
     * @param dir         the stop type
     * @param query       the search query
     * @param page        the page number
     * @param item        the number of result per page
     * @return Single of the stops response
     */
    protected Single<StopsResponse> searchStops(int city, Location location, String dir, String query, int page, int item) {
        // Without a location both coordinates stay 0.0, so the repository receives (0.0, 0.0)
        // rather than null.
        Double lat = 0.0;
        Double lon = 0.0;

        if(location != null){
            lat=location.getLatitude();
            lon=location.getLongitude();
        }

        // Builds no request itself: the repository's Single is returned directly, and the literal
        // 1 is passed through between query and page.
        return OTPWSRespository.getInstance().searchStops(city, dir, query, 1, page, item, lat, lon);
    }

    public interface Listener {
        void onStopSelected(StopModel stopModel);
        void onAddressSelected(String address, Address addressAPI, Constant.AddressType addressType);
        void onPlaceSelected(int place_id, PlaceModel placeModel);
        void onSearchCancelled();

        void onPlacesLoaded(String query, int city, int page, ArrayList<PlaceModel> places, Constant.AddressType type);
    }

    public BasePlaceFragment(){}

    /**
     * Set toolbar background color based on address type
     *
     * @param toolbar     the toolbar
     * @param addressType the address type
     */
    public void styleToolbarForAddressType(Toolbar toolbar, Constant.AddressType addressType) {
        // HOME and WORK use the same colour. Any other type, including null, leaves the toolbar as
        // it is.
        if (addressType == Constant.AddressType.HOME) {
            setToolbarColor(toolbar, R.color.place_search_dialog_title_background);
        } else if (addressType == Constant.AddressType.WORK) {
            setToolbarColor(toolbar, R.color.place_search_dialog_title_background);
        } else if (addressType == Constant.AddressType.PLACE) {
            setToolbarColor(toolbar, R.color.lugo_action_bar_background_color);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement Listener. Otherwise attach fails with a
            // ClassCastException whose message names the concrete fragment class.
            mCallback = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    /**
     * Places must already be initialised by the app before this runs, or createClient fails. Each
     * fragment instance also starts its own autocomplete session token.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup google places
        placesClient = Places.createClient(getContext());
        // Create a new token for the autocomplete session
        token = AutocompleteSessionToken.newInstance();
    }

    /**
     * Updates start only when the base activity is ready, but onStop always asks to stop them, so
     * a stop can run without a matching start.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Start location updates
        if (isBaseActivityReady()) {
            startLocationUpdates(mLocationListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stop location updates
        stopLocationUpdates(mLocationListener);
        super.onStop();
    }
}
