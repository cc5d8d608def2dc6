/*
 * Passes a broadcast that carries a shared URL, a channel id and a title on to every registered
 * OnWebReceivedListener. The listeners live in a static list shared by all receiver instances, so
 * a registration outlives any one receiver and has to be undone with removeListener. onReceive
 * only forwards intents whose action equals NAME.
 */
package com.garnelor.manjago.customtabsclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class WebActionBroadCastReceiver extends BroadcastReceiver {

    public static final String NAME = " com.garnelor.manjago.customtabsclient.WebActionBroadCastReceiver";

    public static final String KEY_SESSION_ID = "KEY_SESSION_ID";
    public static final String KEY_SHARE_URL = "KEY_SHARE_URL";
    public static final String KEY_CHANNEL_ID = "KEY_CHANNEL_ID";
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * Static, so each listener stays referenced until removeListener is called for it.
     */
    static ArrayList<OnWebReceivedListener> onWebReceivedListeners =

            new ArrayList<OnWebReceivedListener>();

    public static void removeListener(OnWebReceivedListener onWebReceivedListener) {
        onWebReceivedListeners.remove(onWebReceivedListener);
    }

    public static void addListener(OnWebReceivedListener onWebReceivedListener) {
        onWebReceivedListeners.add(onWebReceivedListener);
    }

    public static final int ACTION_SHARE_URL = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            new StringBuilder().append("Broadcast received: ").append(action);
            // A matching intent must carry an action and extras, because both are dereferenced
            // without checks.
            if (action.equals(NAME)) {
                String url = intent.getExtras().getString(KEY_SHARE_URL);
                String channelId = intent.getExtras().getString(KEY_CHANNEL_ID);
                String title = intent.getExtras().getString(KEY_TITLE);

                if (onWebReceivedListeners != null) {
                    // Iterates from the end, so a listener that removes itself during its callback
                    // does not cause the next one to be skipped. Every listener gets the same
                    // three values, and any of them is null if its extra is missing.
                    for (int i = onWebReceivedListeners.size()-1 ; i >=0 ; i--){
                        onWebReceivedListeners.get(i).onWebReceived(url, channelId, title);
                    }
                }
            }
        }
    }

    public interface OnWebReceivedListener {
        void onWebReceived(String url, String channelId, String title);
    }
}
