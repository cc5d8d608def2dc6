/*
 * Stand-in for the unserved Firebase Auth library: the result of a sign-in, giving the user.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
