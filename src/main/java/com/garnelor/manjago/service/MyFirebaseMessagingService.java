/*
 * Receives Firebase Cloud Messaging pushes and sends each one down a single path. Chat-SDK
 * messages go to that SDK. JOB messages become a plain text notification and refresh the current
 * trip screen. Messages with a notification payload become a picture notification. Data-only
 * messages are routed by their keys to a notification cancel, an unread-count job, a local
 * broadcast, an active-trip foreground service, in-app actions, or a built notification. onCreate
 * must run first, because it configures the JSON mapper and assigns notificationManager, which
 * every notify call uses; the build helpers all change one shared builder before their caller
 * posts it.
 */
package com.garnelor.manjago.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.KotlinFeature;
import com.fasterxml.jackson.module.kotlin.KotlinModule;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.garnelor.crossbordertaxi.feature.crossborder.utils.TripsHelper;
import com.garnelor.functionalscreen.model.Action;
import com.garnelor.functionalscreen.model.CoreActionMixin;
import com.garnelor.functionalscreen.model.ForegroundServiceAction;
import com.garnelor.functionalscreen.utils.MiscUtils;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.R;
import com.garnelor.manjago.kummute.KummuteActiveTripForegroundService;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.splash.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A new instance sets up its own mapper and notificationManager in onCreate. Only NotificationID's
 * counter is static and shared across instances in the process.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * The foreground and background keys each carry a JSON-encoded Action, which
     * processActionByAppState reads according to whether the app is in the foreground.
     */
    public static final String KEY_NOTIFICATION_APP_BACKGROUND_ACTION = "appInBackgroundAction";
    public static final String KEY_NOTIFICATION_APP_FOREGROUND_ACTION = "appInForegroundAction";
    /**
     * buildDefaultNotification uses this URL as the tap target only when deeplinkURL is absent or
     * empty, and it passes no botId with it.
     */
    public static final String KEY_NOTIFICATION_APP_INACTIVE_URL = "appInactiveDeeplinkURL";
    /**
     * A value of exactly "actionByAppState" (case-sensitive equals) selects
     * processActionByAppState. The same "type" key is also compared case-insensitively against
     * REFRESH_LIVE_CARDS in handleDataMessage.
     */
    public static final String KEY_NOTIFICATION_TYPE = "type";
    public static final String KEY_SCREEN_NAME = "screenName";
    /**
     * These keys have the same strings as TITLE and BODY. A screen action or a background
     * app-state action produces a notification only when both keys are present.
     */
    public static final String KEY_NOTIFICATION_TITLE = "title";
    public static final String KEY_NOTIFICATION_BODY = "body";
    public static final String KEY_NOTIFICATION_SOUND = "sound";
    public static final String KEY_NOTIFICATION_DESCRIPTION = "description";
    public static final String KEY_ACTION_PAYLOAD = "action";
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Of these action strings, this class itself sets only LAUNCH_APP_ACTION,
     * LAUNCH_MESSAGE_ACTION and LAUNCH_DEEPLINK_ACTION on the intents it builds.
     */
    public static final String LAUNCH_APP_DEFAULT_ACTION = "android.intent.action.MAIN";
    public static final String LAUNCH_APP_ACTION = "com.garnelor.manjago.LAUNCH_APP";
    public static final String LAUNCH_MESSAGES_ACTION = "com.garnelor.manjago.LAUNCH_MESSAGES";
    public static final String LAUNCH_MESSAGE_THREAD_ACTION = "com.garnelor.manjago.LAUNCH_MESSAGE_THREAD";
    public static final String LAUNCH_MESSAGE_ACTION = "com.garnelor.manjago.LAUNCH_MESSAGE";
    public static final String LAUNCH_CHAT_ACTION = "com.garnelor.manjago.LAUNCH_CHAT";
    public static final String LAUNCH_BOT_LIST_ACTION = "com.garnelor.manjago.LAUNCH_BOT_LIST";

    /**
     * Every launch-app PendingIntent uses this one request code, so with FLAG_UPDATE_CURRENT the
     * newest intent's id extra replaces the extra held by earlier ones. Deep-link intents use the
     * URL's hashCode as the request code instead.
     */
    public static final int REQUEST_CODE_LAUNCH_APP = 889;
    public static final int REQUEST_CODE_DEEPLINK = 892;
    public static final String LAUNCH_DEEPLINK_ACTION = "com.garnelor.manjago.LAUNCH_DEEPLINK";
    public static final String LAUNCH_CHANNEL_MESSAGES_ACTION = "com.garnelor.manjago.LAUNCH_CHANNEL_MESSAGES";
    public static final String LAUNCH_MANAGE_CHANNELS = "com.garnelor.manjago.LAUNCH_MANAGE_CHANNELS";
    /**
     * Formats a link line as "[source] title". For example, source "News" and title "Hello" give
     * "[News] Hello", and a missing sourceN prints as "null".
     */
    public static final String TITLE_FORMAT = "[%s] %s";
    /**
     * Compared case-insensitively with messageType. It chooses buildLinkNotification over
     * buildDefaultNotification and also decides which analytics fields are logged.
     */
    public static final String LINK_TYPE = "link";
    /**
     * When present, this value is parsed with Integer.parseInt as the notification id, so a later
     * message with the same id replaces the earlier notification.
     */
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String BODY = "body";
    /**
     * thumbnailURL becomes the large icon. imageURL becomes a BigPictureStyle image that replaces
     * the BigTextStyle body.
     */
    public static final String THUMBNAIL_URL = "thumbnailURL";
    public static final String KUMPOOL_IMAGE = "imageURL";
    public static final String KUMPOOL_TITLE = "kumpoolTitle";
    public static final String DEEP_LINK_URL = "deeplinkURL";
    public static final String SOUND = "sound";
    public static final String BOT_ID = "botId";
    public static final String CHANNEL_ID = "channelId";
    public static final String MESSAGE_ID = "messageId";
    public static final String THREAD_ID = "threadId";
    public static final String USER_NAME = "userName";
    public static final String MESSAGE = "message";
    public static final String UNREAD_MESSAGE_COUNT_KEY = "unreadMessageCount";
    /**
     * Matched case-insensitively against messageType. Such a message only schedules the
     * unread-count job and posts nothing.
     */
    public static final String UNREAD_MESSAGE_COUNT_TYPE = "UNREAD_MESSAGE_COUNT";
    public static final String MESSAGE_TYPE = "messageType";
    public static final String DESCRIPTION = "description";
    /**
     * Holds the numeric id of an already posted notification. handleDataMessage cancels that
     * notification and logs it as expired.
     */
    public static final String EXPIRED_ID = "expiredId";

    enum DataFcmType {
        ActionByAppState, ActionByScreenName, Generic
    }

    /**
     * Configured in onCreate with strict scalars, the Kotlin module and the Action mixin.
     * processScreenAction uses it, while processActionByAppState uses MiscUtils' mapper instead.
     */
    private ObjectMapper mObjectMapper = new ObjectMapper();


    /**
     * onMessageReceived replaces this builder for every general message. showMessageNotification
     * also replaces it, so settings left by an earlier message, such as the content intent or a
     * large icon, don't carry over.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Assigned only in createUpdatesChannel, which onCreate calls. Every notify or cancel in this
     * class goes through it except the active-trip notification.
     */
    private NotificationManager notificationManager;


    /**
     * Treats the first running process entry as the top one. The result is true only if that
     * entry's name equals this package (ignoring case) and its importance is
     * IMPORTANCE_FOREGROUND. A null or empty list gives false.
     */
    private boolean isAppInForeground()
    {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if ( runningAppProcesses != null && !runningAppProcesses.isEmpty() )
        {
            ActivityManager.RunningAppProcessInfo topProcess = runningAppProcesses.get(0);
            result = topProcess.processName.equalsIgnoreCase(this.getPackageName())
                    && topProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }

        return result;
    }

    /**
     * Posts the text of a JOB message under a fresh counter id, so each job message stacks as its
     * own notification. A missing or empty message posts nothing.
     */
    private void showMessageNotification(Map<String, String> dataMap)
    {
        String message = "";
        if ( dataMap.get(MESSAGE) != null )
        {
            message = dataMap.get(MESSAGE);
        }

        if ( message == null || message.isEmpty() )
        {
            return;
        }

        int notificationId = NotificationID.nextId();
        // The channel id is the app_name string, which matches the channel that
        // createUpdatesChannel registers.
        notificationBuilder = new NotificationCompat.Builder(this, this.getString(R.string.app_name));
        notificationBuilder.setContentTitle("Cross-Border Taxi")
                .setContentText(message).setSmallIcon(R.drawable.ic_stat_notify_logo)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        Notification notification = notificationBuilder.build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Builds the tap intent that opens SplashActivity with a deep link. The URL's hashCode is the
     * request code, so different URLs keep separate PendingIntents, while the same URL updates the
     * extras of the existing one. Callers only pass a non-empty URL, since a null URL would throw
     * at hashCode.
     */
    private PendingIntent createDeeplinkPendingIntent(String deeplinkURL, String botId)
    {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK removes the
        // existing task so that SplashActivity starts as its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(LAUNCH_DEEPLINK_ACTION);
        intent.putExtra(DEEP_LINK_URL, deeplinkURL);
        // Callers default botId to "" when the key is absent, so this extra is usually present,
        // possibly as an empty string.
        if ( botId != null )
            intent.putExtra(BOT_ID, botId);
        int iRequestD;
        iRequestD = deeplinkURL.hashCode();
        // From Android 12 (API level S) a PendingIntent must declare its mutability, so
        // FLAG_IMMUTABLE is added there.
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S )
            return PendingIntent.getActivity(this, iRequestD, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            return PendingIntent.getActivity(this, iRequestD, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens SplashActivity with an optional id extra. Because the request code is fixed, only one
     * such PendingIntent exists at a time and its extras follow the latest call.
     */
    private PendingIntent createLaunchAppPendingIntent(String id)
    {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(LAUNCH_APP_ACTION);
        intent.putExtra(ID, id);

        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S )
            return PendingIntent.getActivity(this, REQUEST_CODE_LAUNCH_APP, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            return PendingIntent.getActivity(this, REQUEST_CODE_LAUNCH_APP, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Each call takes a new request code from NotificationID, so every message tap stays distinct.
     * This also uses up a value from the counter that notification ids draw from.
     */
    private PendingIntent createMessagePendingIntent(String id)
    {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(LAUNCH_MESSAGE_ACTION);
        intent.putExtra(MESSAGE_ID, id);
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S )
            return PendingIntent.getActivity(this, NotificationID.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            return PendingIntent.getActivity(this, NotificationID.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Uses the payload's id when the key exists, otherwise the next counter value, which starts at
     * 1. A non-numeric or null id throws NumberFormatException, and handleDataMessage's catch
     * records it.
     */
    private int getNotificationId(Map<String,String> data)
    {
        int notificationId;
        if (data.containsKey(ID))
        {
            String strNotificationId = data.get(ID);
            notificationId = Integer.parseInt(strNotificationId);
        }
        else
        {
            notificationId = NotificationID.nextId();
        }

        return notificationId;
    }

    /**
     * True only when messageType equals "JOB" ignoring case. A null message, a missing key or a
     * null value gives false.
     */
    private boolean isJobMessage(RemoteMessage remoteMessage) {
        if ( remoteMessage == null ) {
            return false;
        }

        if ( remoteMessage.getData().containsKey(MESSAGE_TYPE) && remoteMessage.getData().get(MESSAGE_TYPE) != null &&
                remoteMessage.getData().get(MESSAGE_TYPE).equalsIgnoreCase("JOB") ) {
            return true;
        }

        return false;
    }

    /**
     * Sends a System/Notification_Received analytics event carrying the notification id, title and
     * description.
     */
    private void logNotificationReceived(int notificationId, String title, String description) {
        Bundle bundle = new Bundle();
        bundle.putInt( "id", notificationId );
        bundle.putString( "title", title );
        bundle.putString( "description", description );
        Analytic.logEvent( "System", "Notification_Received", bundle );
    }

    private void logNotificationExpired(int notificationId) {
        Bundle bundle = new Bundle();
        bundle.putInt( "id", notificationId );
        Analytic.logEvent( "System", "Notification_Expired", bundle );
    }

    /**
     * Handles messages that carry a notification payload. Tapping opens the deep link when
     * deeplinkURL is non-empty, otherwise it launches the app with no id. The notification always
     * gets a fresh counter id, so it never replaces an earlier one.
     */
    private void showRichNotification(RemoteMessage remoteMessage, NotificationCompat.Builder notificationBuilder) {

        PendingIntent pendingIntent = null;
        if ( remoteMessage.getData().containsKey(DEEP_LINK_URL)
                && remoteMessage.getData().get(DEEP_LINK_URL) != null
                && !remoteMessage.getData().get(DEEP_LINK_URL).isEmpty() ) {
            String botId = "";
            if ( remoteMessage.getData().containsKey(BOT_ID) ) {
                botId = remoteMessage.getData().get(BOT_ID);
            }
            pendingIntent = createDeeplinkPendingIntent(remoteMessage.getData().get(DEEP_LINK_URL), botId);
        } else {
            pendingIntent = createLaunchAppPendingIntent(null);
        }

        Bitmap largeIcon = null;
        try {
            // The image is downloaded on the calling thread. Any failure, including a missing
            // image URL that throws on toString, is swallowed and leaves largeIcon null.
            URL url = new URL(remoteMessage.getNotification().getImageUrl().toString());
            try (InputStream in = FirebasePerfUrlConnection.openStream(url)) {
                largeIcon = BitmapFactory.decodeStream(in);
            }
        } catch (Exception ignored) {
        }

        // bigLargeIcon(null) hides the thumbnail when the notification is expanded, so the image
        // is not shown twice next to the big picture.
        notificationBuilder.setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setContentIntent(pendingIntent)
                .setLargeIcon(largeIcon)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(largeIcon)
                        .bigLargeIcon((Bitmap) null));

        int notificationId = NotificationID.nextId();
        logNotificationReceived(notificationId, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Tries the data keys in a fixed order, and the first match wins: expiredId, unread count,
     * REFRESH_LIVE_CARDS, KummuteActiveTrip, and then the general notification path.
     */
    private void handleDataMessage(RemoteMessage remoteMessage, NotificationCompat.Builder notificationBuilder) {
        // If a build helper throws, nothing is posted for the message.
        int notificationId = 0;
        Map<String,String> dataMap = remoteMessage.getData();

        if (dataMap.containsKey(EXPIRED_ID)) {
            // A non-numeric expiredId throws out of this method, and onMessageReceived's catch
            // records it with the message's keys.
            notificationId = Integer.parseInt(dataMap.get(EXPIRED_ID));
            notificationManager.cancel(notificationId);
            logNotificationExpired(notificationId);
        }
        else if (dataMap.containsKey(MESSAGE_TYPE) && UNREAD_MESSAGE_COUNT_TYPE.equalsIgnoreCase(dataMap.get(MESSAGE_TYPE))) {
            GetUnreadMessagesCountSchedulerService.getInstance().scheduleJob(this, 0);
        }
        else if (dataMap.containsKey("type") && dataMap.get("type").equalsIgnoreCase("REFRESH_LIVE_CARDS")) {
            // A local broadcast only reaches receivers registered in this app's process. Nothing
            // is posted for this type.
            Intent intent = new Intent("com.garnelor.kumpool.REFRESH_LIVE_CARDS");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        else if(dataMap.containsKey("KummuteActiveTrip")) {
            String tripStatus = dataMap.get("KummuteActiveTrip");

            String tripStatusLabel = dataMap.get("tripStatus");
            String titleFront = dataMap.get("titleFront");
            String titleBack = dataMap.get("titleBack");
            String stopName = dataMap.get("stopName");
            String vehicleIcon = dataMap.get("vehicleIcon");
            String vehicleNumber = dataMap.get("vehicleNumber");
            String vehicleModel = dataMap.get("vehicleModel");
            String progressStr = dataMap.get("progress");
            // A missing progress value becomes 0, and a non-numeric one throws
            // NumberFormatException up to onMessageReceived.
            int progress = 0;
            if (progressStr != null) {
                progress = Integer.parseInt(progressStr);
            }

            Intent serviceIntent = new Intent(this, KummuteActiveTripForegroundService.class);
            serviceIntent.putExtra("KummuteActiveTrip", tripStatus);
            serviceIntent.putExtra("tripStatus", tripStatusLabel);
            serviceIntent.putExtra("titleFront", titleFront);
            serviceIntent.putExtra("titleBack", titleBack);
            serviceIntent.putExtra("stopName", stopName);
            serviceIntent.putExtra("vehicleIcon", vehicleIcon);
            serviceIntent.putExtra("vehicleNumber", vehicleNumber);
            serviceIntent.putExtra("vehicleModel", vehicleModel);
            serviceIntent.putExtra("progress", progress);

            StringBuilder sb = new StringBuilder();
            sb.append("KummuteActiveTripForegroundService data received: tripStatus: ");
            sb.append(tripStatusLabel);
            sb.append(" titleFront: ");
            sb.append(titleFront);
            sb.append(" titleBack: ");
            sb.append(titleBack);
            sb.append(" stopName: ");
            sb.append(stopName);
            sb.append(" icon: ");
            sb.append(vehicleIcon);
            sb.append(" vehicleNum: ");
            sb.append(vehicleNumber);
            sb.append(" vehicleModel: ");
            sb.append(vehicleModel);
            sb.append(" progress: ");
            sb.append(progress);

            // A running service gets the new trip data through another start call. If the service
            // isn't running, it is started directly only when the app is in the foreground,
            // because recent Android versions restrict starting foreground services from the
            // background.
            if (KummuteActiveTripForegroundService.isRunning) {
                ContextCompat.startForegroundService(this, serviceIntent);
            } else {
                if (isAppInForeground()) {
                    ContextCompat.startForegroundService(this, serviceIntent);
                    return;
                }

                // In the background the service is started only once the user taps the notification
                PendingIntent pendingIntent = PendingIntent.getService(
                        this,
                        0,
                        serviceIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

                // The channel is registered again on every background trip message.
                // NotificationChannel requires API 26 or later.
                NotificationChannel channel = new NotificationChannel(
                        "trip_polling_channel",
                        "Trip Polling Notifications",
                        NotificationManager.IMPORTANCE_HIGH
                );

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);

                Notification notification = new NotificationCompat.Builder(this, "trip_polling_channel")
                        .setContentTitle("Trip Started")
                        .setContentText("Tap to begin tracking your trip")
                        .setSmallIcon(R.drawable.ic_stat_notify_logo)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .build();

                // Without POST_NOTIFICATIONS granted, nothing is posted and the service isn't
                // started for this message.
                if (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // The fixed id means each new background trip message replaces the previous "Trip
                // Started" notification instead of adding another.
                NotificationManagerCompat.from(this).notify(1001, notification);
            }
        } else {
            // OnlyAlertOnce stops a notification updated under the same supplied id from sounding
            // again. The group collects these notifications together.
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setGroup("com.garnelor.kumpool");

            try {
                boolean createNotification = true;

                if (dataMap.containsKey(KEY_NOTIFICATION_TYPE) && dataMap.get(KEY_NOTIFICATION_TYPE) != null && dataMap.get(KEY_NOTIFICATION_TYPE).equals("actionByAppState")) {
                    createNotification = processActionByAppState(dataMap);
                } else if (dataMap.containsKey(KEY_SCREEN_NAME) && dataMap.containsKey(KEY_ACTION_PAYLOAD) &&
                        dataMap.get(KEY_SCREEN_NAME) != null && !dataMap.get(KEY_SCREEN_NAME).isEmpty() &&
                        dataMap.get(KEY_ACTION_PAYLOAD) != null && !dataMap.get(KEY_ACTION_PAYLOAD).isEmpty()) {
                    // The screen action is dispatched in every case. A notification follows only
                    // when both title and body keys exist.
                    createNotification = false;
                    if (dataMap.containsKey(KEY_NOTIFICATION_TITLE) &&
                            dataMap.containsKey(KEY_NOTIFICATION_BODY)) {
                        createNotification = true;
                    }
                    processScreenAction(dataMap);
                }

                if (createNotification) {
                    prepareDataNotification(dataMap);
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Data Notification created: createNotification: ");
                sb2.append(createNotification);

                // Returning here means nothing is built or posted when the action handlers decided
                // against a notification.
                if (!createNotification) {
                    return;
                }

                if (dataMap.containsKey(MESSAGE_TYPE) && LINK_TYPE.equalsIgnoreCase(dataMap.get(MESSAGE_TYPE))) {
                    notificationId = buildLinkNotification(dataMap, notificationBuilder);
                } else {
                    notificationId = buildDefaultNotification(notificationBuilder, dataMap);
                }

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return;
            }

            // Posting happens only when the build helpers finished without throwing.
            Notification notification = notificationBuilder.build();
            notificationManager.notify(notificationId, notification);

            // Link messages log the chat text as the title with an empty description. Other
            // messages log only when both title and body exist.
            if (dataMap.containsKey(MESSAGE_TYPE) && LINK_TYPE.equalsIgnoreCase(dataMap.get(MESSAGE_TYPE))) {
                if (dataMap.containsKey(MESSAGE)) {
                    logNotificationReceived(notificationId, dataMap.get(MESSAGE), "");
                }
            } else if(dataMap.containsKey(TITLE) && dataMap.containsKey(BODY)) {
                logNotificationReceived(notificationId, dataMap.get(TITLE), dataMap.get(BODY));
            }
        }
    }

    /**
     * In the foreground it never requests a notification; it only forwards the foreground action
     * to the current activity with an empty screen name. In the background with a live activity,
     * it forwards the background action and requests a notification only if title and body exist.
     * With no current activity it returns true.
     */
    private boolean processActionByAppState(Map<String, String> dataMap)
    {
        boolean createNotification = true;
        Action action = null;
        Activity currentSduActivity = ((MainApplication)getApplicationContext()).getCurrentSduActivity();
        if (isAppInForeground()) {
            createNotification = false;

            if ( currentSduActivity != null ) {
                if ( dataMap.containsKey(KEY_NOTIFICATION_APP_FOREGROUND_ACTION) ) {
                    String payload = dataMap.get(KEY_NOTIFICATION_APP_FOREGROUND_ACTION);
                    try {
                        // Parse errors are swallowed, so a malformed payload leaves action null
                        // and nothing is dispatched.
                        action = MiscUtils.getConfiguredObjectMapper().readValue(payload, Action.class);
                    } catch (Exception e) {
                    }
                }
                if (action != null && currentSduActivity instanceof FcmDataCallback) {
                    ((FcmDataCallback) currentSduActivity).onDataReceived("", action);
                }
            }
        }
        else if ( currentSduActivity != null ) {
            createNotification = true;
            if ( dataMap.containsKey(KEY_NOTIFICATION_APP_BACKGROUND_ACTION) ) {
                String payload = dataMap.get(KEY_NOTIFICATION_APP_BACKGROUND_ACTION);
                try {
                    action = MiscUtils.getConfiguredObjectMapper().readValue(payload, Action.class);
                } catch (Exception e) {
                }
            }
            if (action != null && currentSduActivity instanceof FcmDataCallback) {
                ((FcmDataCallback) currentSduActivity).onDataReceived("", action);
                StringBuilder sb = new StringBuilder();
                sb.append("processDataFcmActionByAppState - background - action executed - type: ");
                sb.append(action.getType());
            }

            if ( dataMap.containsKey(KEY_NOTIFICATION_TITLE) && dataMap.containsKey(KEY_NOTIFICATION_BODY) ) {
                createNotification = true;
            } else {
                createNotification = false;
            }
        }

        return createNotification;
    }

    /**
     * Parses the action with mObjectMapper. A ForegroundServiceAction goes to the top activity,
     * and any other action goes to the current one. Errors are recorded to Crashlytics and not
     * rethrown, so the caller's notification decision stands.
     */
    private void processScreenAction(Map<String, String> dataMap) {
        String screenName = dataMap.get(KEY_SCREEN_NAME);
        String payload = dataMap.get(KEY_ACTION_PAYLOAD);
        try {
            Action action = mObjectMapper.readValue(payload, Action.class);
            StringBuilder sb = new StringBuilder();
            sb.append("Data notification received - screenName: ");
            sb.append(dataMap.get(KEY_SCREEN_NAME));
            sb.append(" action type: ");
            sb.append(action.getType());

            MainApplication mainApplication = (MainApplication) getApplicationContext();
            Activity currentSduActivity;
            if ( action instanceof ForegroundServiceAction ) {
                currentSduActivity = mainApplication.getTopSduActivity();
            } else {
                currentSduActivity = mainApplication.getCurrentSduActivity();
            }
            if ( currentSduActivity instanceof FcmDataCallback && screenName != null ) {
                ((FcmDataCallback) currentSduActivity).onDataReceived(screenName, action);
            }
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void prepareDataNotification(Map<String, String> dataMap) {

    }

    /**
     * Title, body and images are set only when both title and body exist. Otherwise the builder
     * keeps just the color, icon and autoCancel set in onMessageReceived. Image download failures
     * are rethrown, so handleDataMessage's catch records them and posts nothing.
     */
    private int buildDefaultNotification(NotificationCompat.Builder notificationBuilder, Map<String,String> dataMap) throws IOException {
        if (dataMap.containsKey(TITLE) && dataMap.containsKey(BODY)) {
            String title = dataMap.get(TITLE);
            String body = dataMap.get(BODY);
            String thumbnailImageUrl = dataMap.get(THUMBNAIL_URL);
            String largeImageUrl = dataMap.get(KUMPOOL_IMAGE);
            notificationBuilder.setContentTitle(title).setContentText(body)
                    .setSmallIcon(R.drawable.ic_stat_notify_logo)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(body));
            Bitmap largeIcon;

            if ( thumbnailImageUrl != null ) {
                try {
                    URL url = new URL(thumbnailImageUrl);
                    try (InputStream in = FirebasePerfUrlConnection.openStream(url)) {
                        largeIcon = BitmapFactory.decodeStream(in);
                    }
                    notificationBuilder.setLargeIcon(largeIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }

            // A large image switches the style to BigPictureStyle, which replaces the BigTextStyle
            // set above. bigLargeIcon(null) hides the thumbnail when expanded.
            if ( largeImageUrl != null ) {
                try {
                    URL url = new URL(largeImageUrl);
                    try (InputStream in = FirebasePerfUrlConnection.openStream(url)) {
                        largeIcon = BitmapFactory.decodeStream(in);
                    }
                    notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(largeIcon)
                            .bigLargeIcon((Bitmap) null));
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }

        if (dataMap.containsKey(ID)) {
            notificationBuilder.setContentIntent(createLaunchAppPendingIntent(dataMap.get(ID)));
        } else {
            notificationBuilder.setContentIntent(createLaunchAppPendingIntent(null));
        }

        if (dataMap.containsKey(SOUND)) {
            String sound = dataMap.get(SOUND);
        }
        // This chain sets the content intent that is finally used: deeplinkURL with its botId
        // first, then appInactiveDeeplinkURL, then a plain app launch.
        if (dataMap.containsKey(DEEP_LINK_URL) && dataMap.get(DEEP_LINK_URL) != null && !dataMap.get(DEEP_LINK_URL).isEmpty()) {
            String botId = "";
            if ( dataMap.containsKey(BOT_ID) ) {
                botId = dataMap.get(BOT_ID);
            }
            notificationBuilder.setContentIntent(createDeeplinkPendingIntent(dataMap.get(DEEP_LINK_URL), botId));
        }
        else if (dataMap.containsKey(KEY_NOTIFICATION_APP_INACTIVE_URL) && dataMap.get(KEY_NOTIFICATION_APP_INACTIVE_URL) != null && !dataMap.get(KEY_NOTIFICATION_APP_INACTIVE_URL).isEmpty()) {
            notificationBuilder.setContentIntent(createDeeplinkPendingIntent(dataMap.get(KEY_NOTIFICATION_APP_INACTIVE_URL), null));
        } else {
            notificationBuilder.setContentIntent(createLaunchAppPendingIntent(null));
        }

        // Returns the payload's numeric id if given, otherwise the next counter value.
        return getNotificationId(dataMap);
    }

    /**
     * Builds a chat-style notification from custom layouts. Missing userName or message throws
     * MissingFormatArgumentException, which handleDataMessage catches. The collapsed view shows
     * the message and link 1; the expanded view shows the message and links 1 to 3.
     */
    private int buildLinkNotification(Map<String,String> dataMap, NotificationCompat.Builder notificationBuilder) {

        if ( !dataMap.containsKey(USER_NAME) || !dataMap.containsKey(MESSAGE) ) {
            throw new MissingFormatArgumentException("Notification data format incorrect: missing userName,message");
        }

        RemoteViews collapsedView = new RemoteViews(this.getPackageName(), R.layout.notification_link_collapsed);
        RemoteViews expandedView = new RemoteViews(this.getPackageName(), R.layout.notification_link_expanded);

        // Values are inserted without escaping, so any markup in them is rendered. For example,
        // userName u and message m give "<b>u</b>: m", with the name shown in bold.
        String messageHtml = String.format("<b>%s</b>: %s", dataMap.get(USER_NAME), dataMap.get(MESSAGE));
        collapsedView.setTextViewText(R.id.message, Html.fromHtml(messageHtml));
        expandedView.setTextViewText(R.id.message, Html.fromHtml(messageHtml));

        // Each link needs both titleN and urlN. The url's value is only checked for presence and
        // isn't put on the views here.
        if ( dataMap.containsKey("title1") && dataMap.containsKey("url1") ) {
            String source1 = String.format(TITLE_FORMAT, dataMap.get("source1"), dataMap.get("title1"));
            collapsedView.setTextViewText(R.id.title1, source1);
            expandedView.setTextViewText(R.id.title1, source1);
            if ( dataMap.containsKey("thumbnail1") ) {
                String thumbnailUrl = dataMap.get("thumbnail1");
                // A failed thumbnail download hides only that image view, records the error and
                // lets the rest of the notification build.
                try {
                    URL url = new URL(thumbnailUrl);
                    Bitmap bitmap;
                    try (InputStream in = FirebasePerfUrlConnection.openStream(url)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    collapsedView.setImageViewBitmap(R.id.thumbnail1, bitmap);
                    expandedView.setImageViewBitmap(R.id.thumbnail1, bitmap);
                } catch (Exception e) {
                    collapsedView.setViewVisibility(R.id.thumbnail1, View.GONE);
                    expandedView.setViewVisibility(R.id.thumbnail1, View.GONE);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            } else {
                collapsedView.setViewVisibility(R.id.thumbnail1, View.GONE);
                expandedView.setViewVisibility(R.id.thumbnail1, View.GONE);
            }
        }

        if ( dataMap.containsKey("title2") && dataMap.containsKey("url2") ) {
            String source2 = String.format(TITLE_FORMAT, dataMap.get("source2"), dataMap.get("title2"));
            expandedView.setTextViewText(R.id.title2, source2);
            if ( dataMap.containsKey("thumbnail2") ) {
                String thumbnailUrl = dataMap.get("thumbnail2");
                try {
                    URL url = new URL(thumbnailUrl);
                    Bitmap bitmap;
                    try (InputStream in = FirebasePerfUrlConnection.openStream(url)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    expandedView.setImageViewBitmap(R.id.thumbnail2, bitmap);
                } catch (Exception e) {
                    expandedView.setViewVisibility(R.id.thumbnail2, View.GONE);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            } else {
                expandedView.setViewVisibility(R.id.thumbnail2, View.GONE);
            }
        } else {
            // With no second link, its whole container in the expanded view is hidden.
            expandedView.setViewVisibility(R.id.link2, View.GONE);
        }

        if ( dataMap.containsKey("title3") && dataMap.containsKey("url3") ) {
            String source3 = String.format(TITLE_FORMAT, dataMap.get("source3"), dataMap.get("title3"));
            expandedView.setTextViewText(R.id.title3, source3);
            if ( dataMap.containsKey("thumbnail3") ) {
                String thumbnailUrl = dataMap.get("thumbnail3");
                try {
                    URL url = new URL(thumbnailUrl);
                    Bitmap bitmap;
                    try (InputStream in = FirebasePerfUrlConnection.openStream(url)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    expandedView.setImageViewBitmap(R.id.thumbnail3, bitmap);
                } catch (Exception e) {
                    expandedView.setViewVisibility(R.id.thumbnail3, View.GONE);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            } else {
                expandedView.setViewVisibility(R.id.thumbnail3, View.GONE);
            }
        } else {
            expandedView.setViewVisibility(R.id.link3, View.GONE);
        }

        // DecoratedCustomViewStyle keeps the system header, icon and actions around the custom
        // collapsed and expanded views.
        notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView);

        notificationBuilder.setShowWhen(true);

        // Without messageId no content intent is set, since the builder is created fresh per
        // message.
        if (dataMap.containsKey(MESSAGE_ID)) {
            notificationBuilder.setContentIntent(createMessagePendingIntent(dataMap.get(MESSAGE_ID)));
        }

        return getNotificationId(dataMap);
    }

    /**
     * Check if the message is from Freshchat.
     * If yes, the application must consume it by calling
     * {@link Freshchat#handleFcmMessage(android.content.Context, RemoteMessage)}.
     * Otherwise, application should handle the notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (Freshchat.isFreshchatNotification(remoteMessage)) {

            Freshchat.handleFcmMessage(getApplicationContext(), remoteMessage);
        }
        else if (isJobMessage(remoteMessage)) {
            showMessageNotification(remoteMessage.getData());
            TripsHelper.INSTANCE.refreshCurrentScreen();
        }
        else {
            try {
                Analytic.init(this.getApplicationContext());
                // A fresh builder for each message stops styles and intents from carrying over.
                // The channel id is the app_name string registered in createUpdatesChannel.
                notificationBuilder = new NotificationCompat.Builder(this, this.getString(R.string.app_name));

                notificationBuilder.setColor(getResources().getColor(R.color.apptheme_color))
                        .setSmallIcon(R.drawable.ic_stat_notify_logo)
                        .setAutoCancel(true);

                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

                // A notification payload takes precedence, so any data keys that come with it are
                // read only for the deep link and botId.
                if ( remoteMessage.getNotification() != null ) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Message Notification Body: ");
                    sb.append(remoteMessage.getNotification().getBody());
                    showRichNotification(remoteMessage, notificationBuilder);
                } else {
                    // A message with neither a notification payload nor data is ignored.
                    if(remoteMessage.getData().size() > 0) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("Message Data Body: ");
                        sb2.append(remoteMessage.getData());
                        handleDataMessage(remoteMessage, notificationBuilder);
                    }
                }
            } catch (Exception e) {
                // Before recording, the message id, type, title, body and every data pair are
                // attached as Crashlytics custom keys, so the report shows the payload that
                // failed.
                FirebaseCrashlytics.getInstance().setCustomKey("MessageId", remoteMessage.getMessageId());
                FirebaseCrashlytics.getInstance().setCustomKey("MessageType", remoteMessage.getMessageType());

                if ( remoteMessage.getNotification() != null ) {
                    FirebaseCrashlytics.getInstance().setCustomKey(TITLE, remoteMessage.getNotification().getTitle());
                    FirebaseCrashlytics.getInstance().setCustomKey(BODY, remoteMessage.getNotification().getBody());
                }

                if (remoteMessage.getData() != null ) {
                    for (Map.Entry<String,String> entry : remoteMessage.getData().entrySet()) {
                        FirebaseCrashlytics.getInstance().setCustomKey(entry.getKey(), entry.getValue());
                    }
                }

                FirebaseCrashlytics.getInstance().recordException(e);
            }
            finally {
                Analytic.noOp();
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        // Marks the token as needing upload and then schedules the upload job with a delay of 0.
        super.onNewToken(s);

        UserSettings.getInstance().setNeedsTokenUpload(this, true);
        UpdateTokenSchedulerService.getInstance().scheduleJob(this, 0);
    }

    /**
     * The static AtomicInteger is shared by all instances in the process. It starts at 0, so the
     * first id is 1, and it restarts in a new process. Ids from the counter can therefore match
     * ids that a payload supplies, and after Integer.MAX_VALUE they wrap to negative values.
     */
    public static class NotificationID {
        private final static AtomicInteger counter = new AtomicInteger(0);
        public static int nextId() {
            return counter.incrementAndGet();
        }
    }

    /**
     * Registers the high-importance channel whose id is the app_name string and whose name is
     * "Updates", and it assigns the shared notificationManager field. The local ID hides the
     * static ID constant. NotificationChannel requires API 26 or later.
     */
    public void createUpdatesChannel(Context context)
    {
        CharSequence name = context.getString(R.string.app_name);
        String description = "Updates";
        String ID = name.toString();
        NotificationChannel channel = new NotificationChannel(ID,
                description,
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(description);
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null)
            notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Disabling scalar coercion rejects mismatched scalars, such as a quoted number for a
        // numeric field. NullIsSameAsDefault makes a JSON null use the Kotlin default parameter
        // value.
        mObjectMapper.configure(MapperFeature.ALLOW_COERCION_OF_SCALARS, false);
        KotlinModule kotlinModule = new KotlinModule.Builder().configure(KotlinFeature.NullIsSameAsDefault, true).build();
        mObjectMapper.registerModule(kotlinModule);
        mObjectMapper.addMixIn(Action.class, CoreActionMixin.class);
        // The channel and notificationManager must exist before any message arrives, since every
        // notify call in the non-trip paths depends on this field.
        createUpdatesChannel(this);
    }
}
