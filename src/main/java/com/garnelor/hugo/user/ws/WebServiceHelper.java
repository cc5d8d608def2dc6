/*
 * hugo's web service calls (Retrofit 1, answers on the main thread): report a location state,
 * upload the location permission state, send static geofence enter/exit and trip events, locate
 * the device from the Wi-Fi access points around it, and upload the group ids of old history.
 */
package com.garnelor.hugo.user.ws;

import com.garnelor.hugo.user.geofence.model.LocateRequest;
import com.garnelor.hugo.user.geofence.model.LocateResponse;
import com.garnelor.hugo.user.geofence.model.StaticGeofence;
import com.garnelor.hugo.user.models.Status;
import com.garnelor.hugo.user.statedetection.model.LocationState;
import com.garnelor.hugo.user.statedetection.model.PermissionState;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public interface WebServiceHelper {

    @POST("/users/{userId}/location-state")
    void sendLocation(@Path("userId") String userId, @Body LocationState state, Callback<Status> callback);

    @POST("/users/{userId}/permission-state")
    void uploadPermissionState(@Path("userId") String userId, @Body PermissionState state, Callback<Status> callback);

    @POST("/users/{userId}/static-geofences")
    void sendStaticGeofences(@Path("userId") String userId, @Body List<StaticGeofence> geofences, Callback<Status> callback);

    @POST("/locate")
    void locateViaMac(@Body LocateRequest request, Callback<LocateResponse> callback);

    @POST("/users/{userId}/history")
    void migrateUserHistory(@Path("userId") String userId, @Body List<String> groupIds, Callback<Status> callback);
}
