/*
 * Stand-in for the unserved Firebase Auth library: a phone credential, the verification id of a
 * sent SMS with the code the user typed.
 */
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {

    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
