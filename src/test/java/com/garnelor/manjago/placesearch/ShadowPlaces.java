/*
 * Stand-in for the Google Places client in tests: Places.createClient answers a client whose every
 * request fails, as the real one does here with no Places server to reach, so PlaceController and
 * the place search run their own code and take the failure path the app handles.
 */
package com.garnelor.manjago.placesearch;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.lang.reflect.Proxy;

@Implements(Places.class)
public class ShadowPlaces {

    @Implementation
    protected static PlacesClient createClient(Context context) {
        return (PlacesClient) Proxy.newProxyInstance(PlacesClient.class.getClassLoader(), new Class<?>[]{PlacesClient.class},
                (proxy, method, args) -> {
                    if (Task.class.isAssignableFrom(method.getReturnType())) return Tasks.forException(new IOException("no Places server to reach"));
                    if (method.getName().equals("equals")) return proxy == args[0];
                    if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    return method.getName().equals("toString") ? "PlacesClient stand-in" : null;
                });
    }
}
