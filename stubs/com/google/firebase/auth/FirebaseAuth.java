/*
 * Stand-in for the unserved Firebase Auth library: a FirebaseAuth per FirebaseApp signs in with a
 * phone credential when its code is the one PhoneAuthProvider sent for its verification id, and
 * refuses any other code.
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

    /** The task has already completed: signed in as the phone number, or refused. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final String phone = credential instanceof PhoneAuthCredential
                ? PhoneAuthProvider.verifiedNumber((PhoneAuthCredential) credential) : null;
        if (phone == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The SMS verification code is not valid for app " + app.getName() + "."));
        }
        final FirebaseUser user = new FirebaseUser() {
            @Override
            public String getPhoneNumber() {
                return phone;
            }
        };
        return Tasks.forResult(() -> user);
    }
}
