/*
 * Stand-in for the unserved Firebase Auth library: an auth call refused because the credential
 * (for example the SMS code) is not valid.
 */
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
