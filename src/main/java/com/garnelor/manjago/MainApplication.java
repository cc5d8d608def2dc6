/*
 * The application object. It holds the session-wide values the rest of the app reads as statics
 * (user, device, language, API version, base URLs) and the API keys; loads the base URLs that the
 * server hands out; keeps the functional-screen result waiting for MainActivity; and tracks the
 * started activities so a push message can reach the screen in front (the push service hands its
 * data only to the activities that take it, FcmDataCallback). It is the functional-screen
 * library's ForegroundServiceActivityProvider: the library's foreground service opens MainActivity
 * from its notification, with the app's notification icon. All base URLs are built on the
 * server_url setting (res/values/config.xml).
 */
package com.garnelor.manjago;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.garnelor.functionalscreen.ForegroundServiceActivityProvider;
import com.garnelor.functionalscreen.FunctionalForegroundService;
import com.garnelor.functionalscreen.model.ForegroundServiceAction;
import com.garnelor.manjago.findapi.api.FindApiAPIUtil;
import com.garnelor.manjago.findapi.repository.FindApiLocalDataSource;
import com.garnelor.manjago.findapi.repository.FindApiRemoteDataSource;
import com.garnelor.manjago.findapi.repository.FindApiRepository;
import com.garnelor.manjago.functionalscreen.model.ReturnInputsData;
import com.garnelor.manjago.utils.SharedPreferencesUtils;
import com.google.firebase.FirebaseApp;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.FirebaseOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainApplication extends Application implements ForegroundServiceActivityProvider {

    private static final String TAG = "MainApplication";

    /** Server root every base URL is built on (setting server_url). */
    public static String SERVER_URL = "";
    public static String USER_ID = "";
    public static String USER_GROUP = "";
    public static String LANGUAGE = "en";
    public static String DEVICE_ID = "";
    public static String SESSION_ID = UUID.randomUUID().toString();
    public static String MESSAGE_API_VERSION = "v1";
    public static boolean IS_NEW_USER = false;
    public static String OTPEXT_URL = "";
    public static String MANJALINK_BASEURL = "";
    public static String MANJALINK_BOT_API_URL = "";
    public static String IMAGE_URL = "";
    /** The chat and messaging hosts' socket.io addresses (settings chat_socket_url, messaging_socket_url). */
    public static String CHAT_SOCKET_URL = "";
    public static String MESSAGING_SOCKET_URL = "";

    private static MainApplication instance;

    private ReturnInputsData returnInputsData;
    private final List<Activity> sduActivities = new ArrayList<>();
    private Activity currentSduActivity;

    public interface LoadBaseUrlsCallback {
        void onBaseUrlsLoaded();
    }

    public interface LoadMessageApiVersionCallback {
        void onMessageApiVersionLoaded();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SERVER_URL = getString(R.string.server_url);
        CHAT_SOCKET_URL = getString(R.string.chat_socket_url);
        MESSAGING_SOCKET_URL = getString(R.string.messaging_socket_url);
        DEVICE_ID = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        if (DEVICE_ID == null) DEVICE_ID = "";
        com.garnelor.crossbordertaxi.utils.LibInitializer.INSTANCE.initialize(this, SERVER_URL);
        // The URLs of the last start serve until loadBaseUrls refreshes them.
        OTPEXT_URL = orDefault(SharedPreferencesUtils.Companion.getOtpextUrl(this), SERVER_URL + "otpws/api/");
        MANJALINK_BASEURL = orDefault(SharedPreferencesUtils.Companion.getManjalinkUrl(this), SERVER_URL + "manjalink-api/");
        MANJALINK_BOT_API_URL = orDefault(SharedPreferencesUtils.Companion.getManjalinkBotApiUrl(this), SERVER_URL + "bot-platform/");
        IMAGE_URL = orDefault(SharedPreferencesUtils.Companion.getImageUrl(this), SERVER_URL + "images/");
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.firebase_application_id))
                    .setApiKey(getGoogleApiKey())
                    .setProjectId(getString(R.string.firebase_project_id))
                    .build());
        }
        // The place search screens create their Places clients from this key.
        if (!Places.isInitialized()) Places.initializeWithNewPlacesApiEnabled(this, getGoogleApiKey());
        registerActivityLifecycleCallbacks(new SduActivityTracker());
        // The transit-state detector broadcasts "TransitStatus" to this app's package; a receiver
        // registered here gets it while the app runs.
        ContextCompat.registerReceiver(this, new TransitStatusReceiver(), new IntentFilter("TransitStatus"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static String key(int id) {
        return instance == null ? "" : instance.getString(id);
    }

    public static String getMessageApiKey() { return key(R.string.message_api_key); }
    public static String getOtpApiKey() { return key(R.string.otp_api_key); }
    public static String getChatApiKey() { return key(R.string.chat_api_key); }
    public static String getSduApiKey() { return key(R.string.sdu_api_key); }
    public static String getKummuteSduiApiKey() { return key(R.string.kummute_sdui_api_key); }
    public static String getManjalinkBotApiKey() { return key(R.string.manjalink_bot_api_key); }
    public static String getKumpoolApiKey() { return key(R.string.kumpool_api_key); }
    public static String getLugoKumpoolIntegrationApiKey() { return key(R.string.lugo_kumpool_integration_api_key); }
    public static String getGoogleApiKey() { return key(R.string.google_api_key); }

    /**
     * Asks the config service for the user's base URLs, keeps them in the statics and in
     * SharedPreferencesUtils for the next start, then calls back on the main thread. A key the
     * service can't answer keeps the URL it had.
     */
    public void loadBaseUrls(String userId, LoadBaseUrlsCallback callback) {
        USER_ID = userId;
        FindApiRepository repository = FindApiRepository.Shared.getInstance(
                new FindApiLocalDataSource(), new FindApiRemoteDataSource(userId, FindApiAPIUtil.Shared.getShared()));
        Single.zip(
                find(repository, "otpext_url", OTPEXT_URL),
                find(repository, "manjalink_url", MANJALINK_BASEURL),
                find(repository, "manjalink_bot_api_url", MANJALINK_BOT_API_URL),
                find(repository, "image_url", IMAGE_URL),
                (otp, manjalink, manjalinkBot, image) -> new String[]{otp, manjalink, manjalinkBot, image})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(urls -> {
                    OTPEXT_URL = urls[0];
                    MANJALINK_BASEURL = urls[1];
                    MANJALINK_BOT_API_URL = urls[2];
                    IMAGE_URL = urls[3];
                    SharedPreferencesUtils.Companion.setOtpextUrl(this, OTPEXT_URL);
                    SharedPreferencesUtils.Companion.setManjalinkUrl(this, MANJALINK_BASEURL);
                    SharedPreferencesUtils.Companion.setManjalinkBotApiUrl(this, MANJALINK_BOT_API_URL);
                    SharedPreferencesUtils.Companion.setImageUrl(this, IMAGE_URL);
                    callback.onBaseUrlsLoaded();
                }, error -> {
                    Log.e(TAG, "loadBaseUrls", error);
                    callback.onBaseUrlsLoaded();
                });
    }

    private static Single<String> find(FindApiRepository repository, String key, String fallback) {
        return repository.getFindValue(key).onErrorReturnItem(fallback);
    }

    public ReturnInputsData getReturnInputsData() {
        return returnInputsData;
    }

    public void setReturnInputsData(ReturnInputsData returnInputsData) {
        this.returnInputsData = returnInputsData;
    }

    /** The activity that is resumed now, or null. */
    public Activity getCurrentSduActivity() {
        return currentSduActivity;
    }

    /** The activity started last that is still alive, or null. */
    public Activity getTopSduActivity() {
        return sduActivities.isEmpty() ? null : sduActivities.get(sduActivities.size() - 1);
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        return MainActivity.class;
    }

    /** The service shows this as its notification's small icon. */
    @Override
    public int getNotificationId() {
        return R.drawable.ic_stat_notify_logo;
    }

    @Override
    public void attachActivity(Activity activity) {
    }

    @Override
    public void detachActivity(Activity activity) {
    }

    /** Starts the foreground service with the action's notification and timer. */
    @Override
    public void performAction(ForegroundServiceAction action) {
        FunctionalForegroundService.currentForegroundServiceAction = action;
        startForegroundService2();
    }

    @Override
    public void startForegroundService2() {
        ContextCompat.startForegroundService(this, new Intent(this, FunctionalForegroundService.class));
    }

    @Override
    public void stopForegroundService() {
        if (FunctionalForegroundService.currentServiceInstance != null) {
            FunctionalForegroundService.currentServiceInstance.stopTimerAndService();
        }
    }

    private class SduActivityTracker implements ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            sduActivities.add(activity);
        }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) {
            currentSduActivity = activity;
        }
        @Override public void onActivityPaused(Activity activity) {
            if (activity == currentSduActivity) currentSduActivity = null;
        }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) {
            sduActivities.remove(activity);
        }
    }
}
