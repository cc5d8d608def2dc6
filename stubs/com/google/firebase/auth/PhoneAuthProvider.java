/*
 * Stand-in for the unserved Firebase Auth library: phone-number verification. A request "sends"
 * a 6-digit code by SMS: the message is logged and kept in the SMS outbox (SMS, by phone number),
 * where the phone's owner reads it, and onCodeSent hands the app the verification id (after the
 * call returns, on the main thread). FirebaseAuth.signInWithCredential accepts a credential only
 * with the code sent for its verification id. An empty number is refused.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {

    /** The SMS outbox: the last code sent, by phone number. */
    public static final Map<String, String> SMS = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Verification id -> {phone number, code}, for the sign-in check. */
    private static final Map<String, String[]> SENT = Collections.synchronizedMap(new LinkedHashMap<>());

    private static final SecureRandom RANDOM = new SecureRandom();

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
        final String number = options.phoneNumber.trim();
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (number.isEmpty()) {
                callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                        "ERROR_INVALID_PHONE_NUMBER", "The phone number is empty."));
                return;
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            String verificationId = UUID.randomUUID().toString();
            SENT.put(verificationId, new String[]{number, code});
            SMS.put(number, code);
            Log.i("SMS", "To " + number + ": " + code + " is your verification code.");
            callbacks.onCodeSent(verificationId, new ForceResendingToken());
        });
    }

    /** The phone number the credential's code was sent to, or null when the code is not that one. */
    static String verifiedNumber(PhoneAuthCredential credential) {
        String[] sent = SENT.get(credential.verificationId);
        return sent != null && sent[1].equals(credential.smsCode) ? sent[0] : null;
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /** Token for asking the service to send the code again. */
    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
