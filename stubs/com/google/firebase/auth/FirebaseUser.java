/*
 * Stand-in for the unserved Firebase Auth library: a signed-in user, of which the app reads the
 * phone number.
 */
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getPhoneNumber();
}
