/*
 * Stand-in for the unserved Freshchat support-chat library: the chat service cannot be reached
 * from here, so nothing is sent to it. Calls are logged, the unread count is 0 (no conversation
 * has been fetched), and only push messages marked as coming from the chat service are claimed.
 */
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class Freshchat {

    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    private final Map<String, String> userProperties = new HashMap<>();

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void setUserProperties(Map<String, String> properties) {
        userProperties.putAll(properties);
        Log.i(TAG, "user properties: " + userProperties);
    }

    public void setPushRegistrationToken(String token) {
        Log.i(TAG, "push registration token set");
    }

    /** Answers on the main thread: no conversation was fetched, so nothing is unread. */
    public void getUnreadCountAsync(final UnreadCountCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, 0));
    }

    /** The conversation screen belongs to the chat service; here the request is only logged. */
    public static void showConversations(Context context, ConversationOptions options) {
        Log.i(TAG, "showConversations: " + options.getTitle() + " " + options.getTags()
                + " (chat service not available)");
    }

    /** A push message is the chat service's when its data says so in "source". */
    public static boolean isFreshchatNotification(RemoteMessage message) {
        Map<String, String> data = message.getData();
        return data != null && "freshchat_user".equals(data.get("source"));
    }

    public static void handleFcmMessage(Context context, RemoteMessage message) {
        Log.i(TAG, "chat push message: " + message.getData());
    }
}
