/*
 * Keeps one lazily created RemoteConfig whose method fetches Firebase Remote Config values. The
 * work is posted with zero delay to a Handler, so it starts after the current message; on a
 * successful fetch it calls j.
 */
package com.garnelor.manjago;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfig {

    private static RemoteConfig mRemoteConfig;

    public static RemoteConfig getInstance(){
        // Creates the instance on the first call and returns that same one afterwards.
        if(mRemoteConfig == null){
            mRemoteConfig = new RemoteConfig();
        }
        return mRemoteConfig;
    }

    public void fetchRemoteConfig(final Activity activity) {
        // new Handler() binds to the calling thread's Looper, so callers must be on a thread that
        // has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                firebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(Constant.REMOTE_CONFIG_CACHE_EXPIRATION).build());
                // Passing the activity scopes the listener to it, so the callback is dropped once
                // the activity stops.
                firebaseRemoteConfig.fetch(Constant.REMOTE_CONFIG_CACHE_EXPIRATION).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful())
                            firebaseRemoteConfig.activate();
                    }
                });
            }
        }, 0);
    }
}
