/*
 * Login request body that carries the email, password and API password under @Key names matching
 * the fields.
 */
package com.garnelor.manjago.wallet.model;

import com.google.api.client.util.Key;

public class MemberLoginInput {
    @Key
    public String APIPassword;
    @Key
    public String Email;
    @Key
    public String Password;

    /**
     * Arguments come in the order email, password, API password, unlike the field order. The
     * fields are also public, so they can be changed without the setters.
     */
    public MemberLoginInput(String email, String password, String APIPassword) {
        this.Email = email;
        Password = password;
        this.APIPassword = APIPassword;
    }

    public String getAPIPassword() {
        return APIPassword;
    }

    public String getEmail() {
        return Email;
    }

    public String getPassword() {
        return Password;
    }

    public void setAPIPassword(String APIPassword) {
        this.APIPassword = APIPassword;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
