/*
 * Stand-in for the device's push registration (Google Play services and FCM's servers, which this
 * closed machine can't reach): a Firebase component registrar that hands FirebaseMessaging the
 * instance-id token source it takes as an optional dependency, so getToken() answers. The token
 * is made once, at random, the first time it is asked for, and kept, as a device keeps its
 * registration; the app still has to post it to the stand-in server.
 */
package com.garnelor.manjago.testing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceTokenRegistrar implements ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.of(new DeviceToken(), FirebaseInstanceIdInternal.class));
    }

    static final class DeviceToken implements FirebaseInstanceIdInternal {
        private final String id = UUID.randomUUID().toString();
        private String token;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public synchronized String getToken() {
            if (token == null) {
                token = id + ":" + UUID.randomUUID().toString().replace("-", "");
            }
            return token;
        }

        @Override
        public Task<String> getTokenTask() {
            return Tasks.forResult(getToken());
        }

        @Override
        public synchronized void deleteToken(String senderId, String scope) {
            token = null;
        }

        @Override
        public void addNewTokenListener(NewTokenListener listener) {
        }
    }
}
