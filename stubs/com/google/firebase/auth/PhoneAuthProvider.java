/*
 * Stand-in for the unserved Firebase Auth library: phone-number verification. Sending an SMS
 * code needs the sign-in service, which is unreachable here, so every request reports
 * onVerificationFailed (after the call returns, on the main thread) and no code is ever sent.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

public class PhoneAuthProvider {

    private PhoneAuthProvider() {
    }

    /** Pairs the id of a sent SMS with the code typed by the user; both must be non-empty. */
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || verificationId.isEmpty()) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without verificationId");
        }
        if (smsCode == null || smsCode.isEmpty()) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without smsCode");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final String number = options.phoneNumber;
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (number.trim().isEmpty()) {
                callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                        "ERROR_INVALID_PHONE_NUMBER", "The phone number is empty."));
            } else {
                callbacks.onVerificationFailed(new FirebaseException(
                        "The phone verification service is not reachable; no code was sent to " + number + "."));
            }
        });
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /** Token for asking the service to send the code again; the stand-in never issues one. */
    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
