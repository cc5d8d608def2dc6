/*
 * Runs beacon-related requests for an Android app. A Gson set up to read a "type" field turns JSON
 * into request subclasses, TaskFactories wraps each request in a Task, and tasks run one at a time
 * on a background thread once their device checks pass. A task that fails a check is parked in
 * pendingTask while a FeaturesAndPermissionsHandler callback tries to resolve the problem; the
 * permission-result and activity-result handlers then resume it, and a broadcast can cancel it.
 * Results go to the caller's callback, and also to the request's callback URL when it has a token.
 * onDispose tears down the receiver, executor, modules and region bootstrap.
 */
package com.belbebex.mtblemanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.belbebex.common.AbstractDisposable;
import com.belbebex.common.ActivityActivityLauncher;
import com.belbebex.common.ActivityLauncher;
import com.belbebex.common.BaseRequest;
import com.belbebex.common.Callback;
import com.belbebex.common.CommonBuildConfig;
import com.belbebex.common.EmptyLogger;
import com.belbebex.common.FragmentActivityLauncher;
import com.belbebex.common.LogLogger;
import com.belbebex.common.Logger;
import com.belbebex.common.Module;
import com.belbebex.common.RequestResponse;
import com.belbebex.common.RuntimeTypeAdapterFactoryBuilder;
import com.belbebex.common.Task;
import com.belbebex.common.TaskFactories;
import com.belbebex.common.beaconmanagerhelper.BeaconManagerSettings;
import com.belbebex.common.beaconmanagerhelper.RegionBootstrap;
import com.belbebex.common.beacons.IBeaconParser;
import com.belbebex.common.exceptions.AvailabilityException;
import com.belbebex.common.exceptions.FeatureNotAvailableException;
import com.belbebex.common.exceptions.FeatureOffException;
import com.belbebex.common.exceptions.InsufficientApiLevelException;
import com.belbebex.common.exceptions.InsufficientPermissionException;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;
import com.belbebex.common.ibeaconmonitor.IBeaconRegionMonitor;
import com.belbebex.common.models.SimpleResponse;
import com.belbebex.common.ringo.RingoLocationBeaconParser;
import com.belbebex.common.utils.FeatureUtils;
import com.belbebex.mtblemanager.internals.RequestBodyFactory;
import com.belbebex.mtblemanager.models.RawMessage;
import com.belbebex.mtblemanager.modules.ibeaconcommon.IBeaconModule;
import com.belbebex.mtblemanager.modules.ibeaconcommon.IBeaconModuleRequest;
import com.belbebex.mtblemanager.modules.ibeaconcommon.StartMonitoringRequest;
import com.belbebex.mtblemanager.modules.ibeaconcommon.StopMonitoringRequest;
import com.belbebex.mtblemanager.modules.preauth.PreAuthModule;
import com.belbebex.mtblemanager.modules.preauth.PreAuthRequest;
import com.belbebex.mtblemanager.modules.ringo.RingoModule;
import com.belbebex.mtblemanager.modules.ringo.RingoRequest;
import com.belbebex.mtblemanager.singletons.Provider;
import com.belbebex.preauth.user.ManjapayUserBuildConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;

public class MTBleManager extends AbstractDisposable {
    private static final String TAG = "MTBleManager";

    /**
     * Process-wide flag shared by every instance, so region bootstrap settings are applied at most
     * once per process.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Holds the application context rather than the one passed in; onDispose sets it to null.
     */
    public Context context;
    public final Gson gson;
    public ExecutorService executor;
    public RegionBootstrap regionBootstrap;
    public FeaturesAndPermissionsHandler featuresHandler;
    public Map<String, Module> modules;
    public TaskFactories taskFactories;
    /**
     * Holds the one task waiting for a permission, feature or API-level problem to be resolved, so
     * a second failed check replaces the first. Each resume path reads it and clears it before
     * executing, which lets executeTask park it again if the checks still fail.
     */
    public Task<?, ? extends Module> pendingTask;
    /**
     * Starts as a no-op logger and becomes a LogLogger when the app is debuggable, unless
     * setLogger replaces it.
     */
    public Logger logger = new EmptyLogger();

    /**
     * Applies default settings (debug off, iBeacon and Ringo parsers) only when no settings have
     * been applied yet.
     */
    public static void ensureInitialized(@NonNull Context context) {
        if (!initialized.get()) {
            initialize(context, new BeaconManagerSettings.Builder()
                    .setDebug(false)
                    .addBeaconParser(new IBeaconParser())
                    .addBeaconParser(new RingoLocationBeaconParser())
                    .build());
        }
    }

    /**
     * compareAndSet lets only the first caller's settings take effect. A later explicit call, even
     * one made after ensureInitialized already ran, is ignored.
     */
    public static void initialize(Context context, BeaconManagerSettings settings) {
        if (initialized.compareAndSet(false, true)) {
            RegionBootstrap.applySettings(context, settings);
        }
    }

    public MTBleManager(@NonNull Context context) {
        ensureInitialized(context);

        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter("com.belbebex.mtblemanager.MTBleManager.ACTION_CANCEL_PENDING_TASK");

        // From API 34, registering a receiver for non-system broadcasts needs an explicit export
        // flag. RECEIVER_EXPORTED lets other apps send the cancel action too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            this.context.registerReceiver(cancelReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(cancelReceiver, filter);
        }

        // A single-thread executor runs tasks one at a time in the order they were submitted.
        // Cancellation callbacks also go through it, so they are ordered with tasks.
        executor = Executors.newSingleThreadExecutor();

        String info = "mtblemanager:0.2.10.1" +
                ",common:" + CommonBuildConfig.getVersion() +
                ",manjapay:" + ManjapayUserBuildConfig.getVersionName();

        // Tests the FLAG_DEBUGGABLE bit in the application flags.
        boolean isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if (isDebuggable) {
            logger = new LogLogger();
        }

        // Registers each module's request subtypes under the "type" JSON field, so
        // handleJsonRequest can turn content into the right BaseRequest subclass. A request class
        // that is not added here cannot be parsed from JSON.
        RuntimeTypeAdapterFactoryBuilder<BaseRequest> builder =
                new RuntimeTypeAdapterFactoryBuilder<>(BaseRequest.class, "type");
        builder.setMaintainType(true);
        builder.addSubtypes(IBeaconModuleRequest.getSubTypes());
        builder.addSubtypes(PreAuthRequest.getSubTypes());
        builder.addSubtypes(RingoRequest.getSubTypes());

        RuntimeTypeAdapterFactory typeAdapterFactory =
                builder.build();
        gson = new GsonBuilder().registerTypeAdapterFactory(typeAdapterFactory).create();

        regionBootstrap = new RegionBootstrap(context);
        Module iBeaconModule = new IBeaconModule(regionBootstrap);
        Module preAuthModule = new PreAuthModule(this.context);
        Module ringoModule = new RingoModule(this.context, regionBootstrap);

        // Modules are keyed by name(), but getModule looks them up by canonical class name, so a
        // module can only be found if the two match.
        modules = new ConcurrentHashMap<>();
        modules.put(iBeaconModule.name(), iBeaconModule);
        modules.put(preAuthModule.name(), preAuthModule);
        modules.put(ringoModule.name(), ringoModule);

        // TaskFactories gets the same map and uses it to build a Task for a request.
        taskFactories = new TaskFactories(modules);
    }

    /**
     * Only REQUEST_CODE_PERMISSIONS is handled. The pending task is resumed only when every
     * permission was granted; in the other cases it stays parked.
     */
    @MainThread
    public void handlePermissionsResult(ActivityLauncher launcher, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        logger.d(TAG, "handlePermissionsResult: requestCode=" + requestCode);
        if (FeaturesAndPermissionsHandler.REQUEST_CODE_PERMISSIONS == requestCode) {
            List<String> missingPermissions = new ArrayList<>(permissions.length);
            for (int i = 0; i < permissions.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // A denied permission whose rationale can still be shown is collected. If the
                    // rationale cannot be shown, the never-ask-again callback fires for that first
                    // permission and processing stops. Example: permissions [A, B] with grants
                    // [granted, denied] and a rationale for B gives missing [B].
                    if (ActivityCompat.shouldShowRequestPermissionRationale(launcher.getActivity(), permissions[i])) {
                        missingPermissions.add(permissions[i]);
                    } else {
                        getFeaturesHandler().getOnPermissionNeverAskAgainCallback().onPermissionNeverAskAgain(launcher, permissions[i]);
                        return;
                    }
                }
            }

            if (missingPermissions.size() > 0) {
                getFeaturesHandler().getOnMissingPermissionsCallback().onMissingPermissions(launcher, missingPermissions);
                return;
            }

            // pendingTask is cleared before executing, so executeTask can park the task again if
            // its checks still fail.
            Task<?, ? extends Module> tempPendingTask = pendingTask;
            pendingTask = null;

            if (null != tempPendingTask) {
                executeTask(tempPendingTask, launcher);
            }
        }
    }

    public void setFeaturesHandler(FeaturesAndPermissionsHandler featuresHandler) {
        this.featuresHandler = featuresHandler;
    }

    /**
     * Adds the notifier to the region monitor of the iBeacon module.
     */
    public void setRegionNotifier(IBeaconRegionMonitor.Notifier notifier) {
        getModule(IBeaconModule.class)
                .getRegionMonitor()
                .addNotifier(notifier);
    }

    /**
     * Handles three request codes and ignores the rest, leaving pendingTask untouched for them.
     * For each handled code, pendingTask is cleared first, so a refused prompt drops the task
     * without calling its callback.
     */
    @MainThread
    public void handleActivityResult(ActivityLauncher launcher, int requestCode, int resultCode, @Nullable Intent data) {
        logger.d(TAG, "handleActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (FeaturesAndPermissionsHandler.REQUEST_CODE_ENABLE_BLUETOOTH == requestCode) {
            Task<?, ? extends Module> tempPendingTask = pendingTask;
            pendingTask = null;

            // The Bluetooth prompt resumes the task only when it returns RESULT_OK.
            if (Activity.RESULT_OK == resultCode) {
                if (null != tempPendingTask) {
                    executeTask(tempPendingTask, launcher);
                } else {
                    logger.w(TAG, "null == pendingTask");
                }
            }
        } else if (FeaturesAndPermissionsHandler.REQUEST_CODE_ENABLE_LOCATION == requestCode) {
            Task<?, ? extends Module> tempPendingTask = pendingTask;
            pendingTask = null;

            // Location resumes the task only if location is enabled now, checked directly and
            // whatever the resultCode.
            if (FeatureUtils.isLocationEnabled(context)) {
                if (null != tempPendingTask) {
                    executeTask(tempPendingTask, launcher);
                } else {
                    logger.w(TAG, "null == pendingTask");
                }
            }
        } else if (FeaturesAndPermissionsHandler.REQUEST_CODE_ENABLE_PERMISSIONS == requestCode) {
            Task<?, ? extends Module> tempPendingTask = pendingTask;
            pendingTask = null;
            // After returning from the permissions screen, the task runs again unconditionally;
            // executeTask re-checks it and parks it again if permissions are still missing.
            if (null != tempPendingTask) {
                executeTask(tempPendingTask, launcher);
            } else {
                logger.w(TAG, "null == pendingTask");
            }
        }
    }

    /**
     * A null logger resets to the no-op logger, so logger is never null.
     */
    public void setLogger(Logger logger) {
        if (null == logger) {
            this.logger = new EmptyLogger();
        } else {
            this.logger = logger;
        }
    }

    public void startMonitoring(final Activity activity) {
        startMonitoring(new ActivityActivityLauncher(activity));
    }

    public void startMonitoring(final Fragment fragment) {
        startMonitoring(new FragmentActivityLauncher(fragment));
    }

    /**
     * Wraps a StartMonitoringRequest in a RawMessage envelope of type 2 and sends it through
     * handleJsonRequest. It therefore takes the same deserialization path as requests from
     * outside, with no result callback.
     */
    public void startMonitoring(final ActivityLauncher launcher) {

        Gson gson1 = new Gson();
        String content = new Gson().toJson(new StartMonitoringRequest());

        String json = gson1.toJson(new RawMessage(RawMessage.TYPE_2, content));
        handleJsonRequest(json, launcher, null);
    }

    /**
     * Sends with a null Activity and no callback. If a requirement check fails, the handler
     * callbacks get a launcher wrapping null.
     */
    public void stopMonitoring() {
        StopMonitoringRequest request = new StopMonitoringRequest();

        sendRequest(request, (Activity) null, null);
    }

    public <T> void sendRequest(BaseRequest<T> request, Activity activity, @Nullable Callback<T> callback) {
        sendRequest(request, new ActivityActivityLauncher(activity), callback);
    }

    public <T> void sendRequest(BaseRequest<T> request, Fragment fragment, @Nullable Callback<T> callback) {
        sendRequest(request, new FragmentActivityLauncher(fragment), callback);
    }

    /**
     * A null request or a null taskFactories throws NullPointerException to the caller at once,
     * not through the callback. The wrapping callback reports to the remote endpoint first and
     * then to the local callback.
     */
    public <T> void sendRequest(final BaseRequest<T> request, ActivityLauncher launcher, @Nullable final Callback<T> callback) {
        Objects.requireNonNull(request, "null==request");
        Objects.requireNonNull(taskFactories, "null==taskFactories");

        Task<T, ? extends Module> task = taskFactories.createTask(request, new Callback<T>() {
            @Override
            public void onFailure(Throwable throwable) {
                // The remote report is sent only when both the callback URL and the token are
                // non-null. It is enqueued asynchronously and its outcome is ignored, so the local
                // callback neither waits for it nor is affected by its failure.
                String callbackUrl = request.getCallback();
                String token = request.getToken();
                String referenceId = request.getReferenceId();

                // Report the result to the request's callback endpoint, if one was given.
                if (null != callbackUrl && null != token) {
                    RequestResponse<T> response = new RequestResponse.Builder<T>()
                            .setRequestType(request.getType())
                            .setReferenceId(referenceId)
                            .failure(throwable)
                            .build();

                    Provider.getInstance().getBotApi()
                            .postRequest(callbackUrl, token, RequestBodyFactory.createJsonBody(gson.toJson(response)))
                            .enqueue(new retrofit2.Callback<SimpleResponse>() {
                                @Override
                                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {

                                }

                                @Override
                                public void onFailure(Call<SimpleResponse> call, Throwable t) {

                                }
                            });
                }

                // The caller's callback is optional; without one, the result reaches only the
                // remote endpoint, if any.
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }

            @Override
            public void onSuccess(T response) {
                // Same flow as onFailure, but the response carries the success payload.
                String callbackUrl = request.getCallback();
                String token = request.getToken();
                String referenceId = request.getReferenceId();

                // Report the result to the request's callback endpoint, if one was given.
                if (null != callbackUrl && null != token) {
                    RequestResponse<T> requestResponse = new RequestResponse.Builder<T>()
                            .setRequestType(request.getType())
                            .setReferenceId(referenceId)
                            .success(response)
                            .build();

                    Provider.getInstance().getBotApi()
                            .postRequest(callbackUrl, token, RequestBodyFactory.createJsonBody(gson.toJson(requestResponse)))
                            .enqueue(new retrofit2.Callback<SimpleResponse>() {
                                @Override
                                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {

                                }

                                @Override
                                public void onFailure(Call<SimpleResponse> call, Throwable t) {

                                }
                            });
                }

                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });

        executeTask(task, launcher);
    }

    /**
     * checkRequirements throws AvailabilityException subclasses when the device is not ready. The
     * task is then parked in pendingTask and the matching handler callback is told through the
     * launcher; the caller's callback is not called in those four cases.
     */
    public void executeTask(Task<?, ? extends Module> task, ActivityLauncher launcher) {
        try {
            task.checkRequirements(context);
            // After onDispose shuts the executor down, execute throws RejectedExecutionException.
            // The generic catch below turns that into a callback failure.
            executor.execute(task);
        } catch (AvailabilityException e) {
            pendingTask = task;
            if (e instanceof InsufficientApiLevelException) {
                getFeaturesHandler().getOnInsufficientApiLevelCallback()
                        .onInsufficientApiLevel(launcher, (InsufficientApiLevelException) e);
            } else if (e instanceof InsufficientPermissionException) {
                getFeaturesHandler().getOnMissingPermissionsCallback()
                        .onMissingPermissions(launcher, ((InsufficientPermissionException) e).getMissingPermissions());
            } else if (e instanceof FeatureNotAvailableException) {
                getFeaturesHandler().getOnFeatureNotAvailableCallback()
                        .onFeatureNotAvailable(launcher, (FeatureNotAvailableException) e);
            } else if (e instanceof FeatureOffException) {
                getFeaturesHandler().getOnFeatureOffCallback()
                        .onFeatureOff(launcher, (FeatureOffException) e);
            } else {
                logger.e(TAG, "Exception when execute(BaseRequest, Activity, Callback<T>", e);
                if (null != task && null != task.getCallback()) {
                    task.getCallback().onFailure(e);
                }
            }
        } catch (Exception exception) {
            logger.e(TAG, "Exception when execute(BaseRequest, Activity, Callback<T>", exception);
            if (null != task && null != task.getCallback()) {
                task.getCallback().onFailure(exception);
            }
        }
    }

    public void handleJsonRequest(@NonNull String json, @Nullable Activity activity) {
        handleJsonRequest(json, new ActivityActivityLauncher(activity), null);
    }

    public void handleJsonRequest(@NonNull String json, @Nullable Activity activity, @Nullable Callback<RequestResponse<?>> callback) {
        handleJsonRequest(json, new ActivityActivityLauncher(activity), callback);
    }

    public void handleJsonRequest(@NonNull String json, @Nullable Fragment fragment) {
        handleJsonRequest(json, new FragmentActivityLauncher(fragment), null);
    }

    public void handleJsonRequest(@NonNull String json, @Nullable Fragment fragment, @Nullable Callback<RequestResponse<?>> callback) {
        handleJsonRequest(json, new FragmentActivityLauncher(fragment), callback);
    }

    /**
     * Expects a RawMessage envelope whose type must be 2 and whose content is a JSON BaseRequest
     * with a "type" discriminator. Parse errors, a wrong version or a null request reach the
     * callback as onFailure and are never thrown.
     */
    public void handleJsonRequest(@NonNull String json, @Nullable ActivityLauncher launcher, @Nullable final Callback<RequestResponse<?>> callback) {
        try {
            logger.d(TAG, "Received JSON request.");

            RawMessage rawMessage = gson.fromJson(json, RawMessage.class);

            int type = rawMessage.getType();

            if (2 != type) {
                throw new UnsupportedOperationException("Unknown type version: " + type);
            }
            String content = rawMessage.getContent();

            Type requestType = TypeToken.getParameterized(BaseRequest.class, Objects.class).getType();
            final BaseRequest request = gson.fromJson(content, requestType);

            sendRequest(request, launcher, new Callback<Object>() {
                @Override
                public void onFailure(Throwable throwable) {
                    // Results that arrive after disposal are dropped silently.
                    if (isDisposed()) {
                        return;
                    }

                    if (null != callback) {
                        callback.onFailure(throwable);
                    }
                }

                @Override
                public void onSuccess(Object response) {
                    if (isDisposed()) {
                        return;
                    }

                    if (null == callback) {
                        return;
                    }

                    // This local result carries the request type but no reference id, unlike the
                    // remote report built in sendRequest.
                    RequestResponse requestResponse = new RequestResponse.Builder<>()
                            .setRequestType(request.getType())
                            .success(response)
                            .build();

                    callback.onSuccess(requestResponse);
                }
            });
        } catch (final Exception e) {
            logger.e(TAG, "Exception when execute(String, Activity, Callback<Response>).", e);
            if (null != callback) {
                callback.onFailure(e);
            }
        }
    }

    /**
     * Creates a default handler on first use, so callers always get a non-null handler.
     */
    @NonNull
    public FeaturesAndPermissionsHandler getFeaturesHandler() {
        if (null == featuresHandler) {
            featuresHandler = new FeaturesAndPermissionsHandler();
        }

        return featuresHandler;
    }

    /**
     * Returns null when no module is registered under the class's canonical name. cast throws
     * ClassCastException if the registered module is not of that class.
     */
    @SuppressWarnings("unchecked")
    public <T extends Module> T getModule(@NonNull Class<T> clazz) {
        Module module = modules.get(clazz.getCanonicalName());
        return null==module ? null : clazz.cast(module);
    }

    public RegionBootstrap getRegionBootstrap() {
        return regionBootstrap;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * The Activity and Fragment overloads wrap their argument in a launcher, so the handler
     * callbacks can start follow-up screens from either.
     */
    @MainThread
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        handleActivityResult(new ActivityActivityLauncher(activity), requestCode, resultCode, data);
    }

    @MainThread
    public void handleActivityResult(Fragment fragment, int requestCode, int resultCode, @Nullable Intent data) {
        handleActivityResult(new FragmentActivityLauncher(fragment), requestCode, resultCode, data);
    }

    @MainThread
    public void handlePermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        handlePermissionsResult(new ActivityActivityLauncher(activity), requestCode, permissions, grantResults);
    }

    @MainThread
    public void handlePermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        handlePermissionsResult(new FragmentActivityLauncher(fragment), requestCode, permissions, grantResults);
    }

    /**
     * On the cancel broadcast, takes and clears pendingTask and fails its callback with a
     * CancellationException. It does nothing after disposal, when no task is pending or when the
     * task has no callback.
     */
    public final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isDisposed()) {
                return;
            }

            String action = intent.getAction();
            logger.d(TAG, "onReceive: " + action);

            Task<?, ? extends Module> tempPendingTask = pendingTask;
            pendingTask = null;

            if (null == tempPendingTask) {
                return;
            }

            final Callback callback = tempPendingTask.getCallback();

            if (null == callback) {
                return;
            }

            // Delivers the failure on the executor thread, after any tasks already queued, rather
            // than on the main thread.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    cancelPendingCallback(callback);
                }
            });
        }

        // Checks disposal again because it may have begun between queuing and running.
        private void cancelPendingCallback(Callback callback) {
            if (isDisposed()) {
                return;
            }

            callback.onFailure(new CancellationException("Task is canceled."));
        }
    };

    /**
     * Unregisters the receiver first, so no cancel arrives during teardown. unregisterReceiver
     * throws if the receiver is not registered, which is ignored here.
     */
    @Override
    public void onDispose() {
        logger.d(TAG, "onDispose() start");

        try {
            context.unregisterReceiver(cancelReceiver);
        } catch (Exception e) {
            // ignore.
        }

        try {
            // shutdownNow interrupts the running task and drops queued ones, including pending
            // cancellations. The call then waits up to one second for the thread to end.
            executor.shutdownNow();
            executor.awaitTermination(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // ignore.
        }

        pendingTask = null;

        Collection<Module> modulesCollection = modules.values();
        for (Module module: modulesCollection) {
            module.dispose();
        }

        // Clearing the values view also empties the underlying map, so getModule returns null
        // afterwards.
        modulesCollection.clear();

        // The region bootstrap is disposed after the modules that were built with it.
        regionBootstrap.dispose();
        regionBootstrap = null;

        context = null;

        logger.d(TAG, "onDispose() end");
    }
}
