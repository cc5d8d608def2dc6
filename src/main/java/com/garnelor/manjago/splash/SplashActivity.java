/*
 * Runs the startup sequence that comes before the main screen: an update gate, device
 * registration, loading of the message API version and base URLs, notification setup, an optional
 * function-group choice, and a user-data sync that opens MainActivity with extras from the launch
 * intent or a dynamic link. Each stage starts the next from an async callback. onUpToDate leads to
 * checkUserRegistration, whose path ends in loadMessageApiVersion. That callback calls
 * initUserSession, whose callback starts requestNotificationPermission, then checkSuperAppFlow and
 * launchMainActivity. A dynamic link is resolved in parallel from onCreate and stored in two
 * fields that launchMainActivity reads, so it only counts if it resolved before that point.
 */
package com.garnelor.manjago.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.garnelor.functionalscreen.view.NetworkStateSnackbar;
import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.ForceUpdateChecker;
import com.garnelor.manjago.MainActivity;
import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.PermissionUpdateBroadcastReceiver;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.AlertDialogFragment;
import com.garnelor.manjago.messageapiversion.repository.MessageApiVersionRepository;
import com.garnelor.manjago.messaging.api.MessageAPIService;
import com.garnelor.manjago.messaging.api.MessageAPIUtil;
import com.garnelor.manjago.messaging.api.model.DeviceInfo;
import com.garnelor.manjago.messaging.api.model.Permission;
import com.garnelor.manjago.messaging.model.RegisterResponse;
import com.garnelor.manjago.service.UpdateTokenSchedulerService;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.AppUpdateUtils;
import com.garnelor.manjago.utils.FlavorUtils;
import com.garnelor.manjago.utils.MiscUtils;
import com.garnelor.manjago.utils.SharedPreferencesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * Acts as its own listener for the alert dialogs, the base-URL and message-API-version loads and
 * the forced-update check, so every stage reports back to this activity.
 */
public class SplashActivity extends AppCompatActivity implements AlertDialogFragment.AlertDialogListener,
        MainApplication.LoadBaseUrlsCallback, MainApplication.LoadMessageApiVersionCallback, ForceUpdateChecker.OnUpdateNeededListener {
    /**
     * Request codes are matched in onRequestPermissionsResult and onActivityResult, so they must
     * stay distinct from each other and from REQUEST_CODE_FUNCTION_GROUP_SELECTION.
     */
    private static final int PERMISSION_REQUEST_CODE_NOTIFICATIONS = 12345;
    private static final int REQUEST_CODE_IN_APP_UPDATE = 599;
    /**
     * Resolves to the runtime class name, which is "SplashActivity" for this class.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Holds the subscriptions for registration, token upload and user sync. It is created in
     * onCreate and disposed in onDestroy, so it must exist before any stage hands a subscription
     * to it.
     */
    CompositeDisposable disposableBag;

    private NetworkStateSnackbar networkStateSnackbar;
    private static final int REQUEST_CODE_FUNCTION_GROUP_SELECTION = 600;
    /**
     * Filled by handleDeeplinkData once the dynamic link resolves. It becomes null if extraction
     * finds nothing, which is why launchMainActivity checks for both null and empty.
     */
    private String dynamicDeeplinkUrl = "";
    /**
     * Set from dynamicDeeplinkUrl by extractBotId. It becomes null when that URL has no botid
     * parameter.
     */
    private String dynamicDeeplinkBotId = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful in-app update lets startup continue exactly as if the app had been up
            // to date.
            case REQUEST_CODE_IN_APP_UPDATE:
                if (resultCode != RESULT_OK) {
                    Log.i(TAG, "Update flow failed! Result code: " + resultCode);
                    // Cancelled by the user: close; any other failure: check for the update again
                    if (resultCode == RESULT_CANCELED) {
                        finish();
                    } else {
                        checkForAppUpdate();
                    }
                } else {
                    // Update done, continue with the user registration check
                    checkUserRegistration();
                }
                break;
            // Result of FunctionGroupsActivity opened by openFunctionGroupSelection: only an OK
            // result proceeds to the main screen, and anything else ends startup.
            case REQUEST_CODE_FUNCTION_GROUP_SELECTION:
                if (resultCode == RESULT_OK) {
                    launchMainActivity();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view is used both to hide the navigation and status bars and as the anchor
        // for the network snackbar.
        View decorView = getWindow().getDecorView().findViewById(android.R.id.content);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        networkStateSnackbar = new NetworkStateSnackbar(decorView, false, null);
        // Paired with unregisterCallback in onDestroy so the callback does not outlive the
        // activity.
        networkStateSnackbar.registerConnectionListener();
        // Started early so the link has as long as possible to resolve before launchMainActivity
        // reads the fields it fills.
        retrieveDeeplinkData();

        // Guarded so that a re-created activity does not initialize Fresco a second time.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        disposableBag = new CompositeDisposable();
        Analytic.initFromActivity(this);
        PermissionUpdateBroadcastReceiver.register(this);
        // Starts the whole chain, with the answer arriving as onUpdateNeeded or onUpToDate. It
        // runs after disposableBag is created because later stages hand subscriptions to it.
        AppUpdateUtils.initForceUpdateCheck(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        networkStateSnackbar.unregisterCallback();
        if (disposableBag != null) {
            // Disposing cancels any pending registration, upload or sync subscription, so their
            // callbacks cannot open MainActivity or show dialogs after destruction.
            disposableBag.dispose();
        }
        Analytic.noOp();
    }

    private String extractDeeplinkUrl(String deeplink) {
        String regex = "deeplink=([^\\s]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(deeplink);

        if (matcher.find()) {
            String encodedUrl = matcher.group(1);
            try {
                String decodedUrl = URLDecoder.decode(encodedUrl, "UTF-8");
                return decodedUrl;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return null; // Return null if no match is found
    }

    private String extractBotId(String url) {
        String regex = "botid=([^&]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);

        if (matcher.find()) {
            return matcher.group(1);
        }

        return null; // Return null if no match is found
    }

    /**
     * Check if user has selected a function group or not.
     * If not, load the function group settings,
     * otherwise redirect to MainActivity.
     */
    private void checkSuperAppFlow() {
        // Builds without the superapp flag never show function groups and go straight to the main
        // screen.
        if (!getResources().getBoolean(R.bool.superapp)) {
            launchMainActivity();
            return;
        }
        boolean isFunctionGroupSelected;
        // A new user's stored choice is cleared, so they always pass through the remote-config
        // check.
        if(MainApplication.IS_NEW_USER)
        {
            SharedPreferencesUtils.Companion.setSelectedFunctionGroup(this, false);
            isFunctionGroupSelected=false;
        }
        else
        {
             isFunctionGroupSelected = SharedPreferencesUtils.Companion.isSelectedFunctionGroup(this);
        }

        if (!isFunctionGroupSelected) {
            // With no choice recorded yet, the remote config decides whether the selection screen
            // is shown.
            fetchRemoteConfig();
        } else {
            launchMainActivity();
        }
    }

    /**
     * Completion comes back through onBaseUrlsLoaded, which moves on to notification setup.
     */
    private void initUserSession(String userId) {
        ((MainApplication) getApplication()).loadBaseUrls(userId, this);
    }


    /**
     * Starts an immediate update only if the store reports one, and the outcome returns to
     * onActivityResult under REQUEST_CODE_IN_APP_UPDATE. If the store has no update although the
     * forced-update check asked for one, or the flow cannot be launched, the problem is recorded
     * and the screen closes.
     */
    private void startAppUpdateFlow(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        Log.d(TAG, "updateCheck updateAvailability: " + (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE));

        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            try {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        REQUEST_CODE_IN_APP_UPDATE);
            } catch (IntentSender.SendIntentException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.d(TAG, "showForceUpdateDialog - startUpdateFlowForResult failed - " + e.getLocalizedMessage());
                finish();
            }
        } else {
            FirebaseCrashlytics.getInstance().recordException(
                    new Throwable("Firebase remoteConfig indicates there's new update available, but no new updates found in playstore"));
            finish();
        }

    }

    /**
     * On success, the response's data field becomes the user id. It is stored both in UserSettings
     * and in MainApplication's globals before the broadcasts and the message-API-version load,
     * which continues the chain through onMessageApiVersionLoaded. On failure an alert is shown,
     * and confirming it closes the screen.
     */
    private void handleRegisterResponse(String token, RegisterResponse response) throws Exception {
        MiscUtils.setPushToken(token);
        if (response.success) {
            UserSettings.getInstance().setUserRegistered(this, true);
            UserSettings.getInstance().setUserId(this, response.data);

            // Set global user-related data
            MainApplication.USER_ID = response.data;
            // Uses the CommonUtil from this app's utils package rather than the imported one, and
            // must follow the USER_ID assignment it reads.
            MainApplication.USER_GROUP = com.garnelor.manjago.utils.CommonUtil.getUserGroup(MainApplication.USER_ID);
            MainApplication.LANGUAGE = MiscUtils.getDeviceLanguage();
            MainApplication.IS_NEW_USER = !response.existingUser;

            // Send user permission update broadcasts
            sendPermissionUpdateBroadcasts();

            loadMessageApiVersion();
        } else {
            showRegistrationErrorDialog();
        }
    }

    /**
     * There is no retry: the error is recorded, and the alert's confirmation ends startup through
     * onAlertConfirmed.
     */
    private void handleRegisterError(Throwable e) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(e);

        // Display alert dialog indicating technical error
        showErrorDialog(e, "register");
    }

    /**
     * With a token, passes it to Freshchat and registers the user and device, and the success
     * callback continues with handleRegisterResponse. Without a token, an alert is shown and the
     * failure is recorded, so the chain stops there.
     */
    private void handleFcmTokenTask(String userId, @NonNull Task<String> task) {
        if (task.isSuccessful()) {
            String token = task.getResult();
            Freshchat.getInstance(getApplicationContext()).setPushRegistrationToken(token);
            FirebaseCrashlytics.getInstance().setCustomKey("fcmToken", token);

            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Country comes from the current mobile network. Screen size is sent in
            // density-independent pixels: a 1080 x 2340 pixel screen at density 2.625 gives about
            // 411.4 x 891.4.
            String countryCode = tm.getNetworkCountryIso();

            // register user & device info to server
            Disposable disposable = MessageAPIUtil.getService().registerDevice(userId,
                    "",
                    CommonUtil.getAndroidId(this),
                    new DeviceInfo("ANDROID",
                            "" + android.os.Build.VERSION.SDK_INT,
                            countryCode,
                            token,
                            Integer.parseInt("47"),
                            "1.1.22",
                            MiscUtils.getDisplayMetrics2(this).widthPixels / MiscUtils.getDisplayMetrics2(this).density,
                            MiscUtils.getDisplayMetrics2(this).heightPixels / MiscUtils.getDisplayMetrics2(this).density
                    ))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> handleRegisterResponse(token, response),
                            e -> handleRegisterError(e));
            // Held in the bag so onDestroy can cancel the request.
            disposableBag.add(disposable);

        } else {
            Exception e = task.getException();
            // Display alert dialog indicating error retrieving token
            showErrorDialog(e, "getToken");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * The explicit action wins, and defaultAction, the original launch action, is used only when
     * the explicit one is null. Only non-null values are added, under the same keys
     * launchMainActivity reads from an incoming intent. Finishing removes the splash from the back
     * stack.
     */
    private void openMainActivityWithExtras(String action, String defaultAction,
                                            String noticeId, String messageId,
                                            String deeplinkURl, String dynamicDeeplinkBotId) throws Exception {
        Intent i = new Intent(SplashActivity.this, MainActivity.class);

        String finalAction = action != null ? action : defaultAction;
        i.setAction(finalAction);
        if (noticeId != null) {
            i.putExtra("id", noticeId);
        }
        if (messageId != null) {
            i.putExtra("messageId", messageId);
        }

        if (deeplinkURl != null) {
            i.putExtra("deeplinkURL", deeplinkURl);
        }
        if (dynamicDeeplinkBotId != null) {
            i.putExtra("botId", dynamicDeeplinkBotId);
        }

        startActivityForResult(i, 0);
        finish();
    }

    /**
     * Used when the user-data sync fails: MainActivity opens with no action or extras, so any
     * notification or deep-link target is dropped.
     */
    private void openMainActivityAfterError(Throwable e) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(e);

        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        startActivityForResult(i, 0);
        finish();
    }

    /**
     * Load function group settings and open the function group selection screen if needed
     */
    private void handleRemoteConfigFetched(FirebaseRemoteConfig firebaseRemoteConfig, @NonNull Task<?> task) {
        // A failed fetch does not block startup, and the main screen opens without asking for a
        // function group.
        if (task.isSuccessful()) {
            // A key missing from the fetched and default config reads as false, which skips the
            // selection screen.
            boolean needSelectFunctionGroup = firebaseRemoteConfig.getBoolean("kumpool_need_select_function_group");
            Log.d(TAG, "loadFunctionGroupSettings - needSelectFunctionGroup: " + needSelectFunctionGroup);

            if (needSelectFunctionGroup) {
                openFunctionGroupSelection();
            } else {
                launchMainActivity();
            }
        } else {
            launchMainActivity();
        }
    }

    /**
     * The settings are applied before the fetch. Completion, whether successful or not, is handled
     * in handleRemoteConfigFetched.
     */
    private void fetchRemoteConfig() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(21600)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        Task<?> fetchTask = firebaseRemoteConfig.fetchAndActivate();
        fetchTask.addOnCompleteListener(task -> handleRemoteConfigFetched(firebaseRemoteConfig, task));

    }

    /**
     * The repository reports back through onMessageApiVersionLoaded, which this activity
     * implements.
     */
    private void loadMessageApiVersion() {
        MessageApiVersionRepository.getInstance(getApplicationContext())
                .loadApiVersion(this);
    }

    /**
     * The ACTION_VIEW data is only logged. The link actually used comes from Firebase Dynamic
     * Links and is resolved asynchronously, with listeners scoped to this activity.
     */
    private void retrieveDeeplinkData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String encodedUrl = data.toString();
            Log.i(TAG, "retrieveDeeplinkData - link: " + encodedUrl);
        }
        // Get deep link from result (may be null if no link is found)
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, this::handleDeeplinkData)
                .addOnFailureListener(this, this::reportDeeplinkError);
    }

    /**
     * A null result means the intent had no dynamic link, so the fields keep their defaults. If
     * the link lacks a deeplink parameter, the URL field becomes null and the bot id is left
     * unchanged.
     */
    private void handleDeeplinkData(@Nullable PendingDynamicLinkData pendingDynamicLinkData) {
        if (pendingDynamicLinkData != null) {
            Uri deepLink = pendingDynamicLinkData.getLink();

            Log.i(TAG, "retrieveDeeplinkData - onSuccess: link: " + deepLink);

            if (deepLink != null) {
                // Assign the extracted deeplink URL to the string variable
                dynamicDeeplinkUrl = extractDeeplinkUrl(deepLink.toString());
                if (dynamicDeeplinkUrl == null || dynamicDeeplinkUrl.isEmpty()) {
                    return;
                }

                dynamicDeeplinkBotId = extractBotId(dynamicDeeplinkUrl);
            }
            Log.i(TAG, "retrieveDeeplinkData - onSuccess: deeplink: " + dynamicDeeplinkUrl);
        }
    }

    /**
     * Tags the report with the screen, the app and the current MainApplication session values
     * before recording it.
     */
    private void reportDeeplinkError(Exception e) {
        // Catch DynamicLink failure, log error
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.setCustomKey("screen", "SplashActivity");
        firebaseCrashlytics.setCustomKey("app", "kumpool");
        firebaseCrashlytics.setCustomKey("userId", MainApplication.USER_ID);
        firebaseCrashlytics.setCustomKey("deviceId", MainApplication.DEVICE_ID);
        firebaseCrashlytics.setCustomKey("sessionId", MainApplication.SESSION_ID);
        firebaseCrashlytics.recordException(e);
    }

    /**
     * Records a failed update check and closes the screen
     */
    private void handleAppUpdateCheckError(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
        Log.d(TAG, "showForceUpdateDialog failed - " + e.getLocalizedMessage());
        finish();
    }

    /**
     * errorType only chooses the message text. The dialog is added as a fragment with this
     * activity as listener, so confirming it calls onAlertConfirmed.
     */
    private void showErrorDialog(Throwable e, String errorType) {
        String errorMessage = "Technical";
        String errorContent = errorType.equalsIgnoreCase("getToken")
                ? "Sorry, we are experiencing technical difficulties. Please try again later"
                : "Sorry, we are experiencing technical difficulties. Please try again later.";
        AlertDialogFragment alert = AlertDialogFragment.newInstance(errorMessage, errorContent);
        FragmentManager fm = getSupportFragmentManager();
        if (!fm.isStateSaved()) {
            alert.setListener(this);
            fm.beginTransaction().add(alert, "").commitAllowingStateLoss();
        }
    }

    /**
     * Checks the Play Store for an in-app update and starts it
     */
    private void checkForAppUpdate() {
        // A new manager is created on each call, including the retries that onActivityResult
        // starts after a failed update.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Success hands the info to startAppUpdateFlow. A failed lookup is recorded and the screen
        // closes through handleAppUpdateCheckError.
        appUpdateInfoTask
                .addOnSuccessListener(appUpdateInfo -> startAppUpdateFlow(appUpdateManager, appUpdateInfo))
                .addOnFailureListener(this::handleAppUpdateCheckError);
    }

    /**
     * Confirming this dialog reaches onAlertConfirmed, which closes the screen.
     */
    private void showRegistrationErrorDialog() {
        AlertDialogFragment alert = AlertDialogFragment.newInstance("Registration",
                "Sorry, we are experiencing technical difficulties. Please try again later.");
        alert.show(getSupportFragmentManager().beginTransaction(), "");
        alert.setListener(this);
    }

    /**
     * Topic subscription starts first and is not awaited. The permission is requested only on API
     * 33 and later, where it is a runtime permission. In every other case the flow goes straight
     * on to checkSuperAppFlow.
     */
    private void requestNotificationPermission() {
        subscribeToTopics();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this,
                        new String[]{ Manifest.permission.POST_NOTIFICATIONS },
                        PERMISSION_REQUEST_CODE_NOTIFICATIONS);
            } else {
                checkSuperAppFlow();
            }
        } else {
            checkSuperAppFlow();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flow continues to checkSuperAppFlow whether or not the notification permission was
        // granted.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_NOTIFICATIONS:
                boolean granted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                checkSuperAppFlow();
                break;
        }
    }

    /**
     * The slide animation plays over the splash, and the result comes back to onActivityResult
     * under REQUEST_CODE_FUNCTION_GROUP_SELECTION.
     */
    private void openFunctionGroupSelection() {
        Intent intent = new Intent(this, FunctionGroupsActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FUNCTION_GROUP_SELECTION);
        overridePendingTransition(R.anim.slide_in_up, R.anim.none);
    }

    /**
     * Marks the function group as chosen before anything else. A later launch of a superapp build
     * therefore skips selection unless the user is new.
     */
    private void launchMainActivity() {
        SharedPreferencesUtils.Companion.setSelectedFunctionGroup(this, true);

        Intent intent = getIntent();
        String action = intent.getAction();
        String actionToSet = null;
        String noticeId = null;
        String messageId = null;
        String deeplinkURl = null;
        String dynamicDeeplinkBotId = null;
        Log.d(TAG, "launchMainActivity: " + action);

        // Launch-intent actions take priority, and a resolved dynamic link is used only when none
        // of these three actions is present. For these three, actionToSet stays null, so the
        // original action is kept.
        if ("com.garnelor.manjago.LAUNCH_APP".equals(action)) {
            //Param "id" is string type that hold notice id
            if (intent.getExtras() != null && intent.getExtras().containsKey("id")) {
                noticeId = (String) intent.getExtras().get("id");
            }
        } else if ("com.garnelor.manjago.LAUNCH_MESSAGE".equals(action)) {
            if (intent.getExtras() != null && intent.getExtras().containsKey("messageId")) {
                messageId = intent.getExtras().getString("messageId");
            }
        } else if ("com.garnelor.manjago.LAUNCH_DEEPLINK".equals(action)) {
            if (intent.getExtras() != null) {
                if (intent.getExtras().containsKey("deeplinkURL")) {
                    deeplinkURl = intent.getExtras().getString("deeplinkURL");
                }
                if (intent.getExtras().containsKey("botId")) {
                    dynamicDeeplinkBotId = intent.getExtras().getString("botId");
                }
            }
        } else if (dynamicDeeplinkUrl != null && !dynamicDeeplinkUrl.isEmpty()) {
            actionToSet = "com.garnelor.manjago.LAUNCH_DEEPLINK";
            deeplinkURl = dynamicDeeplinkUrl;
            if (this.dynamicDeeplinkBotId != null && !this.dynamicDeeplinkBotId.isEmpty()) {
                dynamicDeeplinkBotId = this.dynamicDeeplinkBotId;
            }
        } else {
            // Any other launch, including ACTION_VIEW with no resolved dynamic link, opens as a
            // plain main launch.
            actionToSet = Intent.ACTION_MAIN;
        }

        // Final copies are needed because the locals assigned in the branches are not effectively
        // final, and the lambdas below capture them. MainActivity opens whether the sync succeeds
        // or fails, but only the success path carries the action and extras.
        String finalAction = actionToSet;
        String finalNoticeId = noticeId;
        String finalMessageId = messageId;
        String finalDeeplinkURl = deeplinkURl;
        String finalDynamicDeeplinkBotId = dynamicDeeplinkBotId;

        // Sync user data, then launch MainActivity
        Disposable disposable = UserSettings.getInstance().syncUserData(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> openMainActivityWithExtras(finalAction,
                                                     action,
                                                     finalNoticeId,
                                                     finalMessageId,
                                                     finalDeeplinkURl,
                                                     finalDynamicDeeplinkBotId),
                        e -> openMainActivityAfterError(e));
        // Held in the bag so onDestroy can cancel the sync.
        disposableBag.add(disposable);
    }

    /**
     * Registers a new user with a fresh FCM token. For a registered user, uploads the
     * token again when the app version changed or an upload is pending, then loads
     * the message API version.
     */
    private void checkUserRegistration() {
        // Unregistered users go through token retrieval and device registration. Registered users
        // may refresh their token, and both paths end in loadMessageApiVersion.
        if (!UserSettings.getInstance().isUserRegistered(this)) {
            // Registration process
            UserSettings.getInstance().setMessagePanelCompleted(getApplicationContext(), true);

            // The user id is chosen in order: the stored id, then the saved id, then a new random
            // UUID. A re-registration therefore keeps an earlier id when one survives.
            String id = UserSettings.getInstance().getUserId(this);
            if (CommonUtil.isNullOrEmpty(id)) {
                id = CommonUtil.getUserId(this);
                if (CommonUtil.isNullOrEmpty(id)) {
                    id = UUID.randomUUID().toString();
                }
            }
            // hugo's mobility reports go out under the same id
            CommonUtil.saveUserId(this, id);

            FirebaseCrashlytics.getInstance().setCustomKey("userId", id);
            String finalId = id;

            // Token retrieval is asynchronous, and the listener is tied to this activity's
            // lifecycle.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this,
                    (@NonNull Task<String> task) -> handleFcmTokenTask(finalId, task));
        } else {
            // A version change marks the token for upload and stores the new version. The
            // VersionChanged event is therefore logged once, while the upload flag stays set until
            // an upload succeeds.
            if (UserSettings.getInstance().getVersionNumber(this) != getAppVersionCode()) {
                Bundle params = new Bundle();
                params.putInt("OldVersion", UserSettings.getInstance().getVersionNumber(this));
                params.putInt("NewVersion", getAppVersionCode());
                Analytic.logEventWithParams("System", "VersionChanged", params);

                UserSettings.getInstance().setNeedsTokenUpload(this, true);
                UserSettings.getInstance().setVersionNumber(this,
                        getAppVersionCode());
            }

            // The token refresh and the scheduled job run alongside, and loadMessageApiVersion is
            // called without waiting for either.
            if (UserSettings.getInstance().needsTokenUpload(this)) {
                Analytic.logEvent("System", "triggerUpdateToken");
                refreshFcmToken();
                UpdateTokenSchedulerService.getInstance().scheduleJob(this, 0);
            }
            loadMessageApiVersion();
        }
    }

    /**
     * Returns -1 when the package info cannot be found, after recording the error.
     */
    private int getAppVersionCode() {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return -1;
        }
        return packageInfo.versionCode;
    }


    private void subscribeToTopics() {
        // Topic names are built from the flavor value: a flavor of "abc" gives "abc-allDevices"
        // and "abc-androidDevices".
        String flavor = FlavorUtils.Companion.getFlavor().getValue();
        String TOPIC_ALL_DEVICE = String.format("%s-allDevices", flavor);
        String TOPIC_ALL_ANDROID = String.format("%s-androidDevices", flavor);
        final String TOPIC_NEW_VERSION = String.format("1.1.22", flavor);

        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_ALL_DEVICE)
                .addOnCompleteListener(task -> logTopicSubscriptionSuccess(TOPIC_ALL_DEVICE, task))
                .addOnFailureListener(e -> logTopicSubscribeFailure(TOPIC_ALL_DEVICE, e));

        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_ALL_ANDROID)
                .addOnCompleteListener(task -> logTopicSubscribeSuccess(TOPIC_ALL_ANDROID, task))
                .addOnFailureListener(e -> logTopicSubscriptionFailure(TOPIC_ALL_ANDROID, e));

        String lastVersion = SharedPreferencesUtils.Companion.getSubscribedVersionTopic(getApplicationContext());
        // The stored version topic is swapped: the old one is unsubscribed only when it is set and
        // differs from the new one.
        if (!lastVersion.isEmpty() && !lastVersion.equals(TOPIC_NEW_VERSION)) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(lastVersion)
                    .addOnCompleteListener(task -> logTopicUnsubscribeSuccess(lastVersion, task))
                    .addOnFailureListener(e -> logTopicUnsubscribeFailure(lastVersion, e));
        }
        // The complete listener stores the topic whether the subscription succeeded or failed, and
        // the failure listener only logs.
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_NEW_VERSION)
                .addOnCompleteListener(task -> saveSubscribedTopic(TOPIC_NEW_VERSION, task))
                .addOnFailureListener(e -> logTopicSubscriptionError(TOPIC_NEW_VERSION, e));
    }

    /**
     * Failure helpers log locally under "FCMRx" and also send an analytics event, while the
     * success helpers only log locally.
     */
    private static void logTopicSubscriptionFailure(String TOPIC_ALL_ANDROID, Exception e) {
        Log.d("FCMRx",
                "subscribeToTopic " + TOPIC_ALL_ANDROID + " failed - " + e.getLocalizedMessage());
        Analytic.logEvent("SplashActivity",
                "subscribeToTopic " + TOPIC_ALL_ANDROID + " failed - " + e.getLocalizedMessage());
    }

    private static void logTopicUnsubscribeSuccess(String lastVersion, Task<Void> task) {
        Log.d("FCMRx", "unsubscribeFromTopic " + lastVersion + "success");
    }

    private static void logTopicUnsubscribeFailure(String lastVersion, Exception e) {
        Log.d("FCMRx",
                "unsubscribeFromTopic " + lastVersion + " failed - " + e.getLocalizedMessage());
        Analytic.logEvent("SplashActivity", "unsubscribeFromTopic " + lastVersion + "failed - " +
                e.getLocalizedMessage());
    }

    /**
     * The stored value is what subscribeToTopics compares against on the next launch to decide
     * whether to unsubscribe.
     */
    private void saveSubscribedTopic(String TOPIC_NEW_VERSION, Task<Void> task) {
        SharedPreferencesUtils.Companion.setSubscribedVersionTopic(getApplicationContext(), TOPIC_NEW_VERSION);
        Log.d("FCMRx", "subscribeToTopic " + TOPIC_NEW_VERSION + " success");
    }

    private static void logTopicSubscriptionError(String TOPIC_NEW_VERSION, Exception e) {
        Log.d("FCMRx",
                "subscribeToTopic " + TOPIC_NEW_VERSION + " failed - " + e.getLocalizedMessage());
        Analytic.logEvent("SplashActivity",
                "subscribeToTopic " + TOPIC_NEW_VERSION + " failed - " + e.getLocalizedMessage());
    }

    private static void logTopicSubscribeSuccess(String TOPIC_ALL_ANDROID, Task<Void> task) {
        Log.d("FCMRx", "subscribeToTopic " + TOPIC_ALL_ANDROID + " success");
    }

    private static void logTopicSubscribeFailure(String TOPIC_ALL_DEVICE, Exception e) {
        Log.d("FCMRx",
                "subscribeToTopic " + TOPIC_ALL_DEVICE + " failed - " + e.getLocalizedMessage());
        Analytic.logEvent("SplashActivity",
                "subscribeToTopic " + TOPIC_ALL_DEVICE + " failed - " + e.getLocalizedMessage());
    }

    private static void logTopicSubscriptionSuccess(String TOPIC_ALL_DEVICE, Task<Void> task) {
        Log.d("FCMRx", "subscribeToTopic " + TOPIC_ALL_DEVICE + " success");
    }

    /**
     * The needs-upload flag clears only on a successful response. A failed or rejected upload is
     * therefore retried on the next launch through checkUserRegistration.
     */
    private void handleUploadTokenResponse(String token, RegisterResponse response) throws Exception {
        MiscUtils.setPushToken(token);
        if (response.success) {
            UserSettings.getInstance().setNeedsTokenUpload(getApplicationContext(), false);
            Analytic.logEvent("System", "UploadTokenSuccessful");
        }
    }

    private static void logUploadTokenError(Throwable e) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * Sends the same registration call as handleFcmTokenTask, but with the stored user id, and it
     * leaves the registered state and the startup chain untouched. A token failure is only
     * recorded.
     */
    private void handleFcmTokenUpload(@NonNull Task<String> task) {
        if (task.isSuccessful()) {
            String token = task.getResult();
            Freshchat.getInstance(getApplicationContext()).setPushRegistrationToken(token);

            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tm.getNetworkCountryIso();

            MessageAPIService service = MessageAPIUtil.getService();

            Disposable disposable = service.registerDevice(
                    UserSettings.getInstance().getUserId(getApplicationContext()),
                    "",
                    CommonUtil.getAndroidId(this),
                    new DeviceInfo("ANDROID",
                            "" + android.os.Build.VERSION.SDK_INT,
                            countryCode,
                            token,
                            Integer.parseInt("47"),
                            "1.1.22",
                            MiscUtils.getDisplayMetrics2(this).widthPixels / MiscUtils.getDisplayMetrics2(this).density, MiscUtils.getDisplayMetrics2(this).heightPixels / MiscUtils.getDisplayMetrics2(this).density))
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> handleUploadTokenResponse(token, response),
                            e -> logUploadTokenError(e));

            disposableBag.add(disposable);
        } else {
            Exception e = task.getException();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void refreshFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> handleFcmTokenUpload(task));
    }

    /**
     * Sends three intents aimed at PermissionUpdateBroadcastReceiver with the same action,
     * differing only in permission_type: location, Bluetooth and NFC. They go through the local
     * broadcast manager, so only receivers in this process can get them.
     */
    private void sendPermissionUpdateBroadcasts() {
        Intent locationPermissionIntent = new Intent(this, PermissionUpdateBroadcastReceiver.class);
        locationPermissionIntent.setAction("com.garnelor.manjago.PermissionUpdateReceiver");
        locationPermissionIntent.putExtra("permission_type",
                Permission.PermissionType.LOCATION.getValue());
        LocalBroadcastManager.getInstance(this).sendBroadcast(locationPermissionIntent);

        Intent bluetoothPermissionIntent = new Intent(this, PermissionUpdateBroadcastReceiver.class);
        bluetoothPermissionIntent.setAction("com.garnelor.manjago.PermissionUpdateReceiver");
        bluetoothPermissionIntent.putExtra("permission_type",
                Permission.PermissionType.BLUETOOTH.getValue());
        LocalBroadcastManager.getInstance(this).sendBroadcast(bluetoothPermissionIntent);

        Intent nfcPermissionIntent = new Intent(this, PermissionUpdateBroadcastReceiver.class);
        nfcPermissionIntent.setAction("com.garnelor.manjago.PermissionUpdateReceiver");
        nfcPermissionIntent.putExtra("permission_type", Permission.PermissionType.NFC.getValue());
        LocalBroadcastManager.getInstance(this).sendBroadcast(nfcPermissionIntent);
    }

    /*
     * Callbacks
     * */
    @Override
    public void onAlertConfirmed(DialogFragment dialog) {
        // Every alert in this screen uses this listener, so confirming any error dialog ends
        // startup.
        finish();
    }

    @Override
    public void onBaseUrlsLoaded() {
        // Base URLs are ready, so the next stage is topic subscription and the notification
        // permission.
        requestNotificationPermission();
    }

    @Override
    public void onMessageApiVersionLoaded() {
        // Reached from both registration paths. For a new user, handleRegisterResponse has already
        // written this id.
        String userId = UserSettings.getInstance().getUserId(this);
        initUserSession(userId);
    }

    @Override
    public void onUpdateNeeded(@Nullable String updateUrl) {
        // Hands off to the Play Store in-app update check, whose result returns through
        // onActivityResult.
        checkForAppUpdate();
    }

    @Override
    public void onUpToDate() {
        // No update is needed, so registration is the next stage.
        checkUserRegistration();
    }
}
