/*
 * Stand-in for the Google Places client (the Places 6.x jars are built for Java 21 and do not load
 * on the tests' Java 17), installed for every run in robolectric.properties: Places.createClient
 * answers a client that asks the Places service at the app's server_url setting (the stand-in
 * server's PlacesEndpoints) for autocomplete predictions and place details, and hands its answers
 * back as the client's own responses; a request the service fails or does not answer fails its Task.
 */
package com.garnelor.manjago.placesearch;

import android.content.Context;

import com.garnelor.manjago.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric shadow: while it is installed, calls to Places.createClient run the method below
 * instead of the library's.
 */
@Implements(Places.class)
public class ShadowPlaces {

    @Implementation
    protected static PlacesClient createClient(Context context) {
        String service = context.getString(R.string.server_url) + "places.googleapis.com/v1/places";
        // A dynamic proxy implements PlacesClient with one handler, and the HTTP call runs on the
        // calling thread before the handler returns. Every Task it hands back is therefore already
        // complete.
        return (PlacesClient) Proxy.newProxyInstance(PlacesClient.class.getClassLoader(), new Class<?>[]{PlacesClient.class},
                (proxy, method, args) -> {
                    try {
                        // Calls are dispatched by method name alone, and args[0] is cast to that
                        // method's request type.
                        if (method.getName().equals("findAutocompletePredictions")) {
                            return Tasks.forResult(predictions(service, (FindAutocompletePredictionsRequest) args[0]));
                        }
                        if (method.getName().equals("fetchPlace")) {
                            return Tasks.forResult(place(service, (FetchPlaceRequest) args[0]));
                        }
                    } catch (IOException e) {
                        // An IOException from call becomes a failed Task instead of being thrown.
                        // Other exceptions, such as a missing JSON field, propagate from the
                        // proxied call.
                        return Tasks.forException(e);
                    }
                    // Any other Task-returning method fails at once, so callers get a failure
                    // rather than a Task that never completes.
                    if (Task.class.isAssignableFrom(method.getReturnType())) return Tasks.forException(new IOException("not served"));
                    // equals and hashCode use identity. A null return for their primitive types
                    // would throw NullPointerException, so these two cannot fall through to null.
                    if (method.getName().equals("equals")) return proxy == args[0];
                    if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    // Every remaining method, void ones included, returns null.
                    return method.getName().equals("toString") ? "PlacesClient stand-in" : null;
                });
    }

    private static FindAutocompletePredictionsResponse predictions(String service, FindAutocompletePredictionsRequest request) throws IOException {
        JsonObject body = new JsonObject();
        // The request body holds only the query, e.g. {"input":"Harbour"}, POSTed to the base
        // followed by ":autocomplete".
        body.addProperty("input", request.getQuery());
        List<AutocompletePrediction> predictions = new ArrayList<>();
        JsonObject answer = call(service + ":autocomplete", body.toString());
        // An answer without "suggestions" gives an empty response, not an error.
        if (answer.has("suggestions")) {
            for (JsonElement e : answer.getAsJsonArray("suggestions")) {
                JsonObject p = e.getAsJsonObject().getAsJsonObject("placePrediction");
                // Each suggestion needs a placePrediction with placeId and structuredFormat;
                // missing text fields become "".
                JsonObject format = p.getAsJsonObject("structuredFormat");
                predictions.add(AutocompletePrediction.builder(p.get("placeId").getAsString())
                        .setFullText(text(p.get("text")))
                        .setPrimaryText(text(format.get("mainText")))
                        .setSecondaryText(text(format.get("secondaryText")))
                        .setTypes(types(p))
                        .build());
            }
        }
        return FindAutocompletePredictionsResponse.newInstance(predictions);
    }

    private static FetchPlaceResponse place(String service, FetchPlaceRequest request) throws IOException {
        // Fetches by GET from the base plus the place id. URLEncoder applies form encoding, so an
        // id "a b" is sent as "a+b".
        JsonObject p = call(service + "/" + URLEncoder.encode(request.getPlaceId(), "UTF-8"), null);
        // The answer must carry id, displayName, formattedAddress and location with latitude and
        // longitude.
        JsonObject location = p.getAsJsonObject("location");
        return FetchPlaceResponse.newInstance(Place.builder()
                .setId(p.get("id").getAsString())
                .setDisplayName(text(p.get("displayName")))
                .setFormattedAddress(p.get("formattedAddress").getAsString())
                .setLocation(new LatLng(location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble()))
                .setPlaceTypes(types(p))
                .build());
    }

    private static String text(JsonElement text) {
        // Reads the inner "text" of an object such as {"text":"Harbour Mall"}, or gives "" when
        // the element is absent.
        return text == null ? "" : text.getAsJsonObject().get("text").getAsString();
    }

    @SuppressWarnings("unchecked")
    private static List<String> types(JsonObject o) {
        // Gson reads the "types" array into a raw List, whose elements are strings when the JSON
        // array holds strings; without "types" the list is empty.
        return o.has("types") ? new Gson().fromJson(o.get("types"), List.class) : Collections.emptyList();
    }

    /** Sends the request (a POST of the JSON body, or a GET without one); fails unless answered 200. */
    private static JsonObject call(String url, String body) throws IOException {
        // A connection without a body stays on HttpURLConnection's default GET.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200, even another 2xx, raises IOException, which the proxy turns
        // into a failed Task.
        if (c.getResponseCode() != 200) throw new IOException("Places service answered " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // The whole body is decoded as UTF-8, and its top level must be a JSON object, or
            // getAsJsonObject throws.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
