/*
 * Thrown when the server holds no token mapping for the user, which callers read as an expired
 * session.
 */
package com.garnelor.manjago.base;

public class TokenNotFoundException extends Exception {

    public TokenNotFoundException(String message) {
        super(message);
    }
}
