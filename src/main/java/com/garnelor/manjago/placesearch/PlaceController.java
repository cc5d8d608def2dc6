/*
 * Wraps the Google Places client in Rx Singles for two lookups: autocomplete predictions for a
 * query within or near a bounding box, and place details for a place id. Both requests start only
 * on subscription and forward the Task's success or failure to the Single's emitter. They also
 * share the current session token, replaced by a new one whenever a place is requested. Predictions are converted into the app's
 * own Place model without coordinates, so a chosen prediction needs getPlace to obtain its
 * location. Fetched details are kept in an LruCache keyed by place id, and getInstance keeps one
 * shared controller.
 */
package com.garnelor.manjago.placesearch;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.LruCache;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaceController {
    private static final String TAG = "PlaceController";

    /**
     * Passed to getPrimaryText and getSecondaryText to style the matched parts of the text.
     * toString then drops the spans and leaves plain strings.
     */
    private static final CharacterStyle STYLE_NORMAL = new StyleSpan(Typeface.NORMAL);

    private final PlacesClient placesClient;
    private AutocompleteSessionToken token;
    /**
     * Holds up to 100 fetched places keyed by place id, and beyond that the least recently used
     * entry is evicted.
     */
    private LruCache<String, Place> placeLruCache;

    private static PlaceController mController;

    public PlaceController(Context context){
        // Setup Google Places
        placesClient = Places.createClient(context);

        // Create a new token for the autocomplete session
        token = AutocompleteSessionToken.newInstance();

        // Initialize Cache
        placeLruCache = new LruCache<>(100);
    }

    public static PlaceController getInstance(Context context){
        // Created lazily on the first call and reused afterwards, so the context given on later
        // calls is ignored.
        if(mController==null) mController=new PlaceController(context);

        return mController;
    }

    /**
     * Fetches a Place Detail from the Places API.
     *
     * @param placeId The placeId of the Place to fetch.
     * @return a Single of the detailed Place object.
     */
    private Single<Place> fetchPlace(final String placeId) {
        // Only these fields are requested, so the other getters on the returned Place return null.
        final List<Place.Field> placeFields = Arrays.asList(
                Place.Field.ID,
                Place.Field.LOCATION,
                Place.Field.TYPES,
                Place.Field.DISPLAY_NAME,
                Place.Field.FORMATTED_ADDRESS
        );

        final FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields)
                .setSessionToken(token)
                .build();

        // Fetching a place ends the autocomplete session, so later searches start a new one.
        token = AutocompleteSessionToken.newInstance();

        // Single.create defers the request: it is sent only when someone subscribes, and once for
        // every subscription.
        return Single.create(single -> PlaceController.this.startFetchPlace(request, single));
    }

    private Place cachePlace(String name, Place place) throws Exception{
        // Returns the same place so the call can sit inside map and pass the fetched value through
        // unchanged.
        placeLruCache.put(name, place);

        return place;
    }

    private static void emitPlaceSuccess(SingleEmitter singleEmitter, FetchPlaceResponse fetchPlaceResponse) {
        final Place place = fetchPlaceResponse.getPlace();

        singleEmitter.onSuccess(place);
    }

    private static void emitPlaceError(SingleEmitter singleEmitter, Exception e) {
        singleEmitter.onError(e);
    }

    private void startFetchPlace(final FetchPlaceRequest request, final SingleEmitter singleEmitter) throws Exception {
        // No executor is given, so the Task listeners run on the main thread and the Single emits
        // there.
        placesClient.fetchPlace(request)
                .addOnSuccessListener(fetchPlaceResponse ->
                    PlaceController.emitPlaceSuccess(singleEmitter, fetchPlaceResponse)
                )
                .addOnFailureListener(e ->
                    PlaceController.emitPlaceError(singleEmitter, e)
                );
    }

    private static void emitPredictions(SingleEmitter emitter, FindAutocompletePredictionsResponse response) {
        final List<com.garnelor.manjago.placesearch.model.Place> predictions = new ArrayList<>();

        // Fill the list of predictions
        for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
            prediction.getPlaceId();
            prediction.getPrimaryText(null).toString();


            com.garnelor.manjago.placesearch.model.Place data = new com.garnelor.manjago.placesearch.model.Place();

            data.setId(prediction.getPlaceId());
            data.setPlaceTypes(prediction.getTypes());

            data.Name = prediction.getPrimaryText(STYLE_NORMAL).toString();
            data.Address = prediction.getSecondaryText(STYLE_NORMAL).toString();

            // Predictions carry no coordinates, so both are set to 0.0. getPlace with the id is
            // needed for the real location.
            data.Lat = 0.0;
            data.Lng = 0.0;

            predictions.add(data);
        }

        // Emit to the subscriber
        emitter.onSuccess(predictions);
    }

    private static void emitPredictionError(SingleEmitter emitter, Exception e) {
        emitter.onError(e);
    }

    private void startFindPredictions(final FindAutocompletePredictionsRequest request, final SingleEmitter emitter) throws Exception {
        placesClient.findAutocompletePredictions(request).addOnSuccessListener(
                findAutocompletePredictionsResponse -> emitPredictions(emitter, findAutocompletePredictionsResponse)
        ).addOnFailureListener(e -> emitPredictionError(emitter, e));
    }

    public Single<Place> getPlace(String placeId){
        // On a cache hit, the stored place is returned at once. On a miss, the place is fetched
        // and stored under placeId only on success, so failures are never cached. Example: a first
        // getPlace("A") calls the API, and a second call returns the cached Place.
        if(placeLruCache.get(placeId) != null) {
            token = AutocompleteSessionToken.newInstance();
            return Single.just(placeLruCache.get(placeId));
        }else{
            return fetchPlace(placeId).map(result -> cachePlace(placeId, result));
        }
    }

    public Single<List<com.garnelor.manjago.placesearch.model.Place>> findPredictions(String query, RectangularBounds boundsBias, Boolean restrict){
        // restrict chooses between limiting results to the bounds and only biasing toward them. A
        // null restrict throws NullPointerException when unboxed.
        FindAutocompletePredictionsRequest request = restrict
                ? FindAutocompletePredictionsRequest.builder().setLocationRestriction(boundsBias).setSessionToken(token).setQuery(query).build()
                : FindAutocompletePredictionsRequest.builder().setLocationBias(boundsBias).setSessionToken(token).setQuery(query).build();

        return Single.create(single -> PlaceController.this.startFindPredictions(request, single));
    }
}
