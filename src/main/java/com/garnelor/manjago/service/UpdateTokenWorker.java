/*
 * Uploads the device's push token when UserSettings says an upload is pending. doWork fetches the
 * token from FirebaseMessaging. On success, uploadToken hands it to Freshchat and registers the
 * device with the messaging API, and the reply goes to onRegisterResponse or onRegisterFailure.
 * The pending flag is cleared only after a successful registration, so any failure leaves it set
 * for the next run. Both failure paths log an UploadTokenFailed event and record the exception in
 * Crashlytics.
 */
package com.garnelor.manjago.service;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.messaging.api.MessageAPIService;
import com.garnelor.manjago.messaging.api.MessageAPIUtil;
import com.garnelor.manjago.messaging.api.model.DeviceInfo;
import com.garnelor.manjago.messaging.model.RegisterResponse;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.CommonUtil;
import com.garnelor.manjago.utils.MiscUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdateTokenWorker extends Worker {
    /**
     * Kept from the constructor because the token and registration callbacks run later and still
     * need a Context.
     */
    private Context context;

    public UpdateTokenWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    private void onRegisterResponse(String token, RegisterResponse registerResponse) throws Exception {
        // The token is saved locally whatever the server answered, before success is checked.
        MiscUtils.setPushToken(token);
        // the token upload is no longer needed once the server accepted it
        if (registerResponse.success) {
            UserSettings.getInstance().setNeedsTokenUpload(context, false);
            Analytic.logEvent("System", "UploadTokenSuccessful");
        }
    }

    private static void onRegisterFailure(Throwable e) throws Exception {
        Analytic.logEvent("System", "UploadTokenFailed");
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    private void uploadToken(String token) {
        // update the token for the chat
        Freshchat.getInstance(context).setPushRegistrationToken(token);
        // The country comes from getNetworkCountryIso, the current network's country, whatever the
        // variable's name suggests.
        String simCountryIso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkCountryIso();

        MessageAPIService msgService = MessageAPIUtil.getService();
        String userId = UserSettings.getInstance().getUserId(context);
        String androidId = CommonUtil.getAndroidId(context);
        // Screen size is sent in density-independent pixels, so 1080 px at a density of 2.75 gives
        // about 392.7.
        DeviceInfo deviceInfo = new DeviceInfo("ANDROID",
                "" + Build.VERSION.SDK_INT, simCountryIso,
                token,
                Integer.parseInt("47"),
                "1.1.22",
                MiscUtils.getDisplayMetrics2(context).widthPixels / MiscUtils.getDisplayMetrics2(context).density,
                MiscUtils.getDisplayMetrics2(context).heightPixels / MiscUtils.getDisplayMetrics2(context).density
        );
        // The second argument is an empty string. The first lambda passes the reply, along with
        // the captured token, to onRegisterResponse, and the second passes any error to
        // onRegisterFailure.
        msgService.registerDevice(userId,
                    "", androidId, deviceInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(registerResponse -> onRegisterResponse(token, registerResponse),
                        e -> onRegisterFailure(e));
    }

    private static void onUploadFailure(Exception e) {
        Analytic.logEvent("System", "UploadTokenFailed");
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    @NonNull
    public Result doWork() {
        // Analytic is initialised before any callback from this run can log an event.
        Analytic.initFromContext(context);

        if (UserSettings.getInstance().needsTokenUpload(context)) {
            // The token arrives through Task listeners: success leads to uploadToken and failure
            // to onUploadFailure.
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(token -> uploadToken(token))
                    .addOnFailureListener(e -> onUploadFailure(e));
        }
        // Result.success() is returned at once without waiting for the listeners, whether or not an
        // upload was started.
        return Result.success();
    }
}
