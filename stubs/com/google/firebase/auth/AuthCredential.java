/*
 * Stand-in for the unserved Firebase Auth library: base type of the credentials handed to
 * FirebaseAuth.signInWithCredential.
 */
package com.google.firebase.auth;

public abstract class AuthCredential {
}
