/*
 * Two public string fields marked with @Key, so the Google HTTP client maps them by field name.
 */
package com.garnelor.manjago.wallet;

import com.google.api.client.util.Key;

public class LogLoginInput {

    @Key
    public String DeviceID;

    @Key
    public String ManjalinkID;
}
