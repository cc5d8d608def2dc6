/*
 * JSON item naming one pattern by its id.
 */
package com.garnelor.manjago.messaging.model;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;

public class Pattern {
    @Key
    @Nullable
    public String patternId;
}
