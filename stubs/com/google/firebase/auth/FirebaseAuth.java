/*
 * Stand-in for the unserved Firebase Auth library: the sign-in service cannot be reached from
 * here, so a FirebaseAuth per FirebaseApp hands out sign-in tasks that fail with the reason.
 * Nothing is ever signed in; no credential is accepted without the service's check.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    private final FirebaseApp app;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    /** One instance per app name, so repeated calls for the same app share it. */
    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = INSTANCES.get(app.getName());
        if (auth == null) {
            auth = new FirebaseAuth(app);
            INSTANCES.put(app.getName(), auth);
        }
        return auth;
    }

    /**
     * The credential can only be checked by the sign-in service, which is unreachable, so the
     * returned task has already failed.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseAuthException("ERROR_NETWORK_REQUEST_FAILED",
                "The sign-in service for app " + app.getName() + " is not reachable."));
    }
}
