/*
 * Uploads a location state passed in its extras and, when more than a day has passed, the device's
 * location-permission state. loadPreferences fills the context and appPreference fields at the
 * start of each run. The upload helpers and their asynchronous callbacks read these fields, so it
 * must run before either helper. Uploads go through WebServiceUtil with Retrofit callbacks. Only a
 * successful permission upload writes anything back, by saving the new send timestamp.
 */
package com.garnelor.hugo.user.job_service;

import android.content.Context;
import android.os.BaseBundle;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.garnelor.hugo.user.models.AppPreference;
import com.garnelor.hugo.user.models.Status;
import com.garnelor.hugo.user.statedetection.model.GeoLatLng;
import com.garnelor.hugo.user.statedetection.model.LocationState;
import com.garnelor.hugo.user.statedetection.model.PermissionState;
import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.hugo.user.utils.PrefUtil;
import com.garnelor.hugo.user.ws.WebServiceUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationJobService extends JobService {
    private static final String TAG = "GEOFENCE_TAG";

    private Context context;

    private AppPreference appPreference;

    private void loadPreferences() {
        context = super.getApplication();
        // The whole preference object is read once per run; the permission callback later writes
        // this same object back.
        appPreference = PrefUtil.getInstance().getObject(context, "STATE_PREFERENCE", AppPreference.class);
        // Falling back to a new object means later reads of appPreference never see null.
        if (appPreference == null) {
            appPreference = new AppPreference();
        }
    }

    /**
     * Both callback results are ignored, so a failed location upload is neither retried nor
     * recorded here.
     */
    private void sendLocationState(LocationState state) {
        String userId = PrefUtil.getInstance().getString(this.context, "USER_ID");
        WebServiceUtil.createInstance(context)
                .getWebServiceHelper()
                .sendLocation(userId, state, new Callback<Status>() {
                    @Override
                    public void success(Status status, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    private void uploadPermissionState(long timestamp) {
        String userId = PrefUtil.getInstance().getString(this.context, "USER_ID");
        // With no stored user id nothing is sent, and the saved timestamp stays unchanged, so the
        // next run tries again.
        if (userId == null) return;
        String version = PrefUtil.getInstance().getString(this.context, "VERSION");

        PermissionState ps = new PermissionState();
        ps.version = version;
        // Reports ALLOW when CommonUtil.isLocationEnabled is true, otherwise DENY.
        ps.locationPermission = CommonUtil.isLocationEnabled(context) ? "ALLOW" :
                "DENY";
        WebServiceUtil.createInstance(context)
                .getWebServiceHelper()
                .uploadPermissionState(userId, ps, new Callback<Status>() {
                    @Override
                    public void success(Status status, Response response) {
                        if (status.isSuccess()) {
                            // Saves the time captured when the run started, not the response time,
                            // so the next daily check counts from that run.
                            appPreference.sendPermissionTimestamp = timestamp;
                            PrefUtil.getInstance().putObject(context, "STATE_PREFERENCE", appPreference);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        loadPreferences();

        BaseBundle extras = jobParameters.getExtras();
        if (extras != null) {
            LocationState ls = new LocationState();

            // The defaults cover keys that are absent. scheduleLocationState omits lat, lng and
            // dateTime when it had no location, so those become 0 here.
            ls.appEvent = extras.getString("appEvent", "UPDATE");
            ls.travelState = extras.getString("travelState", "IDLE");

            // A GeoLatLng is always attached, even when no location was sent.
            ls.location = new GeoLatLng();
            ls.location.lat = extras.getDouble("lat", 0);
            ls.location.lng = extras.getDouble("lng", 0);
            ls.location.dateTime = extras.getLong("dateTime", 0);

            sendLocationState(ls);
        }

        // check for update permission state
        long timestamp = System.currentTimeMillis();
        // every day
        if (timestamp - appPreference.sendPermissionTimestamp > 24L * 60L * 60L * 1000L ) {
            // Runs once more than 86,400,000 ms (24 hours) have passed since the last saved send.
            // For example, a saved value of 0 makes any current time qualify.
            uploadPermissionState(timestamp);
        }

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
